/*
 * Draws a spinning ring made of two gradient arcs and animates it by redrawing on a timer. Each
 * onDraw fits a centred square to the current size and advances the angle by SPEED degrees. It
 * rotates the canvas about the square's centre and strokes two arcs whose SweepGradient shaders
 * fade from transparent to a decoded colour. It then posts mRefreshTask, which only invalidates,
 * so drawing and rescheduling form a loop that runs as long as frames are drawn. setMaskPathColor
 * changes the paint's base colour.
 */
package com.telriren.liveness.cw.st.widget.finder.childs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;

public class VerifyView extends View {
    private Paint mSweepGradientPaint;
    SweepGradient mSweepGradient;
    private RectF mCircleRect;
    /**
     * Stroke width in pixels, also inset twice per axis so the round caps stay inside the view.
     */
    private int PAINT_STROKE_WIDTH = 20;
    /**
     * Degrees added to the angle each frame; it also sets the delay between frames.
     */
    private int SPEED = 20;
    /**
     * Current rotation in degrees, kept in [0, 360) by the modulo in onDraw.
     */
    private int mSpeed = SPEED;

    public VerifyView(Context context) {
        super(context);
        init();
    }

    public VerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mCircleRect = new RectF();
        mSweepGradientPaint = new Paint();
        mSweepGradientPaint.setStyle(Paint.Style.STROKE);
        mSweepGradientPaint.setAntiAlias(true);
        mSweepGradientPaint.setStrokeCap(Paint.Cap.ROUND);
        mSweepGradientPaint.setStrokeWidth(PAINT_STROKE_WIDTH);
    }


    /**
     * Builds the gradient on first call and caches it, so a later size change does not rebuild it.
     * Its centre is half the smaller side less padding; a 300x400 view with no padding gives (150,
     * 150).
     */
    private SweepGradient getSweepGradient() {
        if (mSweepGradient == null) {
            int width = (Math.min(getWidth(), getHeight()) - getPaddingLeft() - getPaddingRight()) / 2;
            int height = (Math.min(getWidth(), getHeight()) - getPaddingTop() - getPaddingBottom()) / 2;
            mSweepGradient = new SweepGradient(width, height, new int[]{0x00000000, Color.parseColor(decodeBase64Xor(""))}, new float[]{0, 0.1f});
        }
        return mSweepGradient;
    }

    /**
     * 设置填充色
     */
    public void setMaskPathColor(int color) {
        mSweepGradientPaint.setColor(color);
        // Redraws at once with the new paint state.
        invalidate();
    }

    /**
     * This task only invalidates, and onDraw reposts it, so the animation continues only while
     * frames keep being drawn.
     */
    private final Runnable mRefreshTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //矩形框
        int minCircle = (int) Math.min(getWidth() - getPaddingLeft() - getPaddingRight() - PAINT_STROKE_WIDTH * 2, getHeight() - getPaddingTop() - getPaddingBottom() - PAINT_STROKE_WIDTH * 2);
        // Example with stroke 20 in a 300x400 view: minCircle = min(260, 360) = 260 and the rect
        // is (20, 70, 280, 330), centred on (150, 200).
        int centerX = (getWidth() - minCircle) / 2;
        int centerY = (getHeight() - minCircle) / 2;
        mCircleRect.set(centerX, centerY, centerX + minCircle, minCircle + centerY);

        canvas.save();
        // Starting from 20, the angle goes 40, 60, …, 340, 0, 20, so one full turn takes 18
        // frames.
        mSpeed = (mSpeed + SPEED) % 360;
        // save() and restore() bracket this rotation so drawing after restore() is not rotated.
        canvas.rotate(mSpeed, mCircleRect.centerX(), mCircleRect.centerY());
        // The stops are 10° and 100° of a turn. The first arc spans 10° to 110°: it fades in over
        // 10°–100° and is full colour for its last 10°. The shader is rebuilt each frame because
        // the centre follows the current size.
        mSweepGradientPaint.setShader(new SweepGradient(mCircleRect.centerX(), mCircleRect.centerY(), new int[]{0x00000000, Color.parseColor(decodeBase64Xor(""))}, new float[]{0.027777778f,0.2777778f}));

        //画圆弧
        canvas.drawArc(mCircleRect, 10, 100, false, mSweepGradientPaint);
        // The stops here are 190° and 280°. The second arc runs from 10° to 290°, but its part
        // below 190° stays transparent; it fades in up to 280° and is full colour from 280° to
        // 290°.
        mSweepGradientPaint.setShader(new SweepGradient(mCircleRect.centerX(), mCircleRect.centerY(), new int[]{0x00000000,Color.parseColor(decodeObfuscated("",98))}, new float[]{0.5277778f,0.7777778f}));
        canvas.drawArc(mCircleRect, 10, 280, false, mSweepGradientPaint);
        canvas.restore();
        //刷新画布(控制动画速度)，只保留一个待刷新任务
        getHandler().removeCallbacks(mRefreshTask);
        // 20 * 20000 / 3600 = 111 ms with integer division, so a full turn of 18 frames takes
        // about 2 s. The removal before this call keeps at most one pending refresh.
        getHandler().postDelayed(mRefreshTask, SPEED * 20000 / 3600);

    }

    /**
     * Same scheme as the other decoders, with 0x31 for the first byte and keySeed ^ 0x5d for the
     * rest. Errors are printed and give null.
     */
    private static String decodeObfuscated(String encrypted, int keySeed) {
        try {
            int len = encrypted.length() / 2;
            byte[] result = new byte[len];
            char[] enc = encrypted.toCharArray();
            for (int i = 0; i < len; i++) {
                result[i] = (byte) (("".indexOf(enc[i * 2]) << 4)
                        | "".indexOf(enc[i * 2 + 1]));
            }
            byte key = (byte) (keySeed ^ 0x5d);
            byte prev = (byte) (result[0] ^ 0x31);
            result[0] = prev;
            for (int i = 1; i < len; i++) {
                byte cur = result[i];
                result[i] = (byte) (cur ^ prev ^ key);
                prev = cur;
            }
            return new String(result, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Base64-decodes, then XORs with a repeating key; any exception gives null without logging.
     */
    private static String decodeBase64Xor(String b64) {
        try {
            byte[] data = Base64.decode(b64, Base64.DEFAULT);
            byte[] key = "".getBytes();
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (data[i] ^ key[i % key.length]);
            }
            return new String(data, "");
        } catch (Exception e) {
            return null;
        }
    }
}
