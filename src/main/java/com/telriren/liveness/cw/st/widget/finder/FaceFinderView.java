/*
 * Builds a layered face-capture screen in code, with a camera preview inset 26dp on every side and
 * overlays stacked above it. The overlays are a top stage label on a colored band, a posting view,
 * a frozen result image, a hollowed-out mask, a dotted progress ring and a verify view. Callers
 * start the camera with startCamera, advance the ring with setProgress, and then call verifying to
 * freeze the latest camera frame and swap the ring for the verify view. getHollowedOutRect turns
 * the mask's hole bounds into camera-preview coordinates. The label and its band share visibility
 * through the label's onVisibilityChanged override, setStageVisibility and onAttachedToWindow.
 */
package com.telriren.liveness.cw.st.widget.finder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telriren.liveness.cw.R;
import com.telriren.liveness.cw.st.widget.camera.SenseCamera;
import com.telriren.liveness.cw.st.widget.camera.SenseCameraPreview;
import com.telriren.liveness.cw.st.widget.finder.childs.DotCircularProgressView;
import com.telriren.liveness.cw.st.widget.finder.childs.HollowedOutDetectingView;
import com.telriren.liveness.cw.st.widget.finder.childs.PostingView;
import com.telriren.liveness.cw.st.widget.finder.childs.VerifyView;

import java.io.IOException;

public class FaceFinderView extends ConstraintLayout {
    private SenseCameraPreview mSenseCameraPreview;
    private DotCircularProgressView mDotCircularProgressView;
    private HollowedOutDetectingView mHollowedOutDetectingView;
    /**
     * Background band behind mStage; it has no visibility of its own, because every path copies
     * mStage's visibility onto it.
     */
    View mStageBackground;
    private TextView mStage;
    private VerifyView mVerifyView;
    private PostingView mPostingView;
    private ImageView mResultPreview;

    public FaceFinderView(Context context) {
        super(context);
        createView();
    }

    public FaceFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView();
    }

    public FaceFinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView();
    }

    /**
     * Children draw in the order they are added, so each later addView sits above the earlier
     * ones: the mask covers the result preview, and the ring and verify view cover the mask. Ids
     * are set before any constraint refers to them.
     */
    private void createView() {
        mSenseCameraPreview = new SenseCameraPreview(getContext());
        mSenseCameraPreview.setId(R.id.td_senseCameraPreview);
        LayoutParams cameraParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Inset shared by the camera preview and the posting view; for example, at density 2.0 it
        // becomes 52px. The mask gets the same 26dp as padding, so its hole is sized inside the
        // same inset.
        int p = dpToPx(getContext(), 26);
        cameraParams.leftToLeft = LayoutParams.PARENT_ID;
        cameraParams.topToTop = LayoutParams.PARENT_ID;
        cameraParams.rightToRight = LayoutParams.PARENT_ID;
        cameraParams.bottomToBottom = LayoutParams.PARENT_ID;
        cameraParams.setMargins(p, p, p, p);
        addView(mSenseCameraPreview, cameraParams);

        mStageBackground = new View(getContext());
        mStageBackground.setId(R.id.stageBackground);
        mStageBackground.setBackgroundColor(Color.parseColor(unpackChainedXor("", 39)));

        // Width 0 means match constraints, so the band spans from the preview's left edge to its
        // right edge and is 80dp tall.
        LayoutParams stageBackgroundParams = new LayoutParams(0, dpToPx(getContext(), 80));
        stageBackgroundParams.leftToLeft = R.id.td_senseCameraPreview;
        stageBackgroundParams.topToTop = LayoutParams.PARENT_ID;
        stageBackgroundParams.rightToRight = R.id.td_senseCameraPreview;

        int stageMargin = dpToPx(getContext(), 16);
        stageBackgroundParams.setMargins(0, stageMargin, 0, 0);
        addView(mStageBackground, stageBackgroundParams);

        mPostingView = new PostingView(getContext());
        mPostingView.setId(R.id.td_postingView);
        LayoutParams postingViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        postingViewParams.leftToLeft = R.id.td_senseCameraPreview;
        postingViewParams.topToTop = R.id.td_senseCameraPreview;
        postingViewParams.rightToRight = R.id.td_senseCameraPreview;
        postingViewParams.bottomToBottom = R.id.td_senseCameraPreview;
        // These margins add to the preview's own 26dp inset, because the posting view is anchored
        // to the preview, not to the parent.
        postingViewParams.setMargins(p, p, p, p);
        addView(mPostingView, postingViewParams);

        // The override mirrors the label's own visibility onto the band. The changedView == this
        // check ignores calls caused by an ancestor's visibility change, which also arrive here.
        mStage = new AppCompatTextView(getContext()) {
            @Override
            protected void onVisibilityChanged(View changedView, int visibility) {
                super.onVisibilityChanged(changedView, visibility);
                if (mStageBackground != null && changedView == this) {
                    mStageBackground.setVisibility(visibility);
                }
            }
        };
        mStage.setId(R.id.stage);
        mStage.setTextColor(Color.WHITE);
        mStage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mStage.setTypeface(null, Typeface.BOLD);
        mStage.setGravity(Gravity.CENTER);
        mStage.setSingleLine(false);
        mStage.setMaxLines(2);
        int hPadding = dpToPx(getContext(), 15);
        mStage.setPadding(hPadding, 0, hPadding, 0);

        LayoutParams stageParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        stageParams.leftToLeft = R.id.stageBackground;
        stageParams.topToTop = R.id.stageBackground;
        stageParams.rightToRight = R.id.stageBackground;
        // The label starts 45dp below the band's top edge and is narrowed by 16dp on each side
        // inside the band's width.
        stageParams.setMargins(stageMargin, dpToPx(getContext(), 45), stageMargin, 0);
        addView(mStage, stageParams);
        // Hidden at start; onAttachedToWindow copies this state to the band again once the view is
        // attached.
        mStage.setVisibility(GONE);

        mResultPreview = new ImageView(getContext());
        mResultPreview.setBackgroundColor(Color.parseColor(decodeBase64Xor("")));
        mResultPreview.setId(R.id.td_resultPreview);
        // Stays hidden until verifying() gives it a captured frame; CENTER_CROP fills the
        // preview's bounds without distortion.
        mResultPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams resultPreviewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        resultPreviewParams.leftToLeft = R.id.td_senseCameraPreview;
        resultPreviewParams.topToTop = R.id.td_senseCameraPreview;
        resultPreviewParams.rightToRight = R.id.td_senseCameraPreview;
        resultPreviewParams.bottomToBottom = R.id.td_senseCameraPreview;
        addView(mResultPreview, resultPreviewParams);
        mResultPreview.setVisibility(GONE);

        mHollowedOutDetectingView = new HollowedOutDetectingView(getContext());
        int paddingDp = 26;
        int paddingPx = dpToPx(getContext(), paddingDp);
        mHollowedOutDetectingView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        mHollowedOutDetectingView.setId(R.id.td_hollowedOutDetectingView);
        LayoutParams detectingViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        detectingViewParams.leftToLeft = LayoutParams.PARENT_ID;
        detectingViewParams.topToTop = LayoutParams.PARENT_ID;
        detectingViewParams.rightToRight = LayoutParams.PARENT_ID;
        detectingViewParams.bottomToBottom = LayoutParams.PARENT_ID;
        addView(mHollowedOutDetectingView, detectingViewParams);
        // Initial mask color; changeColor later replaces only this color, and the hole stays
        // unpainted.
        mHollowedOutDetectingView.setBackgroundColor(getResources().getColor(R.color.td_background));

        mDotCircularProgressView = new DotCircularProgressView(getContext());
        mDotCircularProgressView.setId(R.id.td_dotCircularProgressView);
        LayoutParams dotCircularProgressParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dotCircularProgressParams.leftToLeft = LayoutParams.PARENT_ID;
        dotCircularProgressParams.topToTop = LayoutParams.PARENT_ID;
        dotCircularProgressParams.rightToRight = LayoutParams.PARENT_ID;
        dotCircularProgressParams.bottomToBottom = LayoutParams.PARENT_ID;
        addView(mDotCircularProgressView, dotCircularProgressParams);
        // The ring stays hidden until the first setProgress call makes it visible.
        mDotCircularProgressView.setVisibility(GONE);

        mVerifyView = new VerifyView(getContext());
        mVerifyView.setId(R.id.td_verifyView);
        LayoutParams verifyViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        verifyViewParams.leftToLeft = LayoutParams.PARENT_ID;
        verifyViewParams.topToTop = LayoutParams.PARENT_ID;
        verifyViewParams.rightToRight = LayoutParams.PARENT_ID;
        verifyViewParams.bottomToBottom = LayoutParams.PARENT_ID;

        int previewP = dpToPx(getContext(), 8);
        mVerifyView.setPadding(previewP, previewP, previewP, previewP);
        addView(mVerifyView, verifyViewParams);
        mVerifyView.setVisibility(GONE);
    }

    /**
     * Every call makes the ring visible and animates it from the previous target to progress, on
     * the 0–100 scale that the ring's onDraw divides by 100.
     */
    public void setProgress(int progress) {
        mDotCircularProgressView.setVisibility(VISIBLE);
        mDotCircularProgressView.setProgress(progress);
    }

    /**
     * Same as above; listener is called when the ring's animation ends.
     */
    public void setProgress(int progress, DotCircularProgressView.OnProgressAnimatorListener listener) {
        mDotCircularProgressView.setVisibility(VISIBLE);
        mDotCircularProgressView.setProgress(progress, listener);
    }


    public void verifying() {
        // If no frame comes back, the frozen image stays hidden, but the ring is still swapped for
        // the verify view.
        Bitmap bitmap = mSenseCameraPreview.getCameraDrawingCache(true);
        if (bitmap != null) {
            mResultPreview.setImageBitmap(bitmap);
            mResultPreview.setVisibility(VISIBLE);
        }
        // INVISIBLE rather than GONE, so the ring keeps its place in the layout.
        mDotCircularProgressView.setVisibility(INVISIBLE);
        mVerifyView.setVisibility(VISIBLE);
    }

    public static int dpToPx(Context context, float dp) {
        // Truncates toward zero: 26dp at density 2.75 gives 71.5, which becomes 71px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public void startCamera(SenseCamera camera) throws IOException {
        mSenseCameraPreview.start(camera);
    }

    public Rect getHollowedOutRect() {
        // The mask fills this rect only while drawing, so before its first onDraw the rect is
        // empty (all zeros).
        return mSenseCameraPreview.convertViewRectToCameraPreview(mHollowedOutDetectingView.getHollowedOutRect());
    }


    public void setPostingViewVisibility(int visibility) {
        mPostingView.setVisibility(visibility);
    }

    public void changeColor(int color) {
        mHollowedOutDetectingView.setBackgroundColor(color);
    }

    public TextView getStage() {
        return mStage;
    }

    /**
     * Sets both views directly; the label's override would also copy the value, but only when the
     * label's own visibility actually changes.
     */
    public void setStageVisibility(int visibility) {
        if (mStage != null) {
            mStage.setVisibility(visibility);
        }

        if (mStageBackground != null) {
            mStageBackground.setVisibility(visibility);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStage != null && mStageBackground != null) {
            // Syncs the band to the label once the view is attached.
            mStageBackground.setVisibility(mStage.getVisibility());
        }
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
            byte k1 = (byte)(seed ^ 0x65);
            byte k2 = (byte)('X' ^ data[0]);
            data[0] = k2;
            // Each later byte is XORed with k1 and with the previous byte as it was read, since k2
            // takes temp and not the decoded result. The chain therefore follows the input stream.
            for (int i = 1; i < length; ++i) {
                byte temp = data[i];
                data[i] = (byte)(k2 ^ temp ^ k1);
                k2 = temp;
            }
            return new String(data, "");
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
                // The key repeats through i % keyLen, so byte i uses key byte i modulo the key
                // length.
                data[i] ^= key[i % keyLen];
            }
            return new String(data, "");
        } catch (Exception e) {
            // Unlike the hex variant, failures here return null without logging.
            return null;
        }
    }
}
