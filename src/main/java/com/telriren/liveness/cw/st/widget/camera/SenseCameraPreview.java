package com.telriren.liveness.cw.st.widget.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import java.io.IOException;

/**
 * Shows a SenseCamera's preview. The camera starts once the surface is there; rectangles on the
 * view map to the frames the camera delivers.
 */
public class SenseCameraPreview extends TextureView implements TextureView.SurfaceTextureListener {
    SenseCamera camera;

    public SenseCameraPreview(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void start(SenseCamera camera) throws IOException {
        this.camera = camera;
        // If the surface is not ready yet, onSurfaceTextureAvailable starts the camera later.
        if (isAvailable()) {
            camera.start(getSurfaceTexture());
        }
    }

    /** The frame on screen, or null before the preview has drawn one. */
    public Bitmap getCameraDrawingCache(boolean scaled) {
        // Scaled halves both sides. Example: a 1080 by 1920 view gives 540 by 960.
        return scaled ? getBitmap(getWidth() / 2, getHeight() / 2) : getBitmap();
    }

    /**
     * The frame's rectangle under a rectangle of this view. The frame is landscape while the view
     * is portrait, so the axes swap; a front camera's frame is mirrored.
     */
    public Rect convertViewRectToCameraPreview(Rect viewRect) {
        // The rectangle is returned unchanged until there is a camera and the view has been laid
        // out.
        if (camera == null || getWidth() == 0 || getHeight() == 0) {
            return viewRect;
        }
        // Example: a 640 by 480 frame on a 1080 by 1920 view gives scaleX 480/1080 ≈ 0.44 and
        // scaleY 640/1920 ≈ 0.33.
        float scaleX = (float) camera.height / getWidth();
        float scaleY = (float) camera.width / getHeight();
        int left = (int) (viewRect.left * scaleX);
        int right = (int) (viewRect.right * scaleX);
        // View y becomes frame x, and view x becomes frame y.
        Rect rect = new Rect((int) (viewRect.top * scaleY), left, (int) (viewRect.bottom * scaleY), right);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(camera.cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Mirrors frame y within the frame height. Example: with height 480, the range
            // 100..200 becomes 280..380.
            rect.set(rect.left, camera.height - right, rect.right, camera.height - left);
        }
        return rect;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            if (camera != null) {
                camera.start(surface);
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (camera != null) {
            camera.release();
        }
        // Returning true lets the view release the texture once the camera is let go.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
