/*
 * Paints a solid color over the whole view except a circular hole, and records a square around
 * that hole for callers. Each onDraw rebuilds the circle path from the current size and padding,
 * clips it out, fills the rest with mBackgroundColor and strokes a ring at the hole's edge with
 * mPaint. Because the ring lies on the clip boundary, only the part outside the hole shows.
 * getHollowedOutRect returns the square that buildPath last computed.
 */
package com.telriren.liveness.cw.st.widget.finder.childs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;

/**
 * This class implements View which leaves a hollowed-out circle in the center of the view
 * and just paints the background color outside the circle.<br>
 *
 */
public class HollowedOutDetectingView extends View {
    /**
     * Width in pixels of the ring stroked at the hole's edge.
     */
    private int PAINT_STROKE_WIDTH = 4;
    /**
     * init() replaces this default with white.
     */
    private int mBackgroundColor = Color.RED;
    private Paint mPaint;
    private Path mPath;
    private Rect mHollowedOutRect = new Rect();
    private Rect mBoundingRectangle = new Rect();

    public HollowedOutDetectingView(Context context) {
        super(context);
        init();
    }

    public HollowedOutDetectingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HollowedOutDetectingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.TRANSPARENT);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(PAINT_STROKE_WIDTH);

        mPath = new Path();
        mBackgroundColor = Color.WHITE;
    }

    @Override
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        invalidate();
    }

    /**
     * The stroke starts out transparent, so the ring stays invisible until this sets a color.
     */
    public void setMaskPathColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // save/restore keeps the clip from affecting anything drawn after this view.
        canvas.save();

        mPath.reset();
        buildPath(mPath, getWidth(), getHeight());

        // clipOutPath exists from API 26; older versions get the same effect from clipPath with
        // Region.Op.DIFFERENCE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(mPath);
        } else {
            canvas.clipPath(mPath, Region.Op.DIFFERENCE);
        }
        final int radius = mBoundingRectangle.width() / 2;
        canvas.drawColor(mBackgroundColor);
        canvas.drawCircle(mBoundingRectangle.centerX(), mBoundingRectangle.centerY(), radius, mPaint);

        canvas.restore();
    }

    private void buildPath(Path path, int width, int height) {
        // Side of the largest square that fits inside the padding. Example: 1080x1920 with 52px
        // padding gives min(976, 1816) = 976.
        int min = Math.min(width - this.getPaddingLeft() - this.getPaddingRight() , height - getPaddingTop() - getPaddingBottom());
        // The square is centered in the full view; with equal padding on opposite sides this
        // matches the padded area. The example gives left 52 and top 472.
        mBoundingRectangle.set((width - min) / 2, (height - min) / 2, (width - min) / 2 + min, (height - min) / 2 + min);

        // Half-side of the square inscribed in the circle, made 20% larger. For radius 488:
        // sqrt(488·488/2) ≈ 345.07, times 1.2 = 414.08, which truncates to 414, so the square is
        // 828px wide and its corners reach past the circle.
        int halfR = (int) (Math.sqrt((mBoundingRectangle.width() / 2) * (mBoundingRectangle.width() / 2) / 2) * 1.2);
        final int l = mBoundingRectangle.centerX() - halfR;
        final int t = mBoundingRectangle.centerY() - halfR;
        final int r = mBoundingRectangle.centerX() + halfR;
        final int b = mBoundingRectangle.centerY() + halfR;
        mHollowedOutRect.set(l, t, r, b);

        // The hole shares the square's center and has radius min/2, the same radius as the stroked
        // ring drawn in onDraw.
        path.addCircle( mHollowedOutRect.centerX(), mHollowedOutRect.centerY(), min / 2, Path.Direction.CCW);
    }

    // Decodes a hex string whose bytes are chained together with XOR.
    private static String unpackChainedXor(String hex, int seed) {
        try {
            int length = hex.length() / 2;
            char[] hexChars = hex.toCharArray();
            byte[] data = new byte[length];
            for (int i = 0; i < length; ++i) {
                data[i] = (byte)(("".indexOf(hexChars[i * 2]) << 4) | "".indexOf(hexChars[i * 2 + 1]));
            }
            byte k1 = (byte)(seed ^ 0x5d);
            byte k2 = (byte)(data[0] ^ 0xc);
            data[0] = k2;
            for (int i = 1; i < length; ++i) {
                byte temp = data[i];
                data[i] = (byte)(k2 ^ temp ^ k1);
                k2 = temp;
            }
            return new String(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes Base64 data and XORs it with a repeating key.
    private static String decodeBase64Xor(String b64) {
        try {
            byte[] data = Base64.decode(b64, Base64.DEFAULT);
            int length = data.length;
            byte[] key = "".getBytes();
            int keyLen = key.length;
            for (int i = 0; i < length; ++i) {
                data[i] ^= key[i % keyLen];
            }
            return new String(data, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the live field; buildPath refills it on every draw, and before the first draw it is
     * empty.
     */
    public Rect getHollowedOutRect() {
        return mHollowedOutRect;
    }
}
