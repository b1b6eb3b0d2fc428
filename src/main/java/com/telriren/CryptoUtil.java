package com.telriren;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers for symmetric encryption with raw key bytes. The byte[] overloads carry
 * ciphertext as hex text, and the String overloads carry it as Base64.
 */
public abstract class CryptoUtil {
	static {
		decode("536c7e", 0x40);
	}

    // Decodes a hex string with a rolling XOR key.
    public static String decode(String encoded, int key) {
        // Every two hex characters give one byte, so an odd trailing character is ignored. Only
        // lowercase digits map to their values. Byte 0 is XORed with a constant, and each later
        // byte with the previous output byte and (key ^ 0x28). For example, key 0x40 gives 0x68.
        // Empty input fails on data[0], and "" is returned.
        try {
            int dataLen = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] data = new byte[dataLen];
            for (int p = 0; p < dataLen; p++) {
                data[p] = (byte) (("0123456789abcdef".indexOf(chars[p << 1]) << 4) | ("0123456789abcdef".indexOf(chars[(p << 1) + 1])));
            }

            byte xorKey = (byte) (key ^ 0x28);
            byte sub = (byte) (data[0] ^ 0x12);
            data[0] = sub;
            for (int p = 1; p < dataLen; p++) {
                sub = (byte) (sub ^ data[p] ^ xorKey);
                data[p] = sub;
            }

            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
	
	
    /**
     * Returns the ciphertext as hex text encoded to bytes. Null comes back when either argument is
     * null or when any step throws.
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        if (data != null && key != null) {
            try {
                final SecretKeySpec keySpec = new SecretKeySpec(key, CryptoUtil.decode("53091b", 37));
                final Cipher cipher = Cipher.getInstance(CryptoUtil.decode("5366741e0864630f1d796a7204075367626f656b", 74));
                cipher.init(Cipher.ENCRYPT_MODE, keySpec);
                return DigestHelper.toHex(cipher.doFinal(data)).getBytes(CryptoUtil.decode("4717047d03", 62));
            }
            catch (Exception ex) {
                CryptoUtil.decode("537e6c093f71776b71737e34", 0x52);
                JsonLogStore.errorToJson(ex).toString();
            }
        }
        return null;
    }

    /**
     * Inverse of encrypt(byte[], byte[]): data is read as hex text. Failures propagate as
     * exceptions, and null comes back only when either argument is null.
     */
    public static byte[] decrypt(byte[] data, byte[] key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] crypted = null;

        if (data != null && key != null) {
            final SecretKeySpec keySpec = new SecretKeySpec(key, CryptoUtil.decode("534e5c", 98));
            final Cipher cipher = Cipher.getInstance(CryptoUtil.decode("536173190f6364081a7e6d75030054606568626c", 77));
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            final String hex = new String(data, CryptoUtil.decode("470f1c651b", 38));
            if (hex.length() >= 1) {
                crypted = new byte[hex.length() / 2];
                for (int i = 0; i < hex.length() / 2; ++i) {
                    // Each character is parsed on its own, so a non-hex character throws
                    // NumberFormatException. An odd trailing character is dropped.
                    crypted[i] = (byte) ((Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16) << 4) + Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16));
                }
            }
            crypted = cipher.doFinal(crypted);
        }
        return crypted;
    }

	/**
	 * data must be Base64, and the key string's bytes are the raw key. Null or empty data or key
	 * returns null.
	 */
	public static String decrypt(String data, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(key)) {
			final byte[] encrypted = Base64.decode(data, Base64.DEFAULT);
			final byte[] keyBytes = key.getBytes(CryptoUtil.decode("4774671e60", 93));
			if (encrypted != null && keyBytes != null) {
				final SecretKeySpec keySpec = new SecretKeySpec(keyBytes, CryptoUtil.decode("536270", 78));
				final Cipher cipher = Cipher.getInstance(CryptoUtil.decode("532b395345292e425034273f494a1e2a2f222826", 7));
				cipher.init(Cipher.DECRYPT_MODE, keySpec);
				return new String(cipher.doFinal(encrypted), CryptoUtil.decode("4705166f11", 44));
			}
		}
		return null;
	}

	public static String encrypt(String data, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(key)) {
			final byte[] keyBytes = key.getBytes(CryptoUtil.decode("4774671e60", 93));
			final SecretKeySpec keySpec = new SecretKeySpec(keyBytes, CryptoUtil.decode("536270", 78));
			final Cipher cipher = Cipher.getInstance(CryptoUtil.decode("532b395345292e425034273f494a1e2a2f222826", 7));
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			// Base64.DEFAULT inserts line breaks, so the output is multi-line for longer
			// ciphertexts.
			return Base64.encodeToString(cipher.doFinal(data.getBytes(CryptoUtil.decode("4705166f11", 44))), Base64.DEFAULT);
		}
		return null;
	}
}
