/*
 * Base activity for this module's screens. It sets a light status bar before the window is built,
 * and keeps the screen on only while the activity is in the foreground. It also offers helpers
 * that show or dismiss a progress dialog by handing a task, built with this activity, to the UI
 * thread, so subclasses can call them from any thread. Two private static string decoders are kept
 * alongside.
 */
package com.telriren.liveness.cw.st.base;

import android.os.Bundle;
import android.util.Base64;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.telriren.liveness.cw.st.widget.dialog.MessageDialog;
import com.telriren.liveness.cw.st.widget.statusbar.StatusBarUtil;

public class BaseActivity extends FragmentActivity {

    /**
     * 进度条
     */
    protected MessageDialog mProgressDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the window is styled before the superclass restores state
        // or any content is set.
        StatusBarUtil.setLightMode(getWindow(), true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added here and cleared in onPause, so the display is held on only while this screen is
        // visible and in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // --------------------------------------------------------全局加载弹框-----------------------------------------------------------

    /**
     * 显示等待进度框
     */
    protected void showProgress() {
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise, so this is callable from worker threads.
        runOnUiThread(new ShowProgressTask(this));
    }

    /**
     * 显示等待进度框
     *
     * @param id
     */
    protected void showProgress(int id) {
        // Resolves the string resource on the calling thread, then defers to the String overload,
        // which does the UI-thread hand-off.
        showProgress(getString(id));
    }

    /**
     * 显示等待进度框
     *
     * @param msg
     */
    protected void showProgress(String msg) {
        runOnUiThread(new ShowProgressMessageTask(this, msg));
    }

    /**
     * 取消等待进度框
     */
    public void dismissProgress() {
        runOnUiThread(new DismissDialogTask(this));
    }

    /**
     * Builds one byte from each pair of characters, using each character's index in a digit table
     * as the high and low nibble. It then undoes a chained XOR: the first byte is XORed with 122,
     * and every later byte with the previous encoded byte and a mask of key XOR 32. Any exception
     * is printed and null is returned.
     */
    private static String decodeHexKeyed(String hex, int key) {
        // 十六进制解码后，逐字节与前一密文字节及密钥异或还原
        try {
            int n = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[n];
            for (int i = 0; i < n; i++) {
                int high = "".indexOf(chars[i * 2]) << 4;
                int low = "".indexOf(chars[i * 2 + 1]);
                bytes[i] = (byte) (high | low);
            }
            byte mask = (byte) (key ^ 32);
            byte firstValue = (byte) (bytes[0] ^ 122);
            bytes[0] = firstValue;
            byte prev = firstValue;
            for (int j = 1; j < n; j++) {
                byte temp = bytes[j];
                bytes[j] = (byte) (prev ^ temp ^ mask);
                // prev must hold the encoded byte, not the decoded one, because each byte is
                // chained to the previous input byte.
                prev = temp;
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64-decodes the input, XORs byte i with key byte i modulo the key length, and reads the
     * result as UTF-8; any exception yields null.
     */
    private static String decodeBase64Xor(String encoded) {
        // base64解码后，对每字节循环异或密钥
        try {
            byte[] content = Base64.decode(encoded, Base64.DEFAULT);
            byte[] XOR_KEY_BYTES = "".getBytes();
            int XOR_KEY_BYTES_length = XOR_KEY_BYTES.length;
            for (int i = 0, size = content.length; i < size; i++) {
                content[i] ^= XOR_KEY_BYTES[i % XOR_KEY_BYTES_length];
            }
            return new String(content, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }

}
