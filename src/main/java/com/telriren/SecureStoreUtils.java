/*
 * Moves stored values from unscoped names to names tied to this device, both for files and for
 * shared preferences. buildKey derives the new name by adding an optional token suffix and the
 * first 32 characters of a digest of SystemUtils.getUid(). migrate copies a file under that name
 * and saveSecureKey copies a preference value; each skips the work when a flag key already holds a
 * marker, and writes that marker after a successful copy for two particular sources.
 * storeSignature moves a signature entry between two names derived from the app id and key. Every
 * string literal passes through decode before use.
 */
package com.telriren;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class SecureStoreUtils {
    /**
     * Always 0; the static block that sets it also calls decode on eight fixed strings without
     * keeping the output.
     */
    public static final int FLAG;
    static {
        FLAG = 0;
        SecureStoreUtils.decode("542c2d1301132d2b011d0c3a38", 115);
        SecureStoreUtils.decode("54454779687a444f6879655351", 26);
        SecureStoreUtils.decode("5440417f6d7f414a6d7c605641", 31);
        SecureStoreUtils.decode("545a586677655b5077667a4c5b", 5);
        SecureStoreUtils.decode("54191826342618133425390f0d", 70);
        SecureStoreUtils.decode("544b497766744a4c667a6b5d5f", 20);
        SecureStoreUtils.decode("545b5a6476645a5c766a7b4d5a", 4);
        SecureStoreUtils.decode("5406043a2b3907012b37261007", 89);
    }
    // Hex-decodes the input, then undoes a chained XOR keyed by the seed.
    public static String decode(String encoded, int  seed){
        try {
            // Two hex digits make one byte and an odd trailing character is ignored; only
            // lowercase digits are found, so for example "a3" gives (10 << 4) | 3 = 0xa3.
            int bytesLength = encoded.length()/ 2;
            char chars[] = encoded.toCharArray();
            byte[] bytes = new byte[bytesLength];
            for(int i = 0; i < bytesLength; i++){
                byte byteValue = (byte) ("0123456789abcdef".indexOf(chars[2*i]) << 4);
                byte byteValue2 = (byte) ("0123456789abcdef".indexOf(chars[2*i + 1]));
                bytes[i] = (byte) (byteValue | byteValue2);
            }
            // The key is one byte, seed XOR 0x72; for instance a seed of 0x70 gives 0x02.
            int byteValue = (byte) (seed ^ 0x72);
            bytes[0] = (byte) (bytes[0] ^ 0x26);
            // Each byte is XORed with the already decoded previous byte and the key, so every
            // output byte depends on all bytes before it; with key 0x02, a decoded previous byte
            // 0x41 and an input byte 0x61, the output is 0x61 ^ 0x41 ^ 0x02 = 0x22.
            for(int i = 1; i < bytesLength; i++) {
                bytes[i] = (byte) (bytes[i] ^ bytes[i -1] ^ byteValue);
            }

            return new String(bytes,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Copies the file at path, or its device-scoped fallback, to a sibling named by buildKey and
     * leaves the source file in place; forToken picks the flag-key pair and the token suffix,
     * while source decides which flag is checked and set.
     */
    public static void migrate(Context context, String path, String source, boolean forToken) {
        File f = new File(path);
        String primaryFlagKey;
        String secondaryFlagKey;
        if (forToken) {
            primaryFlagKey = decode("5401003e2c3e000b2c3d211715", 94);
            secondaryFlagKey = decode("5402033d2f3d03052f33221416", 93);
        } else {
            primaryFlagKey = decode("54494b75647648436475695f5d", 22);
            secondaryFlagKey = decode("543c3e0011033d3b110d1c2a28", 99);
        }
        // The fallback is path plus a separator plus the first 32 digest characters of the UID;
        // with no UID the missing file is kept and the later checks run on it.
        if (!f.exists()) {
            decode("4b545e45434541151e511f1e5b5051185c03514113165f5559151e514b04154d414a575702", 34);
            String val = SystemUtils.getUid();
            if (val != null) {
                StringBuilder builder = StringBuilderHelper.of(path).append(decode("0b", 29));
                String digest = DigestHelper.digest(val);
                // Assumes the digest has at least 32 characters; an empty digest is appended as it
                // is.
                f = new File(builder.append(!TextUtils.isEmpty(digest) ? digest.substring(0, 32) : digest).toString());
                if (!f.exists()) {
                    decode("4b111b00060004505b145a5b1e15145d4c09185146140456531a101c505b140e415008040f121247", 103);
                    return;
                }
            }
        }
        String newName = buildKey(f.getName(), forToken);
        // Equal names mean buildKey added nothing, which needs a null UID and forToken false, so
        // there is nothing to move.
        if (f.getName().equals(newName)) {
            decode("4b404a5157515501024b414d0102434c4104480643424650425201024b414d010a4b484c0101504050495b16", 54);
            return;
        }
        // For the first recognised source, a marker under primaryFlagKey means this copy was
        // already done.
        if (decode("720d0601111d191f111110", 111).equals(source)) {
            String primaryFlag = context.getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE).getString(primaryFlagKey, "");
            if (decode("17", 110).equals(primaryFlag)) {
                decode("066c2d37232a7f7320692b2736743b7574313a3b7e773e342f292f2b", 72);
                return;
            }
        }
        if (decode("520c555213191017064558115502", 110).equals(source)) {
            String secondaryFlag = context.getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE).getString(secondaryFlagKey, "");
            if (decode("17", 106).equals(secondaryFlag)) {
                decode("063e7f6571782d21723b797564266927266368692c256c667d7b7d79", 26);
                return;
            }
        }
        // The target sits beside whichever file was actually found, which may be the fallback.
        File target = new File(f.getParent(), newName);
        if (f.exists()) {
            // An existing target is never overwritten, and the method then returns without setting
            // a flag.
            if (!target.exists()) {
                CopyOnWriteArrayList list = FileUtils.lines;
                String sourcePath = f.getAbsolutePath();
                String targetPath = target.getAbsolutePath();
                FileOutputStream out = null;
                FileInputStream in = null;
                try {
                    in = new FileInputStream(sourcePath);
                    out = new FileOutputStream(targetPath);
                    // Copies in 1024-byte chunks until read reports the end of the stream.
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = in.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        out.write(buffer, 0, read);
                    }
                } catch (Throwable e) {
                    IoUtils.closeQuietly(in);
                    IoUtils.closeQuietly(out);
                    new File(targetPath).delete();
                    decode("4b777d6660666236357c767a3635747b763e", 1);
                    return;
                }
                IoUtils.closeQuietly(in);
                IoUtils.closeQuietly(out);
                // The marker is written only after a complete copy and only for the two recognised
                // sources.
                if (decode("7239323525292d2b252524", 91).equals(source)) {
                    PrefsStore.putString(context, primaryFlagKey, decode("17", 72));
                    decode("067d2f31373b6f7c3d27333a6f3b", 88);
                }
                if (decode("52653c3b7a70797e6f2c31783c6b", 7).equals(source)) {
                    PrefsStore.putString(context, secondaryFlagKey, decode("17", 106));
                    decode("06184a54525e0a195842565f0a5e", 61);
                    return;
                }
            }
            return;
        }
        // Reached only when no file exists at either location.
        decode("4b03091214121642490648490c07064f0b540616444108020e4249061c53421a161d000055", 117);
    }
    /**
     * Preference counterpart of migrate: copies the value found for key into PrefsStore under
     * buildKey(key, forToken).
     */
    public static void saveSecureKey(Context context, String key, boolean forToken) {
        String primaryFlagKey;
        String secondaryFlagKey;
        if (forToken) {
            primaryFlagKey = decode("5471704e5c4e707b5c4d516770", 46);
            secondaryFlagKey = decode("5472734d5f4d73755f43526473", 45);
        } else {
            primaryFlagKey = decode("547f7d4352407e7552435f697e", 32);
            secondaryFlagKey = decode("543c3e0011033d3b110d1c2a3d", 99);
        }
        String i = decode("400b322c1b09131701", 114);
        String storeName = PrefsStore.prefsName;
        // The value is first looked up under the plain key in the preferences file named by the
        // decoded string.
        String t = context.getSharedPreferences(i, Context.MODE_PRIVATE).getString(key, "");
        if (TextUtils.isEmpty(t)) {
            decode("551b484e0f1501085d51024b5d10051c154d14561957561318195c551c160d0b0d09", 106);
            String id = SystemUtils.getUid();
            // Failing that, a second file is tried under key plus a separator plus the first 32
            // digest characters of the UID; if both reads are empty there is nothing to copy.
            if (id != null) {
                StringBuilder builder = StringBuilderHelper.of(key).append(decode("0b", 82));
                String digest = DigestHelper.digest(id);
                String idKey = builder.append(!TextUtils.isEmpty(digest) ? digest.substring(0, 32) : digest).toString();
                t = context.getSharedPreferences(decode("402f16083f2d373325", 86), Context.MODE_PRIVATE).getString(idKey, "");
            }
            if (TextUtils.isEmpty(t)) {
                decode("556437327b6a2331706a7e77222e7d34226f7a636a326b296628296c6766232a636972747276", 21);
                return;
            }
        }
        // As in migrate, a marker under the matching flag key prevents a repeat for the two
        // recognised keys.
        if (decode("7223282f3f3337313f3f3e", 65).equals(key)) {
            String fV = context.getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE).getString(primaryFlagKey, "");
            if (decode("17", 124).equals(fV)) {
                decode("065e0d44060a1b591658591c1716535a131902040206", 101);
                return;
            }
        }
        if (decode("52174e4908020b0c1d5e430a4e19", 117).equals(key)) {
            String sV = context.getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE).getString(secondaryFlagKey, "");
            if (decode("17", 49).equals(sV)) {
                decode("0651024b090514561957561318195c551c160d0b0d09", 106);
                return;
            }
        }
        String keyInPrefs = buildKey(key, forToken);
        if (key.equals(keyInPrefs)) {
            decode("4b3933282e282c786e3e6d763321647b3a35387d317f3a3b3f293b2b786e3e6d763321647829392930226f", 79);
            return;
        }
        boolean isEmpty = TextUtils.isEmpty(context.getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE).getString(keyInPrefs, ""));
        // A value already present under the new name is kept; t is written only into an empty
        // slot, and only then is the flag marker set.
        if (isEmpty) {
            PrefsStore.putString(context, keyInPrefs, t);
            decode("4b616b70767074203666352e6b793c246a6f2132607e7874203663736563736537", 23);
            if (decode("7212191e0e0206000e0e0f", 112).equals(key)) {
                PrefsStore.putString(context, primaryFlagKey, decode("17", 90));
                decode("061d4f51575b0f1c5d47535a0f5b", 56);
            }
            if (decode("52722b2c6d676e69783b266f2b7c", 16).equals(key)) {
                PrefsStore.putString(context, secondaryFlagKey, decode("17", 107));
                decode("066b3927212d796a2b31252c792d", 78);
            }
        }
    }
    /**
     * Builds the device-scoped name: key, then a fixed suffix when tokenCase is set, then a
     * separator and the first 32 digest characters of the UID when there is one. With a null UID
     * and tokenCase false it returns key unchanged, which callers take as nothing to migrate.
     */
    public static String buildKey(String key, boolean tokenCase) {
        String id = SystemUtils.getUid();
        if (tokenCase) {
            key = StringBuilderHelper.of(key).append(decode("5649584a", 42)).toString();
        }
        if (id != null) {
            StringBuilder builder = StringBuilderHelper.of(key).append(decode("0b", 25));
            String digest = DigestHelper.digest(id);
            key = builder.append(!TextUtils.isEmpty(digest) ? digest.substring(0, 32) : digest).toString();
            decode("41647741417d7b7560644d496a6e23337a6b222869737b7975397c6330396a35617d7b7560642328696a6e397c6330", 20);
        }
        return key;
    }
    public static String buildSignature(String key, SdkConfig config) {
        // A null UID is concatenated as the text null, so the digest input still has all three
        // parts.
        String s = config.appId + decode("0b", 74) + config.appKey + decode("0b", 71) + SystemUtils.getUid();
        key = StringBuilderHelper.of(key).append(decode("0b", 103)).append(DigestHelper.digest(s)).toString();
        decode("412e3d0c172822270b0106073e080b37313f2a2e070320246962273e1002306f36297a7f213f327f2b37313f2a2e69622320247336297a", 94);
        return key;
    }

    /**
     * Moves a signature entry from a name built from a fixed prefix and a digest of appId and
     * appKey alone to the name from buildSignature, which also takes in the UID.
     */
    public static void storeSignature(Context context, SdkConfig config) {
        String prefix = decode("52277e6e2a3a", 69);
        String tmpKey = config.appId + decode("0b", 24) + config.appKey;
        tmpKey = StringBuilderHelper.of(prefix).append(decode("0b", 71)).append(DigestHelper.digest(tmpKey)).toString();
        decode("413427160d32383d111b1d0b2d3838310b112d2b2530341d193a3e73783d240a182a752c3360653b252865312d2b2530347378393a3e692c3360", 68);
        String oldKey = buildSignature(decode("525b02125646", 57), config);
        if (tmpKey.equals(oldKey)) {
            decode("4b555f4442444014054a555f5a767c1517565954115d1356575345574714054a555f5a767c151a5f4d08144555455c4e03", 35);
            return;
        }
        String tmpVal = context.getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE).getString(tmpKey, "");
        String oldVal = context.getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE).getString(oldKey, "");
        // A value under tmpKey is copied to oldKey only when oldKey is empty; either way tmpKey is
        // then removed, so a value already under oldKey is kept.
        if (!TextUtils.isEmpty(tmpVal)) {
            if (TextUtils.isEmpty(oldVal)) {
                PrefsStore.putString(context, oldKey, tmpVal);
                PrefsStore.remove(context, tmpKey);
                decode("4b22283335333763723d22282d010b6267292c6274312e243f35637520302620302674", 84);
                return;
            }
            PrefsStore.remove(context, tmpKey);
            decode("4b42485355535703084709084d46470e4a12535553445712125d42484d616b02035b575c4141194a14514e445f5503125d42484d616b020d485a055c4310", 52);
            return;
        }
        // Nothing is stored under tmpKey, so no preference changes.
        decode("524c53595c707a131e4d04125f4a535a025b195618195c5756131a535942444246", 37);
    }
}
