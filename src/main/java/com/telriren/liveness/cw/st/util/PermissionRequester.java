/*
 * Requests runtime permissions for an activity and reports the outcome through a Callback.
 * requestPermissions reports success at once when every permission is already granted, and
 * otherwise asks the system for the missing ones. The activity must pass its own permission result
 * to onRequestPermissionsResult, which reports success or failure only for the request code stored
 * by the latest request.
 */
package com.telriren.liveness.cw.st.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请器，用于权限管理
 */
public class PermissionRequester {

	/**
	 * Code of the latest request; results carrying any other code are ignored.
	 */
	private int requestCode;
	private final Activity activity;
	private final Callback callback;

	public PermissionRequester(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * 请求权限
	 *
	 * @param permissions 待申请的权限
	 */
	public void requestPermissions(String[] permissions, int requestCode) {
		this.requestCode = requestCode;
		if (hasPermissions(permissions)) {
			if (this.callback != null) {
				this.callback.onPermissionSuccess(requestCode);
			}
		} else {
			List<String> deniedPerm = getDeniedPermissions(permissions);
			ActivityCompat.requestPermissions(activity,
					deniedPerm.toArray(new String[0]), requestCode);
		}
	}

	/**
	 * 返回未授权的权限
	 *
	 * @param permissions 所有权限
	 * @return 未授权的权限
	 */
	private List<String> getDeniedPermissions(String[] permissions) {
		List<String> deniedPermissions = new ArrayList<>();
		for (String permission : permissions) {
			int result = ContextCompat.checkSelfPermission(activity, permission);
			boolean shouldShowReason = ActivityCompat.shouldShowRequestPermissionRationale(
					activity, permission);
			// A permission is also requested again when the system says a rationale should be
			// shown, even if it is already granted.
			if (result != PackageManager.PERMISSION_GRANTED || shouldShowReason) {
				deniedPermissions.add(permission);
			}
		}
		return deniedPermissions;
	}

	private boolean hasPermissions(String[] permissions) {
		// Below API 23 permissions are granted at install, so every check passes here.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		for (String permission : permissions) {
			int result = ContextCompat.checkSelfPermission(activity, permission);
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * An empty array counts as all granted, so a result with no entries reports success.
	 */
	private boolean allGranted(int[] grantResults) {
		for (int grantResult : grantResults) {
			if (grantResult != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		if (this.callback != null) {
			if (requestCode == this.requestCode) {
				boolean allPermissionsGranted = allGranted(grantResults);
				if (allPermissionsGranted) {
					callback.onPermissionSuccess(requestCode);
				} else {
					callback.onPermissionFail(requestCode);
				}
			}
		}
	}

	public interface Callback {

		void onPermissionSuccess(int requestCode);

		void onPermissionFail(int requestCode);
	}
}
