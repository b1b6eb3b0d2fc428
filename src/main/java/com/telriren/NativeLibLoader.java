/*
 * Loads a native library at most once per name for this instance, first through the system search
 * path and, if that throws, from a copy placed in the app's private directory by a
 * LibraryInstaller. The fallback makes up to three attempts. The first installs from assets for
 * the ABIs AbiHelper reports. The second runs only for two fixed UnsatisfiedLinkError message
 * endings and installs for a fixed ABI list. The third calls installLibrary. Each attempt ends
 * with System.load of the same target path. Failures are written to JsonLogStore under ErrorTags
 * keys, and the first two attempts remove their own key again when they succeed.
 */
package com.telriren;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.HashSet;

public final class NativeLibLoader {
    /**
     * Holds the names passed to load whose library was loaded, either through the system loader or
     * from the target file.
     */
    public final HashSet<String> loaded;
    public final AbiHelper abiHelper;
    public final LibraryInstaller installer;

    static {
        NativeLibLoader.decode("60222c", 82);
    }

    /**
     * Each loader builds its own helper, installer and set, so a library loaded through one
     * instance is not recorded in another.
     */
    public NativeLibLoader() {
        AbiHelper abiHelper = new AbiHelper();
        LibraryInstaller installer = new LibraryInstaller();
        this.loaded = new HashSet<>();
        this.abiHelper = abiHelper;
        this.installer = installer;
    }

    // Tries the system loader first, then falls back to a copy of the library in the app's private directory.
    public final void load(Context context, String file, String arch) {
        // A name already in the set returns at once, without calling the system loader or touching
        // the file system.
        if (this.loaded.contains(file)) {
            String rawEncoded = "293431236f7c7566677f3b2e616c67636326326075717d6478647d773a";
            NativeLibLoader.decode(rawEncoded, 23);
            return;
        }
        try {
            // On success the name is recorded and no fallback runs; catching Throwable lets an
            // UnsatisfiedLinkError from this call fall into the fallback path.
            System.loadLibrary(file);
            this.loaded.add(file);
            String loadSuffix = "293d3863663d31623c7d79382768656e6a6a2f256a767467666b7e33";
            NativeLibLoader.decode(loadSuffix, 30);
            return;
        }
        catch (Throwable error) {
            ErrorTags primaryTag = ErrorTags.LOAD_FAILED;
            // This LOAD_FAILED entry stays in the log unless the first fallback load succeeds.
            JsonLogStore.addEntry(primaryTag, error.getLocalizedMessage());
            String errPrefix = "406d404b434947091a52430b024b455e5d5d4517004f535142434e5b170849464b474f10544b18";
            NativeLibLoader.decode(errPrefix, 59);
            Log.getStackTraceString(error);
            // Without a context there is no private directory to copy into, so the method logs and
            // returns without throwing, leaving the library unloaded.
            if (context == null) {
                String missingContext = "4b142529317479363b202b27366e7320697421233a";
                String message = NativeLibLoader.decode(missingContext, 79);
                JsonLogStore.addEntry(primaryTag, message);
                return;
            }
            // The target name is the resolved library name, followed by a decoded separator and
            // arch when arch is non-empty, so different arch values keep separate files in the
            // same directory.
            String mapped = this.abiHelper.resolveLibraryName(file);
            File dir = context.getDir(NativeLibLoader.decode("607779", 7), Context.MODE_PRIVATE);
            File target = arch != null && arch.length() != 0
                    ? new File(dir, mapped + NativeLibLoader.decode("22", 104) + arch)
                    : new File(dir, mapped);
            try {
                // An existing target is reused as is; only a missing one causes other copies to be
                // removed and a fresh install from assets.
                if (!target.exists()) {
                    this.cleanOldFiles(context, file, arch);
                    this.installer.installFromAssets(context, this.abiHelper.getSupportedAbis(), this.abiHelper.resolveLibraryName(file), target);
                    String copyDone = "40406d666e646a24377f6e262f6668737070683a2d627e7c6f6e63763a306575636575633021783a227163757264";
                    NativeLibLoader.decode(copyDone, 22);
                }
                String path = target.getAbsolutePath();
                // A file still missing after the install becomes an UnsatisfiedLinkError, so it
                // takes the same retry path as a failed System.load instead of loading a path that
                // does not exist.
                if (new File(path).exists()) {
                    System.load(path);
                    this.loaded.add(file);
                    JsonLogStore.logs.remove(primaryTag.key);
                    return;
                }
                String missAbi = "68517f36327b717d313a756f203169656e7373";
                throw new UnsatisfiedLinkError(AbiHelper.decodeString(missAbi, 17));
            }
            catch (Throwable retryError) {
                // Any failure of the first fallback, including the missing-file error thrown
                // above, is logged under RETRY_FAILED.
                ErrorTags primaryTag2 = ErrorTags.RETRY_FAILED;
                JsonLogStore.addEntry(primaryTag2, retryError.getLocalizedMessage());
                String retrySuffix = "40426f646c666826357d6c242d646a7172726a382f607c7e6d6c6174382766696468603f7b6437";
                NativeLibLoader.decode(retrySuffix, 20);
                Log.getStackTraceString(retryError);
                // Only an UnsatisfiedLinkError with a non-empty message is matched against the two
                // endings; every other failure goes straight to the final attempt.
                if (retryError instanceof UnsatisfiedLinkError) {
                    String msg = retryError.getMessage();
                    if (msg != null && msg.length() != 0) {
                        String sig1 = "65793075617a2c687e372a647e64726766272c6a2570627c2c687e";
                        boolean hit1 = msg.endsWith(NativeLibLoader.decode(sig1, 22));
                        String sig2 = "65226b2b39277733256c713f253f293c3d7c77317e2e3a21773325";
                        boolean hit2 = msg.endsWith(NativeLibLoader.decode(sig2, 77));
                        if (hit1 || hit2) {
                            try {
                                // Unlike the first fallback, this install runs even when target
                                // already exists.
                                this.cleanOldFiles(context, file, arch);
                                String multi = "6d5a56414d4a420d12081f";
                                String[] abisMulti = new String[]{NativeLibLoader.decode(multi, 60), NativeLibLoader.decode(("6d54584f43444c"), 50)};
                                String[] abisHit;
                                String sigSingle = "6d0a06421b00425740";
                                // The first ending selects a two-entry ABI list and the second a
                                // one-entry list, and that list replaces the ABIs AbiHelper
                                // reports for this install.
                                if (hit1) {
                                    abisHit = abisMulti;
                                } else {
                                    abisHit = new String[]{NativeLibLoader.decode(sigSingle, 108)};
                                }
                                this.installer.installFromAssets(context, abisHit, this.abiHelper.resolveLibraryName(file), target);
                                String path = target.getAbsolutePath();
                                if (new File(path).exists()) {
                                    System.load(path);
                                    this.loaded.add(file);
                                    JsonLogStore.logs.remove(primaryTag2.key);
                                    return;
                                }
                                String missAbi = "68517f36327b717d313a756f203169656e7373";
                                throw new UnsatisfiedLinkError(AbiHelper.decodeString(missAbi, 17));
                            }
                            catch (Throwable retryMulti) {
                                // A failure here is logged and control continues to the final
                                // attempt instead of leaving the method.
                                ErrorTags altTag = ErrorTags.RETRY_FAILED;
                                JsonLogStore.addEntry(altTag, retryMulti.getLocalizedMessage());
                                String altSuffix = "40577a7179737d332068793138717f6467677f2d3a75696b787974612d32737c717d752a6e7122";
                                NativeLibLoader.decode(altSuffix, 1);
                                Log.getStackTraceString(retryMulti);
                            }
                        }
                    }
                }
                String finalPrefix = "297772292c777b28763733726f203a756d222f242020656f203c3e2d2c2134742d73366960242624232628682121";
                NativeLibLoader.decode(finalPrefix, 84);
                try {
                    // The last attempt copies only when target is still missing and passes this
                    // loader to installLibrary; a copy exception is logged under FILE_FAILED and
                    // does not prevent the load below.
                    if (!target.exists()) {
                        this.cleanOldFiles(context, file, arch);
                        this.installer.installLibrary(context, this.abiHelper.getSupportedAbis(), this.abiHelper.resolveLibraryName(file), target, this);
                    }
                }
                catch (Exception copyError) {
                    JsonLogStore.addEntry(ErrorTags.FILE_FAILED, copyError.getLocalizedMessage());
                }
                String loadInfo = "7b505551425b555253426a674d4103014a597d6b59544b5149597d795d5408495c";
                NativeLibLoader.decode(loadInfo, 61);
                target.getAbsolutePath();
                try {
                    String path = target.getAbsolutePath();
                    // If the file is still absent, the method returns with nothing loaded and
                    // nothing thrown; a System.load failure here reaches the caller, unlike in the
                    // earlier attempts.
                    if (new File(path).exists()) {
                        System.load(path);
                        this.loaded.add(file);
                    }
                }
                catch (Throwable finalTry) {
                    throw finalTry;
                }
                String finalInfo = "29797c272279752678393d7c7d38676e2a282a212e6a";
                NativeLibLoader.decode(finalInfo, 90);
                return;
            }
        }
    }

    // Deletes older copies of the library, keeping only the current target file.
    public final void cleanOldFiles(Context context, String library, String arch) {
        // The kept file is built exactly as target is built in load, so both methods must change
        // together or the file in use would be deleted.
        File current;
        File dir = context.getDir(NativeLibLoader.decode("607779", 7), Context.MODE_PRIVATE);
        String mapped = this.abiHelper.resolveLibraryName(library);
        if (arch != null && arch.length() != 0) {
            File archDir = context.getDir(NativeLibLoader.decode("607779", 7), Context.MODE_PRIVATE);
            current = new File(archDir, mapped + NativeLibLoader.decode("22", 104) + arch);
        } else {
            File libDir = context.getDir(NativeLibLoader.decode("607779", 7), Context.MODE_PRIVATE);
            current = new File(libDir, mapped);
        }
        String prefix = this.abiHelper.resolveLibraryName(library);
        // Every file that FileNamePrefixFilter accepts for the resolved name is deleted unless its
        // absolute path equals the kept file's path; listFiles gives null when the directory
        // cannot be listed, and then nothing is deleted.
        File[] entries = dir.listFiles(new FileNamePrefixFilter(prefix));
        if (entries != null) {
            int length = entries.length;
            for (int index = 0; index < length; ++index) {
                File entry = entries[index];
                if (entry.getAbsolutePath().equals(current.getAbsolutePath())) continue;
                // The result of delete is ignored, so a file that cannot be removed stays without
                // any error.
                entry.delete();
            }
        }
    }

    // Decodes a hex string whose bytes are XOR-chained with the given key.
    public static String decode(String data, int key) {
        // Each pair of lowercase hex digits becomes one byte, and an odd trailing digit is
        // dropped. The first byte is XORed with 0xC, and each later byte with the already decoded
        // previous byte and key ^ 0x75; for key 7 that mask is 0x72. Input shorter than two
        // characters fails on bytes[0] and the catch returns an empty string. A character outside
        // the hex alphabet gives indexOf -1, which sets high bits in that byte instead of failing.
        try {
            int length = data.length() / 2;
            char[] chars = data.toCharArray();
            byte[] bytes = new byte[length];
            String hex = "0123456789abcdef";
            for (int i = 0; i < length; ++i) {
                int pos = i * 2;
                int val = hex.indexOf(chars[pos]) << 4;
                int hexNum = hex.indexOf(chars[pos + 1]);
                bytes[i] = (byte)(val | hexNum);
            }
            byte keyByte = (byte)(key ^ 0x75);
            bytes[0] = (byte)(bytes[0] ^ 0xC);
            for (int outerIndex = 1; outerIndex < length; ++outerIndex) {
                bytes[outerIndex] = (byte)(bytes[outerIndex] ^ bytes[outerIndex - 1] ^ keyByte);
            }
            return new String(bytes, "UTF-8");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
