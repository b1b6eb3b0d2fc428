package com.telriren.liveness.cw.st.widget.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Size;

import java.io.IOException;

/**
 * One camera of the device, opened at the requested preview size with NV21 frames, which it hands
 * to the preview callback.
 */
public class SenseCamera {
    /**
     * Used when no preview size is requested.
     */
    public static final Size DEFAULT_PREVIEW_SIZE = new Size(640, 480);

    final Context context;
    final int cameraId;
    final int width;
    final int height;
    Camera camera;
    Camera.PreviewCallback callback;

    SenseCamera(Context context, int cameraId, int width, int height) {
        this.context = context;
        this.cameraId = cameraId;
        this.width = width;
        this.height = height;
    }

    public static class Builder {
        final Context context;
        /**
         * Defaults to 0, the first camera.
         */
        int cameraId;
        int width = DEFAULT_PREVIEW_SIZE.getWidth();
        int height = DEFAULT_PREVIEW_SIZE.getHeight();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCameraId(int cameraId) {
            this.cameraId = cameraId;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public SenseCamera build() {
            return new SenseCamera(context, cameraId, width, height);
        }
    }

    /** Opens the camera onto the surface and starts its preview. */
    synchronized void start(SurfaceTexture surface) throws IOException {
        // The camera is opened and configured only once. Later calls just move the preview to the
        // new surface and restart it.
        if (camera == null) {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            // The size must be one the camera supports, or setParameters throws.
            parameters.setPreviewSize(width, height);
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);
            // Applies a callback that was set before the camera opened.
            camera.setPreviewCallback(callback);
        }
        camera.setPreviewTexture(surface);
        camera.startPreview();
    }

    public synchronized void setOnPreviewFrameCallback(Camera.PreviewCallback callback) {
        this.callback = callback;
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    public synchronized void release() {
        if (camera != null) {
            // The callback is cleared first, so no frame arrives during or after release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Setting null lets a later start open the camera again.
            camera = null;
        }
    }
}
