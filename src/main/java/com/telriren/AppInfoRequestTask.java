package com.telriren;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App metadata request (package name, version name).
 */
public final class AppInfoRequestTask extends AbstractRequestTask {

    public AppInfoRequestTask(SdkConfig config) {
        super(config);
    }

    @Override
    public final String getPath() {
        // Path, host and parameter names are stored as hex strings and turned into text by decode
        // at run time; each literal only works with the key passed beside it.
        return decode("6b51405c454a42555d46410105595c41", 111);
    }

    @Override
    public final String getMethod() {
        return decode("5a717269", 65);
    }

    @Override
    public final Map getParams() {
        // Single-entry immutable map; a null sdkVersion would make Map.of throw.
        return Map.of(decode("7a", 11), config.sdkVersion);
    }

    /**
     * Builds the flat string map that getBody serialises as the request body.
     */
    public final HashMap buildParams() {
        HashMap<String, String> params = new HashMap<>();
        Context context = AppContextHolder.getContext();
        params.put(decode("6b46", 99), config.appKey);

        ConnectionState state = ConfigStore.loadCached(context, config);
        // Default connection type, used when no stored state or no stored type exists.
        String connectionType = decode("3a", 96);
        if (state != null) {
            if (state.host != null) {
                connectionType = state.host;
            }
        }

        JSONObject deviceInfo = new JSONObject();
        try {
            String packageName = "";
            // Failures leave the package name as an empty string so the JSON is still built.
            try {packageName = context.getPackageName(); }catch (Exception e){}
            deviceInfo.put(decode("3a", 76), packageName);

            String versionName = "";
            // Version lookup can throw if the package is not found; the field then stays empty.
            try {versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName; }catch (Exception e){}
            deviceInfo.put( decode("3b", 9), versionName);
            deviceInfo.put(decode("38", 102),decode("3f787c7c78787c", 76));
            deviceInfo.put(decode("39", 116),connectionType);

            // The nested object is stored as its JSON text, not as a nested map.
            params.put(decode("6b2d", 10), deviceInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace(System.out);
        }

        params.put(decode("65", 59),decode("3b", 71));
        params.put(decode("7a", 71),config.sdkVersion);

        SharedPreferences storage = context.getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE);

        // Stored values are added only when present and non-empty, so absent entries leave their
        // keys out of the map.
        String firstKey = decode("7e0a53561955430f1c", 53);
        String firstValue = storage.getString(firstKey,"");
        if(!TextUtils.isEmpty(firstValue)){
            params.put(decode("6b47", 125), firstValue);
        }

        String secondKey = decode("7e5b0204515a46", 100);
        String secondValue = storage.getString(secondKey,"");
        if(!TextUtils.isEmpty(secondValue)){
            params.put(decode("6e", 102), secondValue);
        }

        return params;
    }

        @Override
        public final byte[] getBody(){
            try{
                // Any failure, including an unsupported charset, yields a null body.
                return new JSONObject(buildParams()).toString().getBytes(decode("5f4a59205e", 100));
            }catch (Exception e){
            }
            return null;
        }

    @Override
    public final String getUrl() {
        return config.serverUrl;
    }

 
    /**
     * Reads s as lowercase hex pairs, XORs the first byte with 0x0a, then XORs each later byte
     * with the previous decoded byte and with (r ^ 0x2f). A trailing odd character is ignored;
     * uppercase hex gives wrong bytes. An empty s throws at out[0] and returns "".
     */
    public static String decode(String s , int r) {
        try {

            int in_len = s.length();
            int out_len = in_len/2;
            int i,j;
            char a,b;
            byte out[]=new byte[out_len];

            char c[] = s.toCharArray();
            for(i=0,j=0;i<out_len;i++,j++){
                a =  c[j];
                b =  c[++j];
                a = (char)("0123456789abcdef".indexOf(a));
                b = (char)("0123456789abcdef".indexOf(b));
                out[i] = (byte)( ( ( a<<4)|b ) );
            }

            byte o = (byte)(r ^ 0x2f);
            out[0] ^=0xa;
            for(i=1;i<out_len;i++){
                out[i] ^= out[i-1];
                out[i] ^= o;
            }
            return new String(out,"UTF-8");
        } catch(Exception e){
            e.printStackTrace();
            return "";
        }
    }
}
