/*
 * Draws 90 dots in a circle around the view center and animates how many of them are highlighted.
 * setProgress starts a 500 ms linear ValueAnimator from the previous target to the new one. Each
 * frame stores its value in mAnimatorProgress and invalidates, and onDraw maps that 0–100 value to
 * a dot index. A new call cancels a running animation, and the new one starts from the last
 * target, not from the point where the cancelled one stopped.
 */
package com.telriren.liveness.cw.st.widget.finder.childs;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class DotCircularProgressView extends View {
    private final int DURATION = 500;
    private static final int DOT_COUNT = 90;
    private static final int TRANSITION_DOT_COUNT = 5;
    private final Paint mSelectedPaint = new Paint();
    private final Paint mPaint = new Paint();
    /**
     * Only RGB is set here; the alpha byte is zero, so visible alpha comes from the setAlpha calls
     * in onDraw.
     */
    private final int mColor = 0x979797;
    private final int mAlpha = 0x3f;
    private final int mSelectedColor = 0x979797;
    private final int mSelectedAlpha = 255;
    private final int mDotRadius = 6;
    private final int mSelectDotRadius = 10;
    private final float mRadiusChangeRate = 0.5f;
    /**
     * Last requested target, not the currently shown value; it is the start point of the next
     * animation.
     */
    private int mCurrentProgress = 0;
    int mAnimatorProgress = 0;
    private ValueAnimator animator;

    private final TimeInterpolator timeInterpolator = new LinearInterpolator();

    public DotCircularProgressView(Context context) {
        super(context);
        init();
    }

    public DotCircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DotCircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mSelectedPaint.setColor(mSelectedColor);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);

        mPaint.setColor(mColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setProgress(int progress) {
        setProgress(progress, null);
    }

    public interface OnProgressAnimatorListener {
        void onAnimatorEnd();
    }

    public void setProgress(int progress, final OnProgressAnimatorListener listener) {
        startAnimator(progress, listener);
    }

    private void startAnimator(int progress, final OnProgressAnimatorListener listener) {
        // Android's cancel() still calls onAnimationEnd, so the listener from the previous call
        // fires even though that target was not reached.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt((int) mCurrentProgress, progress).setDuration(DURATION);
        // The target is stored before the animation runs, so an interrupted animation never
        // reaches the dots but still counts as the new start.
        mCurrentProgress = progress;
        animator.setInterpolator(timeInterpolator);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimatorEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // ofInt animators produce Integer values, so the cast unboxes directly.
                mAnimatorProgress = (int) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Alpha is reset each frame because the branches below change it per dot.
        mPaint.setAlpha(255);
        mSelectedPaint.setAlpha(255);

        int totalProg = DOT_COUNT;

        // Maps progress to a dot: 50 gives 0.5 × 90 = 45, and 100 gives 90, which selects the
        // all-filled branch.
        int selectIndex = (int) ((mAnimatorProgress / 100d) * totalProg);
        // Leaves 10px on each side so the largest dot, radius 10, stays inside the view.
        int r = (Math.min(getWidth(), getHeight()) - 20) / 2;

        Point center = new Point(getWidth() / 2, getHeight() / 2);

        for (int i = 0; i < totalProg; i++) {
            // 4 degrees per dot covers 360 degrees in 90 dots; the -90 offset puts dot 0 at the
            // top, and because screen y points down, the dots run clockwise.
            int x = (int) (center.x + r * Math.cos((i * 4 - 90) * Math.PI / 180));
            int y = (int) (center.y + r * Math.sin((i * 4 - 90) * Math.PI / 180));

            // At zero progress every dot is dim, at alpha 0x3f.
            if (selectIndex == 0) {
                mPaint.setAlpha(mAlpha);
                canvas.drawCircle(x, y, mDotRadius, mPaint);
            } else if (selectIndex < totalProg) {
                mSelectedPaint.setAlpha(mSelectedAlpha);
                if (i < selectIndex) {
                    canvas.drawCircle(x, y, mDotRadius, mSelectedPaint);
                } else if (i == selectIndex) {
                    canvas.drawCircle(x, y, mSelectDotRadius, mSelectedPaint);
                } else {
                    mPaint.setAlpha(mAlpha);
                    canvas.drawCircle(x, y, mDotRadius, mPaint);
                }
            } else {
                // At selectIndex 90 or more, which includes progress above 100, every dot is
                // filled at the small radius.
                mSelectedPaint.setAlpha(mSelectedAlpha);
                canvas.drawCircle(x, y, mDotRadius, mSelectedPaint);
            }
        }
    }
}
