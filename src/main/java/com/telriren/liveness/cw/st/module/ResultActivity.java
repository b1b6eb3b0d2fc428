/*
 * Shows the outcome of a run. start() puts a Result into the launching intent as a Parcelable
 * extra, and onCreate reads it back. It then shows the business id and picks an icon, text colour
 * and message from the result code. Code 0 is the only success; a fixed set of failure codes map
 * to specific strings, and any other code falls back to the cancel message. The go-home button
 * only finishes the activity.
 */
package com.telriren.liveness.cw.st.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.telriren.liveness.cw.R;
import com.telriren.liveness.cw.st.base.BaseActivity;

public class ResultActivity extends BaseActivity {

    /**
     * One key used by both start and onCreate, so writer and reader of the extra always agree.
     */
    private static final String EXTRA_RESULT = decodeHexKeyed("", 55);

    /**
     * 返回结果
     */
    public static class Result implements Parcelable {
        /**
         * Fields keep their defaults (code -1, empty strings) until the caller sets them.
         */
        public Result() {

        }

        /**
         * Reads in exactly the order writeToParcel writes: the int code, then message, business id
         * and user id. Changing one order without the other mixes up the fields.
         */
        protected Result(Parcel in) {
            resultCode = in.readInt();
            resultMessage = in.readString();
            businessId = in.readString();
            userId = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(resultCode);
            dest.writeString(resultMessage);
            dest.writeString(businessId);
            dest.writeString(userId);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no special content flags are reported.
            return 0;
        }

        /**
         * Parcelable requires this creator; getParcelableExtra uses it to rebuild the Result
         * through the Parcel constructor.
         */
        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                return new Result(in);
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        /**
         * 结果代码
         */
        public int resultCode = -1;
        /**
         * 结果说明
         */
        public String resultMessage = "";
        /**
         * 业务流水号
         */
        public String businessId = "";
        /**
         * 用户身份id
         */
        public String userId = "";
    }

    public static void start(Context context, Result result) {
        Intent intent = new Intent(context, ResultActivity.class);
        // The Result is written into the intent as a parcel, so the started screen reads its own
        // rebuilt instance.
        intent.putExtra(EXTRA_RESULT, result);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.td_activity_result);
        // The listener is set before the extra is read, so the screen can still be closed when no
        // result was passed.
        findViewById(R.id.goHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Result result = getIntent().getParcelableExtra(EXTRA_RESULT);
        // Without a result, the views keep whatever the layout defines.
        if (result == null) {
            return;
        }

        int resultCode = result.resultCode;
        TextView tvBusinessID = (TextView) findViewById(R.id.businessID);
        // The business id is shown for every outcome, success or failure.
        tvBusinessID.setText(result.businessId);

        // Maps result codes to message resources. For example, 3002 shows the timeout text in
        // failure style, while an unlisted code such as 42 reaches default and shows the cancel
        // text.
        switch (resultCode) {
        case 0:
            showSuccessMessage(R.string.td_resultSuccess, result);
            break;
        case 3002:
            showFailMessage(R.string.td_resultFailTimeOut, result);
            break;
        case 3000:
            showFailMessage(R.string.td_resultFailOnlineTimeOut, result);
            break;
        case 3010:
            showFailMessage(R.string.td_resultFailColorTimeOut, result);
            break;
        case 1030:
            showFailMessage(R.string.td_resultFailLost, result);
            break;
        case 6005:
            showFailMessage(R.string.td_resultFailLicense, result);
            break;
        case 6006:
            showFailMessage(R.string.td_resultFailLicenseDisable, result);
            break;
        default:
            showFailMessage(R.string.td_resultCancel, result);
            break;
        }
    }

    /**
     * 显示成功
     *
     * @param resultID
     * @param result
     */
    private void showSuccessMessage(int resultID, Result result) {
        // Success styling: success icon and black message text, showing only the resource string
        // without the code.
        AppCompatImageView imgResult = (AppCompatImageView) findViewById(R.id.resultIcon);
        imgResult.setImageResource(R.drawable.td_icon_result_success);

        TextView tvMessage = (TextView) findViewById(R.id.resultMessage);
        tvMessage.setTextColor(getResources().getColor(R.color.td_black));
        tvMessage.setText(getString(resultID));
    }

    /**
     * 显示失败
     *
     * @param resultID
     * @param result
     */
    private void showFailMessage(int resultID, Result result) {
        AppCompatImageView imgResult = (AppCompatImageView) findViewById(R.id.resultIcon);
        imgResult.setImageResource(R.drawable.td_icon_result_fail);

        TextView tvMessage = (TextView) findViewById(R.id.resultMessage);
        tvMessage.setTextColor(getResources().getColor(R.color.td_darkPink));
        // Failure text is the resource string, then the numeric code, then resultMessage, with two
        // decoded separators between them. For code 6005 it reads as the license message, then
        // 6005, then the server message.
        tvMessage.setText(getString(resultID) + decodeBase64Xor("") + result.resultCode + decodeBase64Xor("")
                + result.resultMessage);
    }

    /**
     * Same chained-XOR hex decoding, with this class's constants: mask key XOR 67 and first byte
     * XOR 120. Returns null on any exception.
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
            byte mask = (byte) (key ^ 67);
            byte firstValue = (byte) (bytes[0] ^ 120);
            bytes[0] = firstValue;
            byte prev = firstValue;
            for (int j = 1; j < n; j++) {
                byte temp = bytes[j];
                bytes[j] = (byte) (prev ^ temp ^ mask);
                prev = temp;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64 then repeating-key XOR; returns null on any exception.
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
            return new String(content, "");
        } catch (Exception e) {
            return null;
        }
    }

}
