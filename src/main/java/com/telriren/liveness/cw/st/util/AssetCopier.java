/*
 * Copies a bundled asset to a file in a given directory, skipping the copy when the file already
 * exists with the same digest as the asset. copyAssetToFile builds the destination path, compares
 * digests through computeDigest, and otherwise streams the asset in 1 KB chunks. It returns the
 * destination path, or an empty string when copying or closing fails. The text joining the path
 * and the digest algorithm name both come from decode.
 */
package com.telriren.liveness.cw.st.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class AssetCopier {

    /**
     * Inserts the text from decode between directory and asset name only when the directory does
     * not already end with it, so that text is never doubled.
     */
    public static String copyAssetToFile(Context context, String assetName, String destinationDirPath) {
        destinationDirPath = destinationDirPath + ((destinationDirPath.endsWith(decode("")))
                ? ("") : decode("")) + assetName;
        AssetManager assetManager = context.getAssets();
        File file;
        InputStream in = null;
        OutputStream out = null;
        try {
            file = new File(destinationDirPath);
            boolean shouldCopy = true;
            // 对比文件摘要，相同直接跳过
            if (file.exists()) {
                // computeDigest closes both streams it is given, so nothing opened here needs
                // closing.
                String assetsDigest = computeDigest(assetManager.open(assetName));
                String fileDigest = computeDigest(new FileInputStream(file));
                if (TextUtils.equals(assetsDigest, fileDigest)) {
                    shouldCopy = false;
                }
            }
            if (shouldCopy) {
                File parentFile = file.getParentFile();
                if (!parentFile.exists()) {
                    // The result of mkdirs is not checked, so a failure shows up as an exception
                    // from FileOutputStream and ends in the empty-string result.
                    parentFile.mkdirs();
                }
                // When the file exists with a different digest, createNewFile changes nothing, and
                // FileOutputStream truncates the file before writing.
                file.createNewFile();
                out = new FileOutputStream(file);
                in = assetManager.open(assetName);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // An empty string signals failure, and the finally block still closes any open
            // streams.
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed close also turns a successful result into an empty string.
                    destinationDirPath = "";
                }
            }
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    destinationDirPath = "";
                }
            }
        }
        return destinationDirPath;
    }

    /**
     * Reads the stream to its end in 1 KB chunks into a MessageDigest whose algorithm name comes
     * from decode, and always closes the stream. It returns the digest as lowercase hex, or null
     * on any failure. BigInteger drops leading zero digits, so a digest starting with byte 0x0f
     * gives text starting with f, not 0f. Both sides of a comparison go through the same path, so
     * they still match.
     */
    public static String computeDigest(InputStream inputStream) {
        int len;
        byte[] buffer = new byte[1024];
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(decode(""));
            while ((len = inputStream.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(16);
    }

    /**
     * Base64-decodes the input and XORs each byte with the bytes of secret repeated cyclically.
     * Any exception yields null.
     */
    private static String decode(String target) {
        try {
            String secret = "";
            byte[] targetBytes = Base64.decode(target, Base64.DEFAULT);
            byte[] secretBytes = secret.getBytes();
            int url_len = targetBytes.length;
            int key_len = secretBytes.length;
            for (int i = 0; i < url_len; i++) {
                targetBytes[i] ^= secretBytes[i % key_len];
            }
            return new String(targetBytes, secret);
        } catch (Exception e) {
            return null;
        }
    }
}
