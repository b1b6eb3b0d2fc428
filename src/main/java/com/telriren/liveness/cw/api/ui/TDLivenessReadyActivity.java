/*
 * Shows a guide screen before the liveness check and hands over to TDLivenessActivity, either at
 * once or when the start view is tapped. Its base context is rebuilt with the locale taken from
 * the SDK option's language, so resources load in that language. Leaving through the back view,
 * the system back gesture or onBackPressed reports event 20711 through LivenessManager and then
 * finishes on the main thread. onDestroy clears the manager's running flag.
 */
package com.telriren.liveness.cw.api.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import com.telriren.liveness.cw.R;
import com.telriren.liveness.core.api.LivenessManager;
import com.telriren.liveness.core.api.TDLiveness;
import com.telriren.liveness.cw.st.module.TDLivenessActivity;
import com.telriren.liveness.cw.st.util.ThreadHelper;
import com.telriren.liveness.cw.st.widget.statusbar.StatusBarUtil;

import java.util.Locale;

/**
 * 活体检测指引界面
 */
public class TDLivenessReadyActivity extends Activity {
    private TextView tvStart;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightMode(this.getWindow(), true);
        setContentView(R.layout.td_activity_liveness_ready);
        initView();
        initListener();

        // 跳过引导 直接进入
        boolean skip =  getIntent().getBooleanExtra(decodeHexXor("",3), false);
        // A missing extra defaults to false, which goes straight to detection and closes this
        // screen; only a true value keeps the guide visible and wires up back handling.
        if (!skip) {
            this.startLivenessActivity();
        }else {//监听返回键
            // From Android 13 back is delivered through OnBackInvokedDispatcher, so the callback
            // is registered there; on older versions only onBackPressed below handles back.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                (this).getOnBackInvokedDispatcher()
                        .registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, new OnBackInvokedCallback() {
                            @Override
                            public void onBackInvoked() {
                                finishActivity();
                            }
                        });
            }
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // This runs before onCreate, so the locale is in place when resources are first resolved;
        // a null locale leaves the context as given.
        Locale locale = LivenessManager.getInstance().getLocale(TDLiveness.getOption().getLanguage());

        if (locale != null) {
            super.attachBaseContext(updateLanguage(newBase, locale));
        }else {
            super.attachBaseContext(newBase);
        }
    }


    /**
     * Returns a context whose configuration carries the given locale; a null context or locale
     * returns the context unchanged.
     */
    protected final Context updateLanguage(Context context, Locale locale) {
        if (context == null || locale == null) {
            return context;
        }
        // This also changes the process-wide default Locale, which affects formatting anywhere
        // else in the app.
        Locale.setDefault(locale);
        // 获取当前手机默认的配置
        Resources resources = context.getResources();
        // The configuration is copied so the resources' own configuration object is left
        // untouched.
        Configuration configuration = new Configuration(resources.getConfiguration());
        // 设置语言 Locale 对象
        configuration.setLocale(locale);
        // LocaleList exists only from API 24, so older versions rely on setLocale alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        }
        // 创建新的上下文
        return context.createConfigurationContext(configuration);
    }




    private void initView() {
        tvStart = findViewById(R.id.td_tv_start);
    }

    public void initListener() {
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLivenessActivity();
            }
        });

        // The back view reports the exit before closing, just like the system back paths.
        findViewById(R.id.td_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    /**
     * 启动活体检测界面
     */
    final void startLivenessActivity() {
        // Finishing right after the start keeps the guide out of the back stack; the detection
        // activity gets no extras from here.
        startActivity(new Intent(this, TDLivenessActivity.class));
        finish();
    }

    /**
     * finish准备界面
     */
    final void finishActivity() {
        // The same code 20711 goes to both the callback and the log, each with its own decoded
        // message; both reports run on the calling thread before finish is posted.
        LivenessManager.getInstance().reportCallback(20711, decodeHexXor("", 59));
        LivenessManager.getInstance().reportLog(20711, decodeHexXor("", 4));
        // finish is handed to ThreadHelper.runOnMain, and any Throwable it raises is ignored.
        ThreadHelper.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    finish();
                } catch (Throwable e) {
                    // ignore result
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        try {
            // super.onBackPressed finishes the activity by default before the exit is reported; if
            // it throws, the report is skipped and the error is swallowed.
            super.onBackPressed();
            finishActivity();
        } catch (Throwable e) {
            // ignore result
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears LivenessManager's public running flag whenever this screen is destroyed,
        // whichever path finished it.
        LivenessManager.getInstance().isRunning = false;
    }


    /**
     * Turns each character pair into one byte, high nibble first, by the characters' positions in
     * an alphabet string. It then undoes a chain in which each byte after the first was XORed with
     * the previous encoded byte and the adjusted key. Any exception is printed and yields null.
     */
    private static String decodeHexXor(String s, int key) {
        try {
            int b = s.length() / 2;
            char[] ch = s.toCharArray();
            byte[] bytes = new byte[b];
            String key1 = "";

            for (int i = 0; i < b; ++i) {
                int byteValue = String.valueOf(key1).indexOf(ch[i * 2]) << 4; //左移四位
                bytes[i] = (byte) (byteValue |String.valueOf(key1).indexOf(ch[i * 2 + 1]));
            }

            // For a key argument of 3, the effective key is 3 ^ 33 = 34.
            key = key ^ 33;
            bytes[0]=(byte) (bytes[0]^5);
            byte other = bytes[0];
            // With encoded bytes e0, e1, e2, output byte 1 is (e0 ^ 5) ^ e1 ^ key and output byte
            // 2 is e1 ^ e2 ^ key, so only the first predecessor is the unmasked byte.
            for(int i = 1; i < b; ++i) {
                int previous = other;
                byte current = bytes[i];
                bytes[i] = (byte)(previous ^ current ^ key);
                other = current;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Base64-decodes with flag 0, the default, then XORs each byte with the key byte at its index
     * modulo the key length; any failure returns null.
     */
    private static String decodeBase64Xor(String s) {
        {
            byte[] decoded = null;

            try {
                decoded = Base64.decode(s, 0);
                int length = decoded.length;
                byte[] keyBytes = "".getBytes();
                int keyLength = keyBytes.length;

                for(int i = 0; i < length; ++i) {
                    decoded[i] = (byte)(decoded[i] ^ keyBytes[i % keyLength]);
                }

                return new String(decoded, "");
            } catch (Exception e) {
                return null;
            }
        }
    }



}
