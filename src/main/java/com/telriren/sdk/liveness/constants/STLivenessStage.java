/*
 * Closed family of liveness stage types: one color stage, and four motion stages that share the
 * current-motion and motion-list fields.
 */
package com.telriren.sdk.liveness.constants;

public abstract class STLivenessStage {

    /**
     * The private constructor means only classes nested here can extend STLivenessStage.
     */
    private STLivenessStage() { }

    public static class COLOR extends STLivenessStage {
        public final int currentColor;
        public final int index;
        /**
         * colors is stored as passed, not copied, so later changes to the caller's array show
         * through.
         */
        public final int[] colors;

        public COLOR(int currentColor, int index, int[] colors) {
            this.currentColor = currentColor;
            this.index = index;
            this.colors = colors;
        }
    }

    /**
     * Shared base for YAW, NOD, MOUTH and BLINK. These differ only in their class, so callers tell
     * them apart by type.
     */
    public static abstract class STLivenessMotionStage extends STLivenessStage {
        public final int currentMotion;
        public final int[] motions;

        public STLivenessMotionStage(int currentMotion, int[] motions) {
            this.currentMotion = currentMotion;
            this.motions = motions;
        }
    }

    public static class YAW extends STLivenessMotionStage {
        public YAW(int currentMotion, int[] motions) {
            super(currentMotion, motions);
        }
    }

    public static class NOD extends STLivenessMotionStage {
        public NOD(int currentMotion, int[] motions) {
            super(currentMotion, motions);
        }
    }
    public static class MOUTH extends STLivenessMotionStage {
        public MOUTH(int currentMotion, int[] motions) {
            super(currentMotion, motions);
        }
    }
    public static class BLINK extends STLivenessMotionStage {
        public BLINK(int currentMotion, int[] motions) {
            super(currentMotion, motions);
        }
    }
}
