/*
 * Turns a TDRiskOption into a string-keyed map and passes it, together with the Application, to
 * one of two FMAgent methods chosen by product type. Keys and fixed values are decoded at call
 * time. Partner, country, app key, platform, options mask and custom message are always written.
 * The remaining fields are written only when they are non-empty strings or non-zero numbers. Any
 * Throwable from building the map or from the call is passed to handleException.
 */
package com.telriren;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.telriren.android.shell.FMAgent;
import com.telriren.mobrisk.TDRiskOption;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the risk SDK through reflection on FMAgent's private entry points; a failing call
 * surfaces through handleException.
 */
public abstract class SdkInitializer {

    // Decodes a hex string with a chained XOR keyed by the given value.
    public static String decodeString(int key, String hex) {
        try {
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // Unlike the other decoders, this one takes the key first and the hex second. Its mask
            // comes from key ^ 0x0e, so key 16 gives mask 0x1e.
            byte mask = (byte) (key ^ 0xe);
            byte current = (byte) (bytes[0] ^ 0x22);
            bytes[0] = current;
            for (int i = 1; i < length; i++) {
                current = (byte) (current ^ bytes[i] ^ mask);
                bytes[i] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void initSdk(Application application, TDRiskOption tdRiskOption) {
        try {
            String className = decodeString(82, "41505e1f065a5b5a5b4c5d5a5646465a5d1c1353564a415a5116014751555c1e3457507a5e5746");
            Class clazz = FMAgent.class;
            // HashMap accepts null values, so the unconditional puts below store a null getter
            // result as a null entry instead of leaving it out.
            Map<String, Object> configMap = new HashMap<String, Object>();
            String partnerKey = decodeString(118, "52696b7e696f5544747379");
            configMap.put(partnerKey, tdRiskOption.getPartner());
            String countryKey = decodeString(11, "41091f1e1f030e");
            configMap.put(countryKey, tdRiskOption.getCountry());
            String appKeyKey = decodeString(15, "4310012e350f1d");
            configMap.put(appKeyKey, tdRiskOption.getAppKey());
            // equals is called on the decoded constant, not on getPlatform(), so a null platform
            // takes the else branch instead of throwing. Both branches write a platform entry,
            // each with a different fixed value.
            if (decodeString(22, "5209180a").equals(tdRiskOption.getPlatform())) {
                String platformKey = decodeString(107, "52796870776c787a");
                configMap.put(platformKey, decodeString(16, "520f1e0c"));
            } else {
                String platformKey = decodeString(77, "525f4e56514a5e5c");
                configMap.put(platformKey, decodeString(96, "517c6e7c"));
            }
            // custom URL
            if (!TextUtils.isEmpty(tdRiskOption.getCustomUrl())) {
                String urlKey = decodeString(56, "412030312d34041c3128");
                configMap.put(urlKey, tdRiskOption.getCustomUrl());
            }
            // domain
            if (!TextUtils.isEmpty(tdRiskOption.getDomain())) {
                String domainKey = decodeString(86, "46535a54505f");
                configMap.put(domainKey, tdRiskOption.getDomain());
            }
            // App name
            if (!TextUtils.isEmpty(tdRiskOption.getAppName())) {
                String appNameKey = decodeString(36, "433b2a051b252622");
                configMap.put(appNameKey, tdRiskOption.getAppName());
            }
            // channel
            if (!TextUtils.isEmpty(tdRiskOption.getChannel())) {
                String channelKey = decodeString(9, "410c0e08070c0e");
                configMap.put(channelKey, tdRiskOption.getChannel());
            }
            // info collection level
            if (!TextUtils.isEmpty(tdRiskOption.getCollectLevel())) {
                String collectLevelKey = decodeString(118, "41747b78717e6f534b716b6b71");
                configMap.put(collectLevelKey, tdRiskOption.getCollectLevel());
            }
            // timeout
            if (tdRiskOption.getHttpTimeOut() != 0) {
                String httpTimeOutKey = decodeString(122, "4a6874705b5f69707c4e446e75");
                configMap.put(httpTimeOutKey, tdRiskOption.getHttpTimeOut());
            }
            // black box max size
            if (tdRiskOption.getBlackBoxMaxSize() != 0) {
                String blackBoxMaxSizeKey = decodeString(45, "402d2e212b2a2e3404112f3a2839303c");
                configMap.put(blackBoxMaxSizeKey, tdRiskOption.getBlackBoxMaxSize());
            }
            // collect waiting time
            if (tdRiskOption.getWaitTime() != 0) {
                String waitTimeKey = decodeString(2, "551a04112727110804");
                configMap.put(waitTimeKey, tdRiskOption.getWaitTime());
            }
            // options mask
            String optionsMaskKey = decodeString(95, "4d4e554c575060635d4349");
            configMap.put(optionsMaskKey, tdRiskOption.getOptionsMask());
            //custom message
            String customMessageKey = decodeString(99, "417b6b6a766f5f5f657b6d7f6b6f");
            configMap.put(customMessageKey, tdRiskOption.getCustomMessage());
            // A product type of 0 selects one method and every other value selects the other. Both
            // are looked up with (Context, Map) parameter types and invoked with a null target and
            // the same arguments.
            if (tdRiskOption.getProductType() == 0) {
                String methodName = decodeString(124, "4b75756f514c6f6e554d766f74736f");
                ReflectionInvoker.invoke(clazz, null, methodName, new Class[]{Context.class, Map.class}, application, configMap);
            } else {
                String methodName = decodeString(97, "4b68687248797d51727348506b72696e72");
                ReflectionInvoker.invoke(clazz, null, methodName, new Class[]{Context.class, Map.class}, application, configMap);
            }
        } catch (Throwable e) {
            // Errors are caught here as well as exceptions. Anything handleException does not
            // match is dropped, and initSdk then returns normally.
            handleException(e);
        }
    }

    public static void handleException(Throwable e) {
        // Class lookup, access and method lookup failures all become one IllegalStateException
        // with a fixed decoded message.
        if (e instanceof ClassNotFoundException || e instanceof IllegalAccessException || e instanceof NoSuchMethodException) {
            throw new IllegalStateException(decodeString(16, "56181918194a5a1f0d0114185b531c150f07175b57044d531a041e04191757"));
        } else if (e instanceof InvocationTargetException) {
            // Unwraps the exception thrown inside the reflected method, so callers see its
            // IllegalStateException or IllegalArgumentException directly. Any other cause,
            // including a null one, is rethrown as IllegalStateException carrying the wrapper's
            // message, which may be null.
            Throwable throwable = e.getCause();
            if (throwable instanceof IllegalStateException) {
                throw (IllegalStateException) throwable;
            } else if (throwable instanceof IllegalArgumentException) {
                throw (IllegalArgumentException) throwable;
            } else {
                throw new IllegalStateException(e.getMessage());
            }
        }
    }
}
