/*
 * Exposes the risk SDK to uni-app JavaScript as a module. initTongDunConfig builds TDRisk options
 * from the passed JSON and starts the SDK with the module's host context. getBlackBox and
 * getBlackBoxSync read a token from TDRisk, either as a return value or through a callback.
 * showLiveness runs a liveness check on the UI thread. getInstalledApps does not use the SDK and
 * lists launcher apps from PackageManager. Replies are fastjson objects whose "code" is "success",
 * "error", or, for a liveness failure, the SDK's own code.
 */
package com.misalin.tongdun;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.telriren.mobrisk.TDErrorCodeCallback;
import com.telriren.mobrisk.TDRisk;
import com.telriren.mobrisk.TDRiskCallback;
import com.telriren.mobrisk.TDRiskLivenessCallback;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同盾风控 uni-app 插件模块
 */
public class TongDunPlugin extends UniModule {



    /**
     * Runs off the UI thread and returns straight to JavaScript: success gives code "success" plus
     * blackBox, and any exception gives code "error" with its message, which may be null.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject getBlackBox(){
        String blackBox = "";
        JSONObject response = new JSONObject();
        Log.i("TongDun","blackBox 1" );
        try {
            blackBox = TDRisk.getBlackBox();
            Log.i("TongDun","blackBox =" + blackBox);

            response.put("code","success");
            response.put("blackBox",blackBox);

        } catch (Exception e) {
            response.put("code","error");
            response.put("msg",e.getMessage());
            Log.i("TongDun",String.valueOf(e.getMessage()));
        }
        return response;
    }

    // 同盾初始化
    /*
* {
*   "partner": "<partner>",//同盾应用程序名
*   "appKey": "<app-key>",//同盾分配的APPKEY
    "country": "<country>", //读取但未使用，固定使用 TDRisk.COUNTRY_IDNA
* }
* */
    @UniJSMethod(uiThread = false)
    public void initTongDunConfig(JSONObject options){
        // Logs only the option keys, so partner and appKey values never reach the log; a null
        // options object throws here, before the try blocks, and the exception leaves the method.
        Log.i("TongDun","initTongDunConfig options = " + options.keySet());

        String  partner = options.getString("partner");
        String appKey = options.getString("appKey");
        String country = options.getString("country");
        TDRisk.Builder riskOptions = new TDRisk.Builder()
                .partner(partner)
                .appKey(appKey)
                .country(TDRisk.COUNTRY_IDNA) ;


        // Registered before initWithOptions; the listener only logs the code and message, and
        // nothing from it is sent back to JavaScript.
        TDRisk.setOnErrorCodeListener(new TDErrorCodeCallback() {
            @Override
            public void onResult(final int errorCode, final String errMsg) {
                Log.i("TongDun","initTongDunConfig errorCode = " + errorCode + " errMsg = " + errMsg);

            }
        });
        Log.i("TongDun","initTongDunConfig ============");

        // An initialisation failure is logged and swallowed, so JavaScript gets no signal and the
        // method still goes on to request a token.
        try {
            TDRisk.initWithOptions( mUniSDKInstance.getContext(), riskOptions);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("TongDun","initTongDunConfig = " +e.getMessage());

        }
        // Requests a token once with an empty callback, so the value is dropped; a thrown
        // exception is only logged.
        try {
            TDRisk.getBlackBox(new TDRiskCallback() {
                @Override
                public void onEvent(String blackBox) {
                }
            });
        } catch (Exception e) {
            Log.i("TongDun","initTongDunConfig getBlackBoxSync err =" + e.getMessage());
        }
    }

    /**
     * 同盾  通过回调获取  blackBox
     */
    @UniJSMethod(uiThread = false)
    public void getBlackBoxSync(final UniJSCallback callback){
        // The result reaches JavaScript only through callback: the SDK's onEvent sends code
        // "success" with the token, and an exception thrown while requesting sends code "error"
        // instead.
        Log.i("TongDun","getBlackBoxSync 1" );
        try {
            TDRisk.getBlackBox(new TDRiskCallback() {
                @Override
                public void onEvent(String blackBox) {
                    Log.i("TongDun","getBlackBoxSync s = " + blackBox);
                    JSONObject resultObject = new JSONObject();
                    resultObject.put("code","success");
                    resultObject.put("blackBox",blackBox);
                    callback.invoke(resultObject);
                }
            });

        } catch (Exception e) {
            JSONObject resultObject = new JSONObject();
            resultObject.put("code","error");
            resultObject.put("msg",e.getMessage());
            Log.i("TongDun","getBlackBoxSync err =" + e.getMessage());
            callback.invoke(resultObject);
        }
    }

    /**
     * 同盾 活体识别
     * {"license":"<license>"}
     */
    @UniJSMethod(uiThread = true)
    public void showLiveness(JSONObject options,final UniJSCallback callback){
        // Runs on the UI thread; reading keySet on a null options object throws before the try, so
        // callback is never invoked in that case.
        Log.i("TongDun","showLiveness 1" + options.keySet());
        try {
            String  license = options.getString("license");
            Log.i("TongDun","license received");

            // onSuccess sends code "success" with the SDK result; onError passes the SDK's own
            // code and message through, while seqId is only logged and not returned.
            TDRisk.showLiveness(license, new TDRiskLivenessCallback() {
                @Override
                public void onSuccess(String result) {
                    Log.i("TongDun", "验证完成: " + result);
                    JSONObject resultObject = new JSONObject();
                    resultObject.put("code","success");
                    resultObject.put("result",result);
                    callback.invoke(resultObject);
                }

                @Override
                public void onError(String code, String message, String seqId) {
                    Log.i("TongDun", "验证失败!, " + "错误码:" + code +", 错误内容:" + message +", seqid"+ seqId);
                    JSONObject resultObject = new JSONObject();
                    resultObject.put("code",code);
                    resultObject.put("msg",message);
                    callback.invoke(resultObject);
                }
            });
        } catch (Exception e) {
            // Covers failures while reading the license or starting the check, mapping them to
            // code "error".
            JSONObject resultObject = new JSONObject();
            resultObject.put("code","error");
            resultObject.put("msg",e.getMessage());
            Log.i("TongDun","showLiveness err =" + e.getMessage());
            callback.invoke(resultObject);
        }
    }

    /**
     * 获取应用程序列表
     */
    @UniJSMethod(uiThread = false)
    public void getInstalledApps(final UniJSCallback callback){
        List<Map<String, Object>> appList = new ArrayList<>();
        try {
            // 使用 Context 获取 PackageManager
            PackageManager packageManager = mUniSDKInstance.getContext().getPackageManager();

            // 创建一个 Intent 来筛选应用
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // An app with several launcher activities yields one entry per activity, so a package
            // can appear more than once.
            intent.addCategory(Intent.CATEGORY_LAUNCHER); // 只获取启动器中的应用

            // 查询安装的应用信息
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);

            for (ResolveInfo info : resolveInfoList) {
                String packageName = info.activityInfo.packageName; // 应用包名
                // Entries with a null or empty package name are dropped.
                if (packageName != null && !packageName.isEmpty()) {
                    Map<String, Object> appInfo = new HashMap<>();
                    appInfo.put("packageName", packageName);
                    appInfo.put("appName", info.loadLabel(packageManager).toString()); // 应用名称

                    try {
                        // 获取版本信息
                        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                        appInfo.put("versionName", packageInfo.versionName != null ? packageInfo.versionName : "");
                        // getLongVersionCode exists only from API 28 (P); older devices fall back
                        // to the int versionCode, which the conditional widens to a long, so both
                        // branches store a long.
                        appInfo.put("versionCode", Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                                ? packageInfo.getLongVersionCode()
                                : packageInfo.versionCode); // 版本号

                        // 设置时间
                        appInfo.put("installtime", packageInfo.firstInstallTime); // 安装时间
                        // Both times come from PackageInfo as milliseconds since the epoch.
                        appInfo.put("updatetime", packageInfo.lastUpdateTime); // 更新时间

                        // 判断应用是否为系统应用
                        boolean isSystemApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        appInfo.put("type", isSystemApp ? "0" : "1"); // 以字符串形式赋值
                    } catch (PackageManager.NameNotFoundException e) {
                        // 如果无法获取包信息，使用默认值
                        appInfo.put("versionName", "");
                        // The fallback keeps the same keys and value types as the normal branch,
                        // so every entry has the same shape; type becomes "none" here instead of
                        // "0" or "1".
                        appInfo.put("versionCode", 0L);
                        appInfo.put("installtime", 0L);
                        appInfo.put("updatetime", 0L);
                        appInfo.put("type", "none"); // 默认值，无法确定应用类型
                    }

                    appList.add(appInfo); // 将应用信息添加到列表中
                }
            }

            // The whole list is sent in one invoke, and may be empty.
            callback.invoke(appList);
        } catch (Exception e) {
            // 捕获并处理异常
            e.printStackTrace();
            // Any other failure, for example no host context, sends null instead of a list, so
            // callers must handle both.
            callback.invoke(null);
        }
    }


}
