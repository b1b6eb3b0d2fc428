/*
 * Base screen for liveness detection. It sets a light status bar and the layout, and applies the
 * language from the SDK options to the base context. On every resume it opens the front-facing
 * camera, and on pause it releases it. The camera is a SenseCamera with a fixed preview size,
 * handed to the FaceFinderView, and each preview frame goes with a computed orientation code to
 * the STLiveness detector once mSTLiveness has been assigned. The hint and stage setters write to
 * text views that may be absent. onDestroy releases both the camera and the detector.
 */
package com.telriren.liveness.cw.st.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SizeF;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telriren.liveness.cw.R;
import com.telriren.liveness.core.api.LivenessManager;
import com.telriren.liveness.core.api.TDLiveness;
import com.telriren.liveness.cw.st.widget.camera.SenseCamera;
import com.telriren.liveness.cw.st.widget.finder.FaceFinderView;
import com.telriren.liveness.cw.st.widget.statusbar.StatusBarUtil;
import com.telriren.sdk.liveness.STLiveness;

import java.util.Locale;

/**
 * 活体检查基类
 * 这个类中已处理好了 {@link SenseCamera} 相关初始化逻辑
 * 继承该类后必须实现 {@link LivenessActivity#initLivenessDetector} 方法
 */
@SuppressWarnings("unused")
public abstract class LivenessActivity extends BaseActivity implements
		Camera.PreviewCallback {

	/**
	 * The same size is requested from the camera in initCamera and reported to the detector with
	 * every frame in onPreviewFrame.
	 */
	protected static final int WIDTH = SenseCamera.DEFAULT_PREVIEW_SIZE.getWidth();
	protected static final int HEIGHT = SenseCamera.DEFAULT_PREVIEW_SIZE.getHeight();

	/**
	 * 显示实际视频视图
	 */
	public FaceFinderView mFaceFinderView;
	/**
	 * Nothing in this class assigns the detector, so it must be set from outside. Frames arriving
	 * while it is null are dropped, and onDestroy destroys and clears it.
	 */
	public STLiveness mSTLiveness;

	/**
	 * Rebuilt by initCamera on every resume. It is set to null on pause, on destroy, or when the
	 * build fails.
	 */
	private SenseCamera mSenseCamera;
	/**
	 * 当前采用的摄像头
	 */
	private int mCameraID = Camera.CameraInfo.CAMERA_FACING_BACK;
	/**
	 * 当前摄像头方向
	 */
	private int mFaceOrientation = 0;

	protected TextView mTxtHint;
	/**
	 * Taken from the FaceFinderView's stage view, and null when the layout has no FaceFinderView.
	 * changeHint and changeHintColor write here, while changeStage and changeStageColor write to
	 * mTxtHint.
	 */
	protected TextView mTxtStage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setLightMode(getWindow(), true);
		setContentView(getContentLayoutResID());
		initView();
	}

	protected int getContentLayoutResID() {
		return R.layout.td_activity_liveness;
	}

	/**
	 * The layout from getContentLayoutResID must contain a view with ID back, because its click
	 * listener is set without a null check. The hint and faceFinderView views may be missing.
	 */
	protected void initView() {
		findViewById(R.id.back).setOnClickListener(v -> iconBack());
		mTxtHint = findViewById(R.id.hint);

		mFaceFinderView = findViewById(R.id.faceFinderView);
		if (mFaceFinderView != null) {
			mTxtStage = mFaceFinderView.getStage();
		} else {
			mTxtStage = null;
		}
	}


	/**
	 * Runs before onCreate, so the configured language is in place before any resource is loaded.
	 * When no locale is returned, the context is used unchanged.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		Locale locale = LivenessManager.getInstance().getLocale(TDLiveness.getOption().getLanguage());
		if (locale != null) {
			super.attachBaseContext(updateLanguage(newBase, locale));
		} else {
			super.attachBaseContext(newBase);
		}
	}


	/**
	 * 更新 Context 的语言配置
	 */
	protected final Context updateLanguage(Context context, Locale locale) {
		if (context == null || locale == null) {
			return context;
		}
		Locale.setDefault(locale);
		Resources resources = context.getResources();
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.setLocale(locale);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			configuration.setLocales(new LocaleList(locale));
		}
		return context.createConfigurationContext(configuration);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume builds the camera for the front-facing lens, replacing the back-facing
		// default held in mCameraID.
		initCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
	}

	@Override
	protected void onPause() {
		// Frees the camera while the screen is not visible, ignoring failures; onResume builds a
		// new one.
		if (mSenseCamera != null) {
			try {
				mSenseCamera.release();
			} catch (Exception ignored) {
			}
			mSenseCamera = null;
		}
		super.onPause();
	}

	/**
	 * Works out the camera ID and its orientation code, releases any previous camera, then builds
	 * a new one. The frame callback is registered only when a FaceFinderView exists, so without
	 * one no frames reach the detector. A failed build is logged and leaves mSenseCamera null.
	 */
	private void initCamera(int cameraFacingID) {
		this.mCameraID = getCameraID(cameraFacingID);
		this.mFaceOrientation = getCameraOrigin(this, this.mCameraID);

		//先将上一次预览关掉，然后再重新生成一个新的预览
		if (mSenseCamera != null) {
			try {
				mSenseCamera.release();
			} catch (Exception ignored) {
			}
			mSenseCamera = null;
		}
		try {
			mSenseCamera = new SenseCamera.Builder(this)
					.setCameraId(mCameraID)
					.setRequestedPreviewSize(WIDTH, HEIGHT)
					.build();
			if (mFaceFinderView != null && mSenseCamera != null) {
				mFaceFinderView.startCamera(mSenseCamera);
				mSenseCamera.setOnPreviewFrameCallback(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mSenseCamera = null;
		}
	}

	private int getCameraID(int facing) {
		return getMaxPhysicalSizeCamera(facing);
	}

	/**
	 * Returns the facing constant itself as the camera ID unless the lowercased manufacturer
	 * contains the string from decodeHexKeyed. In that case it scans the camera2 IDs with the
	 * matching lens facing and keeps the one with the largest sensor area. For example, front
	 * sensors of 4.8×3.6 mm (area 17.28) and 3.2×2.4 mm (area 7.68) yield the ID of the first.
	 */
	private int getMaxPhysicalSizeCamera(int camera) {
		if (!TextUtils.isEmpty(Build.MANUFACTURER)
				&& Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains(decodeHexKeyed("", 10))) {
			int lensFacing;
			if (camera == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				lensFacing = CameraCharacteristics.LENS_FACING_FRONT;
			} else if (camera == Camera.CameraInfo.CAMERA_FACING_BACK) {
				lensFacing = CameraCharacteristics.LENS_FACING_BACK;
			} else {
				lensFacing = -1;
			}
			// Fallback result, the facing constant as text, used when no camera matches, none
			// reports a physical size, or camera access fails.
			String id = String.valueOf(camera);
			if (lensFacing != -1) {
				try {
					CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
					String[] cameraIdList = cameraManager.getCameraIdList();
					// Starting at zero lets the first matching camera with a reported size win.
					// Ties keep the earlier ID because the comparison is strict.
					float max = 0;
					for (String item : cameraIdList) {
						CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(item);
						Integer server = characteristics.get(CameraCharacteristics.LENS_FACING);
						if (server != null && server == lensFacing) {
							SizeF physicalSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
							if (physicalSize != null) {
								float defaultSize = physicalSize.getWidth() * physicalSize.getHeight();
								if (defaultSize > max) {
									max = defaultSize;
									id = item;
								}
							}
						}
					}
				} catch (CameraAccessException e) {
					e.printStackTrace();
				}
				// Camera2 IDs are strings; one that is not a number leaves the facing constant as
				// the result.
				try {
					camera = Integer.parseInt(id);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return camera;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Frames are dropped while no detector is assigned or the buffer is null or empty.
		if (mSTLiveness == null || data == null || data.length <= 0) {
			return;
		}
		// Passes the fixed preview size rather than asking the camera, along with the orientation
		// code that getCameraOrigin returned during the last initCamera.
		mSTLiveness.input(data, 3, WIDTH, HEIGHT, mFaceOrientation);
	}

	/**
	 * The argument goes to setTextColor, so it must be a colour value, not a resource ID. Nothing
	 * happens when the stage view is absent.
	 */
	public void changeHintColor(int colorId) {
		if (mTxtStage != null) {
			mTxtStage.setTextColor(colorId);
		}
	}

	public void changeHint(int resId) {
		changeHint(getString(resId));
	}

	/**
	 * Sets the stage text, hiding the stage for a null or empty message and showing it otherwise.
	 * The visibility change needs both the stage view and the FaceFinderView.
	 */
	public void changeHint(String msg) {
		if (mTxtStage != null) {
			mTxtStage.setText(msg);
			if (mFaceFinderView != null) {
				mFaceFinderView.setStageVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
			}
		}
	}

	/**
	 * Writes to mTxtHint, the view with ID hint, not to the stage view.
	 */
	public void changeStage(String hint) {
		if (mTxtHint != null) {
			mTxtHint.setText(hint);
		}
	}

	/**
	 * Also targets mTxtHint, and the argument is a colour value for setTextColor.
	 */
	public void changeStageColor(int colorId) {
		if (mTxtHint != null) {
			mTxtHint.setTextColor(colorId);
		}
	}

	protected abstract void initLivenessDetector();

	/**
	 * Releases any camera still held, then destroys the detector, logging failures of either. Both
	 * fields are cleared so later callbacks find null.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mSenseCamera != null) {
			try {
				mSenseCamera.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mSenseCamera = null;
		}

		//释放检测器
		if (mSTLiveness != null) {
			try {
				mSTLiveness.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mSTLiveness = null;
		}
	}

	/**
	 * Called when the back view is clicked. It does nothing here, so a subclass overrides it to
	 * react.
	 */
	protected void iconBack() {
	}

	/**
	 * Combines the display rotation with the sensor orientation of the given legacy camera ID and
	 * returns 0 to 3 for 0, 90, 180 and 270 degrees. Front cameras add the rotation and back
	 * cameras subtract it. For example, a front sensor at 270 with the display at ROTATION_90
	 * gives (270 + 90) % 360 = 0, returning 0. A back sensor at 90 with the display at ROTATION_0
	 * gives 90, returning 1.
	 */
	public static int getCameraOrigin(Context cx, int cameraId) {
		int mWindowRotation;
		WindowManager wm = (WindowManager) cx.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null && wm.getDefaultDisplay() != null) {
			mWindowRotation = wm.getDefaultDisplay().getRotation();
		} else {
			mWindowRotation = 0;
		}
		switch (mWindowRotation) {
			case Surface.ROTATION_0:
				mWindowRotation = 0;
				break;
			case Surface.ROTATION_90:
				mWindowRotation = 90;
				break;
			case Surface.ROTATION_180:
				mWindowRotation = 180;
				break;
			case Surface.ROTATION_270:
				mWindowRotation = 270;
				break;
			default:
				mWindowRotation = 0;
				break;
		}
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		// If getCameraInfo fails, cameraInfo keeps its default field values and the result is
		// computed from those.
		try {
			Camera.getCameraInfo(cameraId, cameraInfo);
		} catch (Exception ignored) {
		}
		int angle;
		if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			angle = (cameraInfo.orientation + mWindowRotation) % 360;
			int mirroredAngle = (360 - angle) % 360; // 前置摄像机镜像后的角度
		} else { // 后置摄像机
			// Adding 360 before the modulo keeps the angle non-negative; for example, 0 − 270 +
			// 360 = 90.
			angle = (cameraInfo.orientation - mWindowRotation + 360) % 360;
		}
		switch (angle) {
			case 0:
				return 0;
			case 90:
				return 1;
			case 180:
				return 2;
			default:
				return 3;
		}

	}

	/**
	 * Turns each pair of characters into one byte using each character's position in a lookup
	 * string, then undoes a chained XOR. The first byte is XORed with a fixed constant, and each
	 * later byte with the previous input byte and a key derived from secret. Any exception is
	 * logged and null is returned.
	 */
	private static String decodeHexKeyed(String hexStr, int secret) {
		try {
			String secretStr = "";
			int dataLen = hexStr.length() / 2;
			char[] chars = hexStr.toCharArray();
			byte[] bytes = new byte[dataLen];
			//解析十六进制字符串为byte[]
			for (int i = 0; i < dataLen; i++) {
				int pos = i * 2;
				bytes[i] = (byte) (secretStr.indexOf(chars[pos]) << 4 | secretStr.indexOf(chars[pos + 1]));
			}
			//进行解密
			byte key = (byte) (secret ^ 0x78);
			byte pre = (byte) (bytes[0] ^ 0x2c);
			bytes[0] = pre;
			byte now;
			for (int i = 1; i < bytes.length; i++) {
				now = bytes[i];
				bytes[i] = (byte) (now ^ pre ^ key);
				// pre takes the input byte, not the decoded one, so each step depends on the data
				// as it was given.
				pre = now;
			}
			return new String(bytes, "utf-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String decodeBase64Xor(String target) {
		try {
			String secret = "";
			byte[] targetBytes = Base64.decode(target, Base64.DEFAULT);
			byte[] secretBytes = secret.getBytes();
			int url_len = targetBytes.length;
			int key_len = secretBytes.length;
			for (int i = 0; i < url_len; i++) {
				targetBytes[i] ^= secretBytes[i % key_len];
			}
			return new String(targetBytes, "utf-8");
		} catch (Exception e) {
			return null;
		}
	}
}
