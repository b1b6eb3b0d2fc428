/*
 * Runs one liveness session against the native library, turning app calls into queued work and
 * reported events into listener calls. Public calls enqueue tasks on the CallbackWorker or post
 * them to a main-thread Handler, and those tasks call the native methods. Methods such as noi,
 * noms and noco update the state field, restart the shared TimerScheduler and forward to the
 * LivenessDispatcher. Phases are guarded by timers whose expiry ends the session through
 * failWithCode, and finishWith delivers at most one result. prepare runs first because it creates
 * the Handler and starts native init. start then begins a session with a fresh key from
 * KeyManager, which also backs the crypto helpers, while nove records frames into a FrameRecorder.
 */
package com.telriren.sdk.liveness;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;

import com.telriren.sdk.liveness.model.Location;
import com.telriren.sdk.liveness.model.STException;
import com.telriren.sdk.liveness.model.STResult;
import com.telriren.sdk.liveness.model.config.DetectorConfig;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class LivenessDetector {
    /**
     * isHandleValid treats both -1 and 0 as no handle; noosr forwards server results only while it
     * holds another value.
     */
    private long hd = -1;
    /**
     * Cleared by stop. Callbacks such as noi copy it into a local before the null check, so a
     * clearListener between the check and the call cannot cause a NullPointerException.
     */
    LivenessDispatcher listener = null;
    /**
     * Session parameters: start resets them to zeros and empty arrays, and noco fills them in.
     */
    public Config config = new Config();
    /**
     * Handed to the app with each upload request; replies come back through the worker queue.
     */
    public OnlineCallback onlineCallback = new OnlineCallbackAdapter(this);
    /**
     * Lifecycle: -1 created, 1 preparing, 2 initialised, 3 configured by noco, 4 stopped or
     * finished.
     */
    public int state = -1;
    /**
     * Last quality status accepted by noms; start sets it back to -1 so the next report is not
     * taken for a repeat.
     */
    private int qualityStatus = -1;
    /**
     * Created by prepare; while it is null, runOnMain, noms and scheduleRetry post nothing.
     */
    private Handler mainHandler = null;
    KeyManager keyManager;
    /**
     * Color currently shown and its position in config.colors while the color sequence runs.
     */
    int currentColor = 0;
    int colorIndex = 0;
    final Context context;
    final CallbackWorker worker;
    FrameRecorder recorder = null;
    /**
     * Timing and frame counters for nove's recording; frameCount restarts at 0 when a recorder
     * opens.
     */
    private long elapsedMillis = 0;
    private int frameCount = 0;

    public boolean isHandleValid() {
        return hd != -1 && hd != 0;
    }

    private void setState(int newState) {
        state = newState;
    }

    public boolean isStopped() {
        return state == 4;
    }

    /**
     * False when the JNI library failed to load; STLiveness.init then reports an
     * unsupported-architecture result and returns without creating a detector.
     */
    public static boolean nativeLoaded;

    static {
        try {
            // Runs once at class initialisation; a missing library is logged instead of thrown, so
            // nativeLoaded can still be read.
            System.loadLibrary("ssid_liveness_jni");
            nativeLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            nativeLoaded = false;
        }
    }

    final native int nc(Context context, DetectorConfig detectorConfig, DeviceInfo deviceInfo);
    final native void nr();
    final native void nstc();
    private native void ncls(boolean enabled);
    private native int ns(int errorCode);
    final native Location[] nt(byte[] data, int orientation, int colorRes, int mirror, int faceCount);
    private native void nslo(String logpath);
    final native void nswc(int color);
    final native void nd();
    final native void nsar(int left, int top, int right, int bottom);
    final native void noc(byte[] bytes);
    final native int ngc(byte[] bytes);


    /**
     * Device description that DeviceInitTask fills in and passes to nc.
     */
    class DeviceInfo {
        public String vendor = null;
        public String model = null;
        public String os = null;
        public String osVersion = null;
        public String arch = null;
        public String extraInfo = null;
        public int version = 0;

        @Override
        public String toString() {
            return "DeviceInfo(vendor=" + vendor + ", model=" + model + ", os=" + os
                    + ", osVersion=" + osVersion + ", arch=" + arch + ", extraInfo="
                    + extraInfo + ", version=" + version + ")";
        }
    }

    /**
     * Timeouts are in milliseconds; message is passed along with every result code built from this
     * config.
     */
    public class Config {
        public long readyTimeoutMillis = 0L;
        public String message = "";
        public long motionTimeoutMillis = 0L;
        public long colorTimeoutMillis = 0L;
        public int[] motions = new int[]{};
        public int[] colors = new int[]{};

        /**
         * Called by start, so values from a previous session are not carried into the next one.
         */
        public void reset() {
            readyTimeoutMillis = 0L;
            message = "";
            motionTimeoutMillis = 0L;
            colorTimeoutMillis = 0;
            motions = new int[]{};
            colors = new int[]{};
        }

        @Override
        public String toString() {
            return "Config(readyTimeoutMillis=" + readyTimeoutMillis + ", motionTimeoutMillis="
                    + motionTimeoutMillis + ", colorTimeoutMillis=" + colorTimeoutMillis
                    + ", motions=" + Arrays.toString(motions) + ", colors=" + Arrays.toString(colors) + ")";
        }
    }

    /**
     * Only builds the worker and the key manager; no native call happens until prepare.
     */
    public LivenessDetector(Context context) {
        this.context = context;
        setState(-1);
        worker = new CallbackWorker(this);
        this.keyManager = new KeyManager(context);
    }

    /**
     * A null rect is ignored; otherwise its edges reach nsar on the worker, in order with frames
     * already queued.
     */
    public void setTargetRect(Rect targetRect) {
        if (targetRect != null) {
            worker.enqueue(new SetTargetRectTask(this, targetRect));
        }
    }

    /**
     * Sets state 1, so feedFrame keeps dropping frames until noi sees result 0. It creates the
     * main-thread handler and posts InitTask, which takes the native reference and queues device
     * setup.
     */
    public void prepare(final DetectorConfig detectorConfig) {
        setState(1);
        mainHandler = new Handler(context.getMainLooper());
        runOnMain(new InitTask(this, detectorConfig));
    }

    private void runOnMain(Runnable runnable) {
        if (mainHandler != null)
            mainHandler.post(runnable);
    }

    /**
     * Posts ReleaseTask to the main thread, where InitTask acquired the reference; does nothing if
     * prepare never ran.
     */
    final void releaseLibrary() {
        runOnMain(new ReleaseTask(this));
    }

    /**
     * Clears the previous session's quality status, color, pending timer and config. The key is
     * regenerated before StartSessionTask reads its public key on the worker.
     */
    public void start() {
        qualityStatus = -1;
        currentColor = 0;

        TimerScheduler.getInstance().cancel();
        keyManager.regenerateKey();
        config.reset();
        worker.enqueue(new StartSessionTask(this));
    }

    /**
     * Frames are queued only in state 2 or 3; before init succeeds or after stop they are dropped.
     */
    public void feedFrame(byte[] data, int orientation, int colorRes, int mirror, int faceCount) {
        if (state == 2 || state == 3) {
            worker.enqueue(new FrameTask(this, data, orientation, colorRes, mirror, faceCount));
        }
    }

    /**
     * Result 0 moves the detector to state 2 so frames are accepted; any other code leaves the
     * state unchanged and is only forwarded.
     */
    final void noi(final int result) {
        if (result == 0) {
            setState(2);
        }
        LivenessDispatcher current = listener;
        if (current != null)
            current.notifyInit(result);
    }

    /**
     * State 4 is set first so callbacks already running see isStopped, and the listener is cleared
     * before StopTask is queued, so later callbacks find no listener.
     */
    public void stop() {
        setState(4);
        TimerScheduler.getInstance().cancel();
        clearListener();
        worker.enqueue(new StopTask(this));
    }



    // statuses that start a status timeout on the main thread
    private boolean shouldPost(int status) {
        return status == 2 ||
                status == 1 ||
                status == 8 ||
                status == 4 ||
                status == 0;
    }

    /**
     * Repeats and reports after stop are ignored. For the statuses in shouldPost, a timer is
     * started on the main thread; for example, status 2 starts a timer whose expiry calls
     * failWithCode(3020).
     */
    private void noms(int status) {
        if (qualityStatus == status || isStopped()) return;
        qualityStatus = status;

        if (shouldPost(qualityStatus)) {
            final int finalStatus = status;
            if (mainHandler != null) {
                mainHandler.post(new StatusReportTask(this, finalStatus));
            }
        }
        LivenessDispatcher current = listener;
        if (current != null) {
            current.notifyStage(qualityStatus, config.motions);
        }
    }

    /**
     * Closes any recording, then restarts the ready timeout; if it expires, the session fails with
     * 3001.
     */
    private void nobr() {
        if (recorder != null) {
            recorder.close();
        }
        recorder = null;
        TimerScheduler.getInstance().cancel();
        TimerScheduler.getInstance().startTimer(2, this.config.readyTimeoutMillis, new ResetMotionCallback(this));
    }

    /**
     * Same as nobr, but expiry fails the session with 3002.
     */
    private void nobs() {
        if (recorder != null) {
            recorder.close();
        }
        recorder = null;
        TimerScheduler.getInstance().cancel();
        TimerScheduler.getInstance().startTimer(2, this.config.readyTimeoutMillis, new ResetColorCallback(this));
    }

    /**
     * Queues MotionStartTask 500 ms later on the main thread and reports stage 64 with the current
     * motions.
     */
    private void nobc() {
        scheduleRetry();
        LivenessDispatcher current = listener;
        if (current != null) {
            current.notifyStage(64, config.motions);
        }
    }

    private void scheduleRetry() {
        if (mainHandler != null) {
            mainHandler.postDelayed(new MotionStartTask(this), 500);
        }
    }

    /**
     * Ends the session using the given status as the result code.
     */
    private void nolfbc(int status) {
        finishWith(ResultCodes.resultForCodeWithMessage(status, config.message));
    }

    /**
     * Ignored once stopped, so only the first failure or result is delivered; ns receives the code
     * before the result is built.
     */
    final void failWithCode(int code) {
        if (!isStopped()) {
            ns(code);
            finishWith(ResultCodes.resultForCodeWithMessage(code, config.message));
        }
    }

    /**
     * Unlike the face callbacks below, this is forwarded even after stop, as long as a listener is
     * set.
     */
    private void noor(int type, byte[] bytes) {
        LivenessDispatcher current = listener;
        if (current != null) {
            current.notifyUpload(type, bytes);
        }
    }

    /**
     * Dropped when there is no listener or the detector is stopped, as are nofc and nofs.
     */
    final void not(Location[] locations) {
        LivenessDispatcher current = listener;
        if (current == null || isStopped()) return;
        current.notifyFaceRect(locations);
    }

    private void nofc(int count) {
        LivenessDispatcher current = listener;
        if (current == null || isStopped()) return;
        current.notifyFaceCount(count);
    }

    private void nofs(int status) {
        LivenessDispatcher current = listener;
        if (current == null || isStopped()) return;
        current.notifyQualityStatus(status);
    }

    /**
     * State 4 is set before notifying, so any later call skips the listener. The shared timer is
     * cancelled even when nothing is delivered.
     */
    private void finishWith(final STResult result) {
        LivenessDispatcher current = listener;
        if (current != null && !isStopped()) {
            setState(4);
            current.notifyResult(result);
        }
        TimerScheduler.getInstance().cancel();
    }

    /**
     * Needs a listener and a valid handle but not a running state. So after
     * SessionTimeoutCallback's finishWith has set state 4, its 3000 code still reaches the
     * listener here.
     */
    final void noosr(STResult result) {
        LivenessDispatcher current = listener;
        if (current != null && isHandleValid()) {
            current.notifyOptionalServerResult(result);
        }
        TimerScheduler.getInstance().cancel();
    }

    private void noosr(int code, String message) {
        noosr(new STResult(code, message, config.message));
    }

    public void setListener(LivenessDispatcher listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Decrypts with the private half of the key whose public part StartSessionTask passes to ngc.
     */
    public byte[] noad(byte[] encryptedData) {
        return keyManager.decryptWithPrivateKey(encryptedData);
    }

    /**
     * Runs on the main thread: takes a native reference, then moves device setup to the worker.
     */
    class InitTask implements Runnable {
        final LivenessDetector owner;
        final DetectorConfig config;

        InitTask(LivenessDetector detector, DetectorConfig config) {
            this.owner = detector;
            this.config = config;
        }

        @Override
        public void run() {
            NativeRefCounter.acquire();
            owner.worker.enqueue(new DeviceInitTask(this));
        }
    }

    class DeviceInitTask implements CallbackWorker.WorkerTask {

        final LivenessDetector.InitTask owner;
        DeviceInitTask(InitTask task) {
            owner = task;
        }

        /**
         * If check() returns false, nothing is reported, so onInit never fires. If it throws an
         * STException, that exception's code goes to noi in place of nc's result.
         */
        @Override
        public void apply(LivenessDetector ld) {
            int result = 0;
            try {
                if (owner.config.check()) {
                    LivenessDetector.DeviceInfo deviceInfo = owner.owner.new DeviceInfo();
                    deviceInfo.os = "Android";
                    deviceInfo.version = android.os.Build.VERSION.SDK_INT;
                    deviceInfo.model = android.os.Build.MODEL;
                    deviceInfo.osVersion = android.os.Build.VERSION.RELEASE;
                    deviceInfo.vendor = android.os.Build.MANUFACTURER;
                    String[] supportedArchs = android.os.Build.SUPPORTED_ABIS;
                    // Uses the first supported ABI, falling back to CPU_ABI when the list is
                    // empty.
                    deviceInfo.arch = supportedArchs.length > 0 ? supportedArchs[0] : android.os.Build.CPU_ABI;
                    result = ld.nc(this.owner.owner.context, this.owner.config, deviceInfo);
                } else {
                    return;
                }
            } catch (STException e) {
                e.printStackTrace();
                result = e.getCode();
            }
            ld.noi(result);
        }
    }

    class SetTargetRectTask implements CallbackWorker.WorkerTask {
        final LivenessDetector owner;
        final Rect rect;

        SetTargetRectTask(LivenessDetector ld, Rect rect) {
            owner = ld;
            this.rect = rect;
        }

        @Override
        public void apply(LivenessDetector ld) {
            ld.nsar(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    class StartSessionTask implements CallbackWorker.WorkerTask {

        final LivenessDetector owner;

        StartSessionTask(LivenessDetector ld) {
            owner = ld;
        }

        /**
         * Relies on the key generated by start. With no public key nothing more happens. With a
         * key, ngc returning 0 starts a 10 s session timeout, and any other code ends the session
         * with that code.
         */
        @Override
        public void apply(LivenessDetector ld) {
            ld.nr();
            byte[] publicKey = null;
            if (owner.keyManager.getPublicKey() != null) {
                publicKey = owner.keyManager.getPublicKey().getEncoded();
            }
            if (publicKey != null) {
                int errorCode = ld.ngc(publicKey);
                if (errorCode == 0) {
                    TimerScheduler.getInstance().startTimer(4, 10000L, new SessionTimeoutCallback(this));
                }
                else {
                    ld.finishWith(ResultCodes.resultForCodeWithMessage(errorCode, owner.config.message));
                }
            }
        }
    }

    class SessionTimeoutCallback implements TimerScheduler.TimeoutListener {

        final LivenessDetector.StartSessionTask owner;

        SessionTimeoutCallback(StartSessionTask task) {
            owner = task;
        }

        @Override
        public void onTimeout() {
            // Both calls carry code 3000: finishWith delivers it as the result, and noosr delivers
            // it as the optional server result.
            owner.owner.finishWith(ResultCodes.resultForCodeWithMessage(3000, owner.owner.config.message));
            owner.owner.noosr(ResultCodes.resultForCodeWithMessage(3000, owner.owner.config.message));
        }
    }

    class MotionStartTask implements Runnable {
        final LivenessDetector owner;

        MotionStartTask(LivenessDetector ld) {
            owner = ld;
        }

        /**
         * Restarts the color sequence from index 0 and resets the listener. The countdown lasts
         * 500 ms per color; for example, three colors give 1500 ms with a tick every 500 ms.
         * Nothing happens if the listener was cleared.
         */
        @Override
        public void run() {
            if (owner.listener != null) {
                TimerScheduler.getInstance().cancel();
                owner.colorIndex = 0;
                owner.currentColor = owner.config.colors[owner.colorIndex];
                owner.nstc();
                owner.listener.reset();
                TimerScheduler.getInstance().startCountdown(8, owner.config.colors.length * 500L, 500L, new MotionTickListener(this));
            }
        }
    }

    class MotionTickListener implements TimerScheduler.TickListener {

        final LivenessDetector.MotionStartTask owner;

        MotionTickListener(MotionStartTask task) {
            owner = task;
        }
        @Override
        public void onTick(long tick) {
            // The index bound ignores ticks after the last color. Index 0 is only reported to the
            // listener and never passed to nswc.
            if(owner.owner.colorIndex < owner.owner.config.colors.length && !owner.owner.isStopped()) {
                owner.owner.currentColor = owner.owner.config.colors[owner.owner.colorIndex];
                if(owner.owner.colorIndex != 0){
                    owner.owner.nswc(owner.owner.currentColor);
                }
                if (owner.owner.listener != null) {
                    // Adds a full alpha byte for the listener; for example, 0x00FF00 becomes
                    // 0xFF00FF00.
                    owner.owner.listener.notifyColor(0xFF << 24 | owner.owner.currentColor, owner.owner.colorIndex, owner.owner.config.colors);
                }
                ++owner.owner.colorIndex;
            }
        }

        @Override
        public void onFinish() {
            // After the last color, nswc receives 0 and the color timeout starts; its expiry fails
            // the session with 3010 unless the timer is cancelled first.
            if (!owner.owner.isStopped()) {
                owner.owner.nswc(0);
                TimerScheduler.getInstance().startTimer(2, owner.owner.config.colorTimeoutMillis, new MotionTimeoutListener(this));
            }
        }
    }

    class MotionTimeoutListener implements TimerScheduler.TimeoutListener {
        final MotionTickListener owner;
        MotionTimeoutListener(MotionTickListener listener) {
            owner = listener;
        }

        @Override
        public void onTimeout() {
            owner.owner.owner.failWithCode(3010);
        }
    }

    class ReleaseTask implements Runnable {

        final LivenessDetector owner;

        ReleaseTask(LivenessDetector detector) {
            owner = detector;
        }

        @Override
        public void run() {
            NativeRefCounter.release();
        }
    }

    class FrameTask implements CallbackWorker.WorkerTask {
        final LivenessDetector owner;
        final byte[] data;
        final int width;
        final int height;
        final int stride;
        final int orientation;

        FrameTask(LivenessDetector ld, byte[] data, int width, int height, int stride, int orientation) {
            owner = ld;
            this.data = data;
            this.width = width;
            this.height = height;
            this.stride = stride;
            this.orientation = orientation;
        }

        @Override
        public void apply(LivenessDetector ld) {
            // Forwards the returned locations through not, which drops them after stop.
            Location[] rects = ld.nt(data, width, height, stride, orientation);
            ld.not(rects);
        }
    }

    class StopTask implements CallbackWorker.WorkerTask {

        final LivenessDetector owner;
        StopTask(LivenessDetector owner) {
            this.owner = owner;
        }

        @Override
        public void apply(LivenessDetector ld) {
            // Cleanup on the worker: close any recording, call nd, post the native release to the
            // main thread, and shut down the worker as the last step.
            if (ld.recorder != null) {
                ld.recorder.close();
            }
            ld.nd();
            ld.releaseLibrary();
            ld.worker.shutdown();
        }
    }

    class StatusReportTask implements Runnable {
        final LivenessDetector detector;
        final int status;
        StatusReportTask(LivenessDetector ld, int status) {
            this.detector = ld;
            this.status = status;
        }

        @Override
        public void run() {
            // Starts the timeout for this status using motionTimeoutMillis.
            TimerScheduler.getInstance().startTimer(2, detector.config.motionTimeoutMillis, new StatusReportCallback(this));
        }
    }

    class StatusReportCallback implements TimerScheduler.TimeoutListener {

        final LivenessDetector.StatusReportTask owner;

        StatusReportCallback(StatusReportTask task) {
            owner = task;
        }

        @Override
        public void onTimeout() {
            // Status 0 is also posted by noms but has no case here, so its timeout fails nothing.
            switch (owner.status) {
                case 1:
                    owner.detector.failWithCode(3022);
                    break;
                case 2:
                    owner.detector.failWithCode(3020);
                    break;
                case 4:
                    owner.detector.failWithCode(3021);
                    break;
                case 8:
                    owner.detector.failWithCode(3023);
                    break;
            }
        }
    }

    class ResetMotionCallback implements TimerScheduler.TimeoutListener {
        final LivenessDetector owner;
        ResetMotionCallback(LivenessDetector ld) {
            owner = ld;
        }
        @Override
        public void onTimeout() {
            owner.failWithCode(3001);
        }
    }

    class ResetColorCallback implements TimerScheduler.TimeoutListener {
        final LivenessDetector owner;
        ResetColorCallback(LivenessDetector ld) {
            owner = ld;
        }
        @Override
        public void onTimeout() {
            owner.failWithCode(3002);
        }
    }

    class ColorCheckCallback implements TimerScheduler.TimeoutListener {

        final LivenessDetector owner;
        final int[] motions;
        final int[] colors;

        ColorCheckCallback(LivenessDetector ld, int[] ms, int[] cs) {
            owner = ld;
            motions = ms;
            colors = cs;
        }

        @Override
        public void onTimeout() {
            // Ready timeout from noco: fails with 3001 when the session has any motions or colors,
            // and with 3002 when both arrays are empty.
            if (motions.length != 0 || colors.length != 0) {
                owner.failWithCode(3001);
            }
            else {
                owner.failWithCode(3002);
            }
        }
    }

    /**
     * Stores the message, timeouts and sequences, replaces any pending timer with the ready
     * timeout, calls ncls(true) and moves the detector to state 3.
     */
    public void noco(String message, long readyTimeoutMillis, long colorTimeoutMillis, final int[] colors,
                     long motionTimeoutMillis, final int[] motions) {
        config.message = message;
        config.readyTimeoutMillis = readyTimeoutMillis;
        config.motionTimeoutMillis = motionTimeoutMillis;
        config.colorTimeoutMillis = colorTimeoutMillis;
        config.motions = motions;
        config.colors = colors;
        Log.e("changeColor", "changeColor::" + Arrays.toString(colors));
        TimerScheduler.getInstance().cancel();
        TimerScheduler.getInstance().startTimer(2, config.readyTimeoutMillis, new ColorCheckCallback(this, motions, colors));
        ncls(true);
        setState(3);
    }

    private class OnlineResponse {
        public byte[] bytes;
        public OnlineResponse(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    public byte[] nod(byte[] data, byte[] encryptedKey, byte[] iv) {
        // Empty input returns an empty array without touching the key manager.
        if(data.length == 0){
            return new byte[0];
        }
        return keyManager.decryptWithSharedKey(data, encryptedKey, iv);

    }
    public byte[] noe(byte[] data, byte[] encryptedKey, byte[] iv) {
        // As in nod, empty input returns an empty array; otherwise the data is encrypted with the
        // shared key.
        if(data.length == 0){
            return new byte[0];
        }
        return keyManager.encryptWithSharedKey(data, encryptedKey, iv);
    }

    public byte[] nosc(byte[] data) {
        return keyManager.signData(data);
    }

    /**
     * Action 0 opens a recorder at the cache dir's temp.tmp if none exists, appends the frames and
     * returns an empty array. Action 1 appends an empty flagged frame, returns the finished bytes,
     * and always closes and drops the recorder. Any other action returns an empty array.
     */
    public byte[] nove(int action, int width, int height, List<byte[]> frames) {
        long start = System.currentTimeMillis();
        if (action == 0) {
            if (recorder == null) {
                try {
                    recorder = new FrameRecorder();
                    // If opening fails, the recorder is closed and dropped, so no frames reach it
                    // and action 1 returns an empty array.
                    recorder.open(width, height,context.getCacheDir().getAbsolutePath() + "/temp.tmp");
                } catch (IOException e) {
                    e.printStackTrace();
                    recorder.close();
                    recorder = null;
                }finally {
                    elapsedMillis = System.currentTimeMillis() - start;
                    frameCount = 0;
                }
            }
            try {
                for(byte[] frame : frames) {
                    if (recorder != null) {
                        recorder.addFrame(frame, false);
                    }
                }
                return new byte[0];
            } finally {
                // Counted even when no recorder is open.
                frameCount += frames.size();
                elapsedMillis += System.currentTimeMillis() - start;
            }
        }
        else if (action == 1) {
            try {
                byte[] res = new byte[0];
                if (recorder != null) {
                    recorder.addFrame(new byte[0], true);
                    byte[] bytes = recorder.finish();
                    res = bytes;
                }
                return res;
            }
            finally {
                if (recorder != null) {
                    recorder.close();
                }
                recorder = null;
                elapsedMillis += System.currentTimeMillis() - start;
            }
        }
        else {
            return new byte[0];
        }
    }
}
