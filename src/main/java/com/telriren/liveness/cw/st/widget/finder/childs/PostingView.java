package com.telriren.liveness.cw.st.widget.finder.childs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;

/**
 * 获取画布宽高(无论多宽的宽度都是自适应以宽的一边为一倍对角线长度) 计算矩形边长由paint画笔宽度决定(防止越界) 算出控件中心点位移量 设置矩形区域
 * 画椭圆
 */

public class PostingView extends View {
    /**
     * Stroke width in pixels, also subtracted twice on each axis so the stroke stays inside the
     * view.
     */
    private static final int PAINT_WIDTH = 4;
    private Paint mPaint;
    /**
     * Cached oval bounds; null means onDraw must rebuild them.
     */
    private RectF mOvalRect;

    public PostingView(Context context) {
        super(context);
        init();
    }

    public PostingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PostingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Each of the three constructors calls this, so the paint is ready before the first draw.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(PAINT_WIDTH);
        mPaint.setColor(Color.parseColor(decodeObfuscated("", 47)));
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Without this reset the oval would keep the bounds worked out for the old size.
        mOvalRect = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int minCircle;
        if (mOvalRect == null) {
            //矩形框
            minCircle = (int) Math.min(getWidth() - getPaddingLeft() - getPaddingRight() - PAINT_WIDTH * 2, getHeight() - getPaddingTop() - getPaddingBottom() - PAINT_WIDTH * 2);
            // Centring uses the full width and height, so uneven padding shrinks the square but
            // does not move it. Example: a 300x400 view with no padding gives minCircle = min(292,
            // 392) = 292, centerX = 4 and centerY = 54, so the square is (4, 54, 296, 346).
            int centerX = (getWidth() - minCircle) / 2;
            int centerY = (getHeight() - minCircle) / 2;
            mOvalRect = new RectF(centerX, centerY, centerX + minCircle, minCircle + centerY);

            float width = mOvalRect.width();
            float height = mOvalRect.height();

            //定制异形处理
            float innerWidth = width * 0.6363636f;
            // With a 292 side the oval is about 185.8 wide and 238.9 tall, still centred on (150,
            // 200), so it is taller than it is wide.
            float innerHeight = height * 0.8181818f;
            mOvalRect.set(
                    mOvalRect.centerX() - innerWidth / 2,
                    mOvalRect.centerY() - innerHeight / 2,
                    mOvalRect.centerX() + innerWidth / 2,
                    mOvalRect.centerY() + innerHeight / 2
            );

        }
        // Later frames reuse the cached rect until the size changes.
        canvas.drawOval(mOvalRect, mPaint);
    }
    /**
     * Reads the input two characters at a time, each looked up in a character table for the high
     * and low nibble. The first byte is XORed with 0x11; each later byte is XORed with the
     * previous raw byte and with keySeed ^ 0x71. Errors are printed and give null.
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
            byte key = (byte) (keySeed ^ 0x71);
            byte prev = (byte) (result[0] ^ 0x11);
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
     * Base64-decodes the input, then XORs byte i with key[i % key.length], repeating the key as
     * needed. Any exception gives null without logging.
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
