/*
 * Runs a camera liveness check screen. It first secures camera permission, then posts to a server
 * for a token and licence content, builds a detector configuration from model assets copied on a
 * background thread, and starts the detector on the main thread. The detector drives the UI
 * through listener callbacks for face quality, stage progress and the final result. It also calls
 * uploadData twice: first to trade data for a scene ID and an encrypted payload, then to submit
 * signed data whose fraud result becomes the stored outcome. Failures are reported to
 * LivenessManager as numeric codes and end the screen through finishActivity.
 */
package com.telriren.liveness.cw.st.module;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.telriren.liveness.cw.R;
import com.telriren.liveness.core.api.LivenessManager;
import com.telriren.liveness.core.api.TDLiveness;
import com.telriren.liveness.cw.api.reflect.ReflectCaller;
import com.telriren.liveness.cw.api.stringdecode.StringDecoder;
import com.telriren.liveness.cw.st.base.LivenessActivity;
import com.telriren.liveness.cw.st.constants.ModelFiles;
import com.telriren.liveness.cw.st.httpclient.ApiRequests;
import com.telriren.liveness.cw.st.util.AssetCopier;
import com.telriren.liveness.cw.st.util.BrightnessController;
import com.telriren.liveness.cw.st.util.PermissionRequester;
import com.telriren.liveness.cw.st.util.ThreadHelper;
import com.telriren.liveness.cw.st.widget.finder.childs.DotCircularProgressView;
import com.telriren.liveness.cw.st.widget.statusbar.StatusBarUtil;
import com.telriren.sdk.liveness.OnLivenessListener;
import com.telriren.sdk.liveness.OnlineCallback;
import com.telriren.sdk.liveness.STLiveness;
import com.telriren.sdk.liveness.constants.STLivenessStage;
import com.telriren.sdk.liveness.model.Location;
import com.telriren.sdk.liveness.model.STResult;
import com.telriren.sdk.liveness.model.config.DetectorConfig;
import com.telriren.sdk.liveness.model.config.ModelsConfig;

import org.json.JSONObject;

import java.security.AccessController;

/**
 * Acts as both the permission callback and the detector listener, so permission results and every
 * detector event arrive on this one instance.
 */
public class TDLivenessActivity extends LivenessActivity implements PermissionRequester.Callback, OnLivenessListener {
    /**
     * Matched in onPermissionSuccess and onPermissionFail; results carrying any other request code
     * are ignored by both.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    private View mContainer;
    private PermissionRequester mPermissionHelper;
    private BrightnessController mScreenBrightnessHelper;

    private ImageView tipsImageView;
    private AnimationDrawable actionAnimation; // 启动帧动画

    //业务参数
    String scene = "";//服务端返回的场景ID, 用于检测后上传
    /**
     * Cleared each time detector setup begins and set from the second upload response, which is
     * then stored as the session result.
     */
    String FraudResult = ""; //服务端返回的风险标识结果
    /**
     * Gates onPreviewFrame: true only after onInit reports code 0, and set back to false on a
     * failed init or when the final result arrives.
     */
    private boolean isInput = false;    //表示是否可以往检测器输入视频或者图片
    /**
     * Set to true on quality status 0; nothing in this class resets it.
     */
    private boolean isFoundFace = false;    //表示是否已检测到人脸
    /**
     * Reset when the detector is created and again just before start, so the timing measures from
     * the moment detection actually begins.
     */
    long timeMillis = System.currentTimeMillis(); //活体耗时统计

    /**
     * Makes checkCameraPermission act once per instance, even while a permission request is still
     * pending.
     */
    private boolean isPermissionChecked = false; // 标记权限是否已检查
    /**
     * Set by errorCodeProcess on any non-zero detector code; the upload callbacks check it and
     * drop late server responses once the check has failed.
     */
    boolean isFailed = false; //给活检失败的状态加标识用于过滤图片结果

    /**
     * Launches with a plain intent and no extras; the session inputs come from the LivenessManager
     * and TDLiveness singletons.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TDLivenessActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutResID() {
        return R.layout.td_activity_liveness_color;
    }

    @Override
    protected void initView() {
        // Sets the default head image and resets progress to 0 before the permission check, which
        // may start detector setup straight away.
        super.initView();
        mContainer = findViewById(R.id.container);
        tipsImageView = (ImageView) findViewById(R.id.td_live_tips_imageview);
        if (tipsImageView != null) {
            tipsImageView.setImageResource(R.drawable.td_live_head_default);
            tipsImageView.setVisibility(View.VISIBLE);
        }
        if (mFaceFinderView != null) {
            mFaceFinderView.setProgress(0);
        }
        // The helper must exist before checkCameraPermission, because the denied branch calls
        // requestPermissions on it.
        mPermissionHelper = new PermissionRequester(this, this);
        checkCameraPermission();
            // On API 33 and above, the system back gesture is routed to iconBack through the
            // dispatcher, so it reports the same cancel code as the back icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                        OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                        new OnBackInvokedCallback() {
                            @Override
                            public void onBackInvoked() {
                                iconBack();
                            }
                        }
                );
            }
    }

    @Override
    protected void iconBack() {
        // Reports code 20712 to both the callback and the log, then closes; any throwable is
        // caught so a back press cannot crash the screen.
        try {
            LivenessManager.getInstance().reportCallback(20712, decodeHexKeyed("", 112));
            LivenessManager.getInstance().reportLog(20712, decodeHexKeyed("", 91));
            finishActivity();
        } catch (Throwable throwable) {
        }
    }

    /**
     * Below API 23, permissions are granted at install time, so setup starts directly. Otherwise
     * setup starts if the permission is already held, or a request is made whose answer comes back
     * through onPermissionSuccess or onPermissionFail.
     */
    private void checkCameraPermission() {
        // 防止重复检查权限
        if (isPermissionChecked) {
            return;
        }
        String[] permissions = new String[]{""};
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initLivenessDetector();
        } else if (ContextCompat.checkSelfPermission(this, "") == PackageManager.PERMISSION_GRANTED) {
            initLivenessDetector();
        } else {
            mPermissionHelper.requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        }
        // Set in every branch, including a pending request, so a second call cannot issue a
        // duplicate permission request.
        isPermissionChecked = true;
    }

    @Override
    public void onPermissionSuccess(int requestCode) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            initLivenessDetector();
        }
    }

    @Override
    public void onPermissionFail(int requestCode) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // A denied camera permission reports 20710 and closes the screen, since detection
            // cannot run without frames.
            LivenessManager.getInstance().reportCallback(20710, decodeBase64Xor(""));
            LivenessManager.getInstance().reportLog(20710, decodeHexKeyed("", 63));
            finishActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is required; without it the helper never sees the result and neither
        // onPermissionSuccess nor onPermissionFail fires.
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void initLivenessDetector() {
        // The URL joins StringDecoder.activeKey, a decoded path segment and the current request
        // ID.
        String url = StringDecoder.activeKey + decodeBase64Xor("") + LivenessManager.getInstance().getRequestId();
        // The progress indicator stays up until the detector is created on the main thread, or
        // until an error path dismisses it.
        showProgress();
        // Clears the token and the fraud result first, so a repeated setup never carries values
        // over from an earlier session.
        LivenessManager.getInstance().setToken("");
        FraudResult = "";
        ApiRequests.postParams(url, TDLiveness.getOption().getPartnerCode(), getPackageName(), new ApiRequests.Callback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode = jsonObject.optString(decodeBase64Xor(""));
                    // Only a matching result code continues to token handling; anything else goes
                    // to the else branch, which reports the server's own code and message.
                    if (decodeBase64Xor("").equals(resultCode)) {
                        String tokenResult = jsonObject.optString(decodeBase64Xor(""));
                        LivenessManager.getInstance().setToken(tokenResult);
                        String licenceContent = jsonObject.optString(decodeBase64Xor(""));
                        // A success code with an empty token is still treated as failure: it
                        // reports 50003 with the server message or a default text, then closes.
                        if(TextUtils.isEmpty(tokenResult)) {
                            String msg = jsonObject.optString(decodeHexKeyed("", 27), decodeBase64Xor(""));
                            LivenessManager.getInstance().reportFailure(String.valueOf(50003), msg, tokenResult);
                            finishActivity();
                        } else {
                            // 后台线程准备检测器配置，主线程初始化检测器
                            ThreadHelper.runOnBackground(new Runnable() {
                                @Override
                                public void run() {
                                    final DetectorConfig detectorConfig = getDetectorConfig(licenceContent);
                                    ThreadHelper.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            initDetector(detectorConfig);
                                            dismissProgress();
                                        }
                                    });
                                }
                            });
                        }
                    } else {
                        // Reports the server result code as given, with a message taken from one
                        // field or, if that is missing, from a fallback field, plus a third field
                        // as detail.
                        LivenessManager.getInstance().reportFailure(resultCode, jsonObject.optString(decodeHexKeyed("", 30),
                                jsonObject.optString(decodeBase64Xor(""))), jsonObject.optString(decodeHexKeyed("", 61)));
                        finishActivity();
                    }
                } catch (Throwable e) {
                    // Any parse or handler failure in the response is reported as 60001, closes
                    // the screen and dismisses the progress indicator.
                    LivenessManager.getInstance().reportCallback(60001, e.getMessage());
                    LivenessManager.getInstance().reportLog(60001, e.getMessage());
                    e.printStackTrace();
                    TDLivenessActivity.this.dismissProgress();
                    TDLivenessActivity.this.finishActivity();
                }
            }

            @Override
            public void onError(String error) {
                // Network errors use the same 60001 code as response parse failures.
                LivenessManager.getInstance().reportCallback(60001, error);
                LivenessManager.getInstance().reportLog(60001, error);
                TDLivenessActivity.this.dismissProgress();
                TDLivenessActivity.this.finishActivity();
            }
        });
    }

    /**
     * Copies each of the five model assets into one cache subdirectory and sets the returned file
     * paths on the models builder. A null licence becomes an empty string before it reaches the
     * detector builder. It runs on the background thread started in initLivenessDetector.
     */
    final DetectorConfig getDetectorConfig(String licenceContent) {
        Context context = getBaseContext();
        String cacheDir = context.getCacheDir().getAbsolutePath() + decodeHexKeyed("", 17);

        ModelsConfig modelsConfig = new ModelsConfig.Builder()
                .setHunterModelPath(AssetCopier.copyAssetToFile(context, ModelFiles.hunterModel, cacheDir))
                .setAlignModelPath(AssetCopier.copyAssetToFile(context, ModelFiles.alignModel, cacheDir))
                .setEyeStateModelPath(AssetCopier.copyAssetToFile(context, ModelFiles.eyeStateModel, cacheDir))
                .setHeadPoseModelPath(AssetCopier.copyAssetToFile(context, ModelFiles.headPoseModel, cacheDir))
                .setPageantModelPath(AssetCopier.copyAssetToFile(context, ModelFiles.pageantModel, cacheDir))
                .build();

        DetectorConfig detectorConfig = new DetectorConfig.Builder()
                .setLicenseContent(licenceContent == null ? "" : licenceContent)
                .setModelsConfig(modelsConfig)
                .build();
        return detectorConfig;
    }

    final void initDetector(DetectorConfig detectorConfig) {
        // The init result arrives asynchronously in onInit, because this activity is passed as the
        // listener.
        timeMillis = System.currentTimeMillis();
        // A new detector replaces any earlier mSTLiveness each time setup runs.
        mSTLiveness = new STLiveness();
        mSTLiveness.init(getBaseContext(), detectorConfig, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new controller is created on every resume; onDestroy restores through whichever
        // controller was created last.
        mScreenBrightnessHelper = new BrightnessController();
        mScreenBrightnessHelper.enable(this);
    }

    @Override
    protected void onDestroy() {
        if (mScreenBrightnessHelper != null) {
            mScreenBrightnessHelper.restore();
        }
        if (actionAnimation != null && actionAnimation.isRunning()) {
            actionAnimation.stop(); // 停止动画
        }
        // Clears the shared isRunning flag on LivenessManager before the base class teardown.
        LivenessManager.getInstance().isRunning = false;
        super.onDestroy();
    }

    @Override
    public void uploadData(int index, byte[] data, final OnlineCallback callback) {
        if (index == 1) {
            ApiRequests.postBytes(TDLiveness.getOption().getPartnerCode(),getPackageName(), LivenessManager.getInstance().getSessionId(), data, new ApiRequests.Callback() {
                @Override
                public void onSuccess(String response) {
                    // Once the detector has failed, errorCodeProcess has already reported and
                    // closed, so a late response is ignored.
                    if (isFailed) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A status other than 200 removes two fields, stores the remaining JSON as
                        // the result and closes without calling the callback, so the detector
                        // receives no payload.
                        if (jsonObject.optInt(decodeBase64Xor("")) != 200) {
                            jsonObject.remove(decodeBase64Xor(""));
                            jsonObject.remove(decodeBase64Xor(""));
                            LivenessManager.getInstance().setResult(jsonObject.toString());
                            finishActivity();
                            return;
                        }
                        // Saved for the index 2 upload, which signs its request with this scene.
                        scene = jsonObject.optString(decodeBase64Xor(""));
                        try {
                            // The payload is decoded from Base64 with NO_WRAP and handed back to
                            // the detector. Any exception is rethrown to the outer catch, which
                            // reports 60003 and closes.
                            byte[] encryptData = Base64.decode(jsonObject.optString(decodeBase64Xor("")), Base64.NO_WRAP);
                            //调用内部方法，将信息返回
                            callback.call(encryptData);
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw e;
                        }
                    } catch (Throwable e) {
                        LivenessManager.getInstance().reportCallback(60003, e.getMessage());
                        LivenessManager.getInstance().reportLog(60003, e.getMessage());
                        e.printStackTrace();
                        TDLivenessActivity.this.finishActivity();
                    }
                }

                @Override
                public void onError(String error) {
                    LivenessManager.getInstance().reportCallback(60003, error);
                    LivenessManager.getInstance().reportLog(60003, error);
                    TDLivenessActivity.this.finishActivity();
                }
            });
        } else if (index == 2) {
            // Checked before sending as well, so no second request is made after a detector
            // failure.
            if (isFailed) {
                return;
            }
            // Sends the scene from the first response, device info loaded through ReflectCaller,
            // and the session ID along with the data.
            ApiRequests.postSigned(scene, ReflectCaller.loadInfo(TDLiveness.mContext), LivenessManager.getInstance().getSessionId() , data, new ApiRequests.Callback() {
                @Override
                public void onSuccess(String response) {
                    if (isFailed) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        FraudResult = jsonObject.optString(decodeBase64Xor(""));
                        String encryptBase64 = jsonObject.optString(decodeBase64Xor(""));
                        final boolean isSuccess = !encryptBase64.isEmpty();
                        // An empty string decodes to an empty array, which is still passed to the
                        // callback.
                        byte[] encryptData = Base64.decode(encryptBase64, Base64.NO_WRAP);

                        callback.call(encryptData);
                        // The fraud result is stored after the callback and the screen closes; the
                        // screen only closes here if no earlier step failed.
                        LivenessManager.getInstance().setResult(FraudResult);
                        TDLivenessActivity.this.finishActivity();
                    } catch (Throwable e) {
                        // Parse or callback failures for the second upload are reported as 60002.
                        LivenessManager.getInstance().reportCallback(60002, e.getMessage());
                        LivenessManager.getInstance().reportLog(60002, e.getMessage());
                        TDLivenessActivity.this.finishActivity();
                    }
                }

                @Override
                public void onError(String error) {
                    LivenessManager.getInstance().reportCallback(60002, error);
                    LivenessManager.getInstance().reportLog(60002, error);
                    TDLivenessActivity.this.finishActivity();
                }
            });
        }
    }

    //初始化回调
    @Override
    public void onInit(STResult stResult) {
        // Code 0 enables frame input and starts detection. Any other code disables input and goes
        // through errorCodeProcess, which reports the code and closes.
        if (stResult.code == 0) {
            isInput = true;
            if (mFaceFinderView != null) {
                // post queues the start on the view's UI message queue, so the hollow rectangle is
                // read from the view before detection begins.
                mFaceFinderView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mSTLiveness != null) {
                            mSTLiveness.setTargetRect(mFaceFinderView.getHollowedOutRect());
                            timeMillis = System.currentTimeMillis();//重新记录准备开始的时间
                            mSTLiveness.start();
                        }
                    }
                });
            }
        } else {
            isInput = false;
            errorCodeProcess(stResult);
        }
    }

    //图片输入回调
    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        // Frames are dropped until init succeeds and again after the result, so the detector only
        // gets frames while it is active.
        if (!isInput) {
            return;
        }
        super.onPreviewFrame(bytes, camera);
    }

    // 人脸状态回调
    @Override
    public void onUpdateQualityStatus(int status) {
        // The posting view is shown only for status 1, the out-of-bounds case; every other status
        // hides it.
        if (mFaceFinderView != null) {
            mFaceFinderView.setPostingViewVisibility(status == 1 ? View.VISIBLE : View.GONE);
        }
        // Maps each quality status to a hint. Status 0 and unknown codes clear the hint, and
        // statuses 1 and 9 to 12 share the out-of-bounds message.
        switch (status) {
            case 0:
                //无问题
                isFoundFace = true;
                changeHint("");
                break;
            case 1:
            case 9:
            case 10:
            case 11:
            case 12:
                //人脸超出边界
                changeHint(R.string.td_face_status_out_bound);
                break;
            case 2:
                //人脸被遮挡：遮挡眉毛
                changeHint(R.string.td_face_status_occlusion_brow);
                break;
            case 3:
                // 人脸被遮挡：遮挡眼睛
                changeHint(R.string.td_face_status_occlusion_eye);
                break;
            case 4:
                // 人脸被遮挡：遮挡鼻子
                changeHint(R.string.td_face_status_occlusion_nose);
                break;
            case 5:
                // 人脸被遮挡：遮挡嘴巴
                changeHint(R.string.td_face_status_occlusion_mouth);
                break;
            case 6:
                // 人脸被遮挡：遮挡脸颊
                changeHint(R.string.td_face_status_occlusion_cheek);
                break;
            case 7:
                //人脸太远
                changeHint(R.string.td_face_status_too_far);
                break;
            case 8:
                // 人脸太近
                changeHint(R.string.td_face_status_too_close);
                break;
            case 13:
                // 人脸姿态角度过大
                changeHint(R.string.td_face_status_angle);
                break;
            case 14:
                // 场景过暗
                changeHint(getString(R.string.td_face_status_too_dark));
                break;
            case 15:
                // 场景过亮
                changeHint(R.string.td_face_status_overexposure);
                break;
            case 16:
                // 人脸模糊
                changeHint(R.string.td_face_status_blur);
                break;
            case 17:
                // 人脸闭眼
                changeHint(R.string.td_face_status_close_eye);
                break;
            case 18:
                // 人脸开嘴
                changeHint(R.string.td_face_status_mouth_open);
                break;
            case 19:
                changeHint(getString(R.string.td_face_count_cheek));
                break;
            default:
                changeHint("");
                break;
        }
    }

    /**
     * Picks the stage's animation drawable, then stops the previous animation and starts the new
     * one.
     */
    protected void updateStepView(STLivenessStage livenessStage) {
        if (AccessController.getContext() == null) {
            return;
        }

        if (tipsImageView == null) {
            return;
        }

        if (livenessStage instanceof STLivenessStage.BLINK) {
            tipsImageView.setImageResource(R.drawable.td_live_eye_anim);
            tipsImageView.setVisibility(View.VISIBLE);
        } else if (livenessStage instanceof STLivenessStage.MOUTH) {
            tipsImageView.setImageResource(R.drawable.td_live_mouth_anim);
            tipsImageView.setVisibility(View.VISIBLE);
        } else if (livenessStage instanceof STLivenessStage.NOD) {
            tipsImageView.setImageResource(R.drawable.td_live_head_up_down_anim);
            tipsImageView.setVisibility(View.VISIBLE);
        } else if (livenessStage instanceof STLivenessStage.YAW) {
            tipsImageView.setImageResource(R.drawable.td_live_head_shake_anim);
            tipsImageView.setVisibility(View.VISIBLE);
        } else if (livenessStage instanceof STLivenessStage.COLOR) {
            tipsImageView.setImageResource(R.drawable.td_live_color_anim);
            tipsImageView.setVisibility(View.VISIBLE);
        }  else {
            tipsImageView.setImageResource(R.drawable.td_live_head_default);
            tipsImageView.setVisibility(View.VISIBLE);
        }

        // If the drawable is not an AnimationDrawable, the cast throws before assignment. The
        // exception is ignored, and actionAnimation keeps the earlier, already stopped animation.
        try {
            if (actionAnimation != null && actionAnimation.isRunning()) {
                actionAnimation.stop();
            }
            Drawable drawable = tipsImageView.getDrawable();
            actionAnimation = (AnimationDrawable) drawable;
            if (actionAnimation != null) {
                actionAnimation.start();
            }
        } catch (Exception ignored) {
        }
    }

    //活检每一步进度回调
    @Override
    public void onUpdateStage(STLivenessStage livenessStage) {
        // Unhandled stage types leave the hint empty, so changeStage clears the stage text.
        String hint = "";

        // The four motion stages follow one pattern: a description hint, progress taken from the
        // motion's position in its list, and the matching animation.
        if (livenessStage instanceof STLivenessStage.BLINK) {
            STLivenessStage.BLINK blinkStage = (STLivenessStage.BLINK) livenessStage;
            hint = getString(R.string.td_common_blink_description);
            changeProgress(blinkStage.currentMotion, blinkStage.motions);
            updateStepView(livenessStage);
        } else if (livenessStage instanceof STLivenessStage.MOUTH) {
            STLivenessStage.MOUTH mouthStage = (STLivenessStage.MOUTH) livenessStage;
            hint = getString(R.string.td_common_mouth_description);
            changeProgress(mouthStage.currentMotion, mouthStage.motions);
            updateStepView(livenessStage);
        } else if (livenessStage instanceof STLivenessStage.NOD) {
            STLivenessStage.NOD nodStage = (STLivenessStage.NOD) livenessStage;
            hint = getString(R.string.td_common_nod_description);
            changeProgress(nodStage.currentMotion, nodStage.motions);
            updateStepView(livenessStage);
        } else if (livenessStage instanceof STLivenessStage.YAW) {
            STLivenessStage.YAW yawStage = (STLivenessStage.YAW) livenessStage;
            hint = getString(R.string.td_common_yaw_description);
            changeProgress(yawStage.currentMotion, yawStage.motions);
            updateStepView(livenessStage);
        } else if (livenessStage instanceof STLivenessStage.COLOR) {
            STLivenessStage.COLOR colorStage = (STLivenessStage.COLOR) livenessStage;
            // The colour stage first resets the screen, hint and stage text to white before
            // applying the stage colour.
            changeColor(Color.WHITE);
            changeHintColor(Color.WHITE);
            changeStageColor(Color.WHITE);
            hint = getString(R.string.td_face_status_normal);

            // At index 0 the ring is filled to 100, and the hint slides in from the right by its
            // own width over 500 ms.
            if (colorStage.index == 0) { //第一步颜色恢复正常时
                updateStepView(livenessStage); //提示开始
                if (mFaceFinderView != null) {
                    mFaceFinderView.setProgress(100);
                }
                if (mTxtHint != null) {
                    TranslateAnimation animation = new TranslateAnimation(mTxtHint.getWidth(), 0, 0, 0);
                    animation.setDuration(500);
                    mTxtHint.startAnimation(animation);
                }
                changeColor(colorStage.currentColor); //引导色变为接下来的颜色
            } else {
                changeColor(colorStage.currentColor); //引导色变为下一个颜色
                // At index 5 the tip animation is stopped.
                if (colorStage.index == 5) { //最后一次变色的时候停止动画
                    if (actionAnimation != null && actionAnimation.isRunning()) {
                        actionAnimation.stop();
                    }
                }
            }
        }
        changeStage(hint);
    }

    //终点回调
    @Override
    public void onResult(STResult stResult) {
        // Resets the colours, stops frame input, then animates progress to 100 and switches to the
        // verifying state. A failure code closes the screen through errorCodeProcess. On success
        // the screen stays open for uploadData or onOptionalServerResult to close it.
        changeHintColor(Color.BLACK);
        changeStageColor(Color.BLACK);
        changeColor(Color.WHITE);
        isInput = false;

        if (mFaceFinderView != null) {
            mFaceFinderView.setProgress(100, new DotCircularProgressView.OnProgressAnimatorListener() {
                @Override
                public void onAnimatorEnd() {
                    if (mFaceFinderView != null) {
                        mFaceFinderView.verifying();
                    }
                }
            });
        }
        errorCodeProcess(stResult);
    }

    //服务端可选项结果返回
    @Override
    public void onOptionalServerResult(STResult stResult) {
        // Closes the screen whatever the result carries.
        finishActivity();
    }

    private void initFailure(STResult stResult) {
        onOptionalServerResult(stResult);
    }

    private void startResultActivity(ResultActivity.Result result) {
        ResultActivity.start(this, result);
        finish();
    }

    /**
     * Finds the position of currentStep in motions and sets progress to 100 times that position
     * divided by the length, using integer division. Example: motions of length 4 with a match at
     * position 2 gives 50; length 3 with a match at position 1 gives 33. No match, or a match at
     * position 0, leaves progress unchanged.
     */
    private void changeProgress(int currentStep, int[] motions) {
        if (motions == null || motions.length <= 0) {
            return;
        }
        int currentProgress = -1;
        for (int i = 0; i < motions.length; i++) {
            if (motions[i] == currentStep) {
                currentProgress = i;
                break;
            }
        }
        if (currentProgress <= 0) {
            return;
        }
        if (mFaceFinderView != null) {
            mFaceFinderView.setProgress(100 * currentProgress / motions.length);
        }
    }

    /**
     * Applies one colour to the finder ring, the status bar and the container background so the
     * whole screen changes together.
     */
    private void changeColor(int color) {
        if (mFaceFinderView != null) {
            mFaceFinderView.changeColor(color);
        }
        StatusBarUtil.setStatusBarColor(this, color);
        View container = mContainer;
        if (container != null) {
            container.setBackgroundColor(color);
        }
    }

    /**
     * Zero means success and does nothing. Codes 3001, 3002, 3010 and 3020 to 3023 map to 20703,
     * 1030 maps to 20713, 1050 maps to 20714, and any other code is offset by 20100. For example,
     * code 2 becomes 20102. The mapped code is reported and the screen closed.
     */
    private void errorCodeProcess(STResult stResult) {
        // 错误码统一处理（除成功外都算失败）
        if (stResult.code != 0) {
            isFailed = true;
            //错误码
            int errorCode;
            if (stResult.code == 3001 ||
                    stResult.code == 3002 ||
                    stResult.code == 3010 ||
                    stResult.code == 3020 ||
                    stResult.code == 3021 ||
                    stResult.code == 3022 ||
                    stResult.code == 3023) {
                errorCode = 20703;
            } else if (stResult.code == 1030) {
                errorCode = 20713;
            } else if (stResult.code == 1050) {
                errorCode = 20714;
            } else {
                errorCode = stResult.code + 20100;
            }
            failMessageCallBack(stResult.message, errorCode);
            finishActivity();
            return;
        }
    }

    /**
     * Sends the same code and message to both the callback and the log, then closes.
     */
    private void failMessageCallBack(String message, int errorCode) {
        LivenessManager.getInstance().reportCallback(errorCode, message);
        LivenessManager.getInstance().reportLog(errorCode, message);
        finishActivity();
    }

    @Override
    public void onUpdateFaceRect(Location[] locations) {
    }

    @Override
    public void onUpdateFaceCount(int count) {
    }

    //物理返回按钮处理
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        iconBack();
    }


    /**
     * Posts finish to the main thread, so network callbacks and background work can call this
     * directly.
     */
    final void finishActivity() {
        ThreadHelper.runOnMain(new Runnable() {
            @Override
            public void run() {
                // 统一关闭界面
                TDLivenessActivity.this.finish();
            }
        });
    }

    /**
     * Turns each pair of hex characters into one byte, using the positions of the two characters
     * in the alphabet string as high and low nibbles. The first byte is XORed with a fixed value;
     * each later byte is XORed with a mask from variant and with the previous encoded byte.
     * Returns null if anything throws.
     */
    static String decodeHexKeyed(final String hex, final int variant) {
        String alphabet = "";
        try {
            int outputLength = hex.length() / 2;
            char[] hexChars = hex.toCharArray();
            byte[] result = new byte[outputLength];

            for (int i = 0; i < outputLength; i++) {
                result[i] = (byte) ((alphabet.indexOf(hexChars[i * 2]) << 4) | alphabet.indexOf(hexChars[i * 2 + 1]));
            }

            // The mask depends on variant, so the same hex input decodes differently for different
            // variant values.
            byte mask = (byte) (variant ^ 0x53);
            byte modulus = (byte) (0xff ^ 0xd8);

            // 第1位处理
            result[0] = (byte) (result[0] ^ modulus);

            // 第2位到末尾处理
            byte previousEncrypted = result[0];
            // previousEncrypted keeps the input byte rather than the decoded one, so each output
            // byte depends on two adjacent input bytes.
            for (int i = 1; i < outputLength; i++) {
                byte temp = result[i];
                result[i] = (byte) (previousEncrypted ^ temp ^ mask);
                previousEncrypted = temp;
            }

            return new String(result, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes with default flags, then XORs each byte with the key, cycling through the key
     * by index modulo its length. Returns null on any exception.
     */
    static String decodeBase64Xor(final String encoded) {
        try {
            byte[] decoded = Base64.decode(encoded, 0);
            byte[] key = "".getBytes();
            int decodedLen = decoded.length;
            int keyLen = key.length;
            for (int i = 0; i < decodedLen; i++) {
                decoded[i] ^= key[i % keyLen];
            }
            return new String(decoded, "");
        } catch (Exception e) {
            return null;
        }
    }
}
