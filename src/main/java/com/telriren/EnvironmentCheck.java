package com.telriren;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Collects environment checks as one long bit mask. Each detected condition sets its own bit.
 */
public final class EnvironmentCheck implements Supplier {
    public final Context context;

    public EnvironmentCheck(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        Context context = this.context;
        DeviceInfoUtils.decode("06014b5c1d0d14584f0f0a161d060d4a56081f1c16014a47071d07150d000917", 3);
        DeviceInfoUtils.decode("01484607195650435f4601194253554342575155", 71);
        int classFlag = 0;
        int contextFlags = 0;
        // If the first context check throws, the labeled block is left and the 0x100 check is
        // skipped. contextFlags stays 0.
        contextChecks: {
            try {
                // The first check sets bit 1. The second check ORs in 0x100, so it must run after
                // this assignment, never before.
                contextFlags = StringCodec.isAvailable(context,
                        DeviceInfoUtils.decode("06541e094858410d1a5a5f434853581f035d4a4943541f125248524058555c42", 86)) ? 1 : 0;
            } catch (Throwable e) {
                break contextChecks;
            }
            try {
                if (StringCodec.isAvailable(context,
                        DeviceInfoUtils.decode("0146480917585e4d51480f174c5d5b4d4c595f5b", 73))) {
                    contextFlags |= 0x100;
                }
            } catch (Throwable e) {
            }
        }
        try {
            // The exception is thrown only to capture the current call stack. The message text is
            // never read.
            throw new Exception(DeviceInfoUtils.decode("063424243322617d323531", 54));
        } catch (Exception e) {
            // Look for known frames on the current call stack
            StackTraceElement[] stackTrace = e.getStackTrace();
            int length = stackTrace.length;
            int stackFlags = 0;
            // Counts matching frames for the 0x200 check. The bit is set only when the second
            // matching frame is reached, so a single frame of that class is not enough.
            int matchCount = 0;
            for (int index = 0; index < length; index++) {
                StackTraceElement element = stackTrace[index];
                if (DeviceInfoUtils.decode("066c2631706079352262677b706b60273b6572717b6c271b4572717b6c4b5d76606e6f", 110)
                        .equals(element.getClassName())
                        && DeviceInfoUtils.decode("0f7f7b74", 112).equals(element.getMethodName())) {
                    stackFlags |= 2;
                }
                if (DeviceInfoUtils.decode("06307a6d2c3c25697e3e3b272c373c7b67392e2d27307b47192e2d273017012a3c3233", 50)
                        .equals(element.getClassName())
                        && DeviceInfoUtils.decode("0a3b3d383a3b1f1532363c331b1a232e3539", 49)
                        .equals(element.getMethodName())) {
                    stackFlags |= 4;
                }
                if (DeviceInfoUtils.decode("014c42030f4f4a565d464d0a07475a51575c4f4d02015c1d34635e485b516c67475d", 67)
                        .equals(element.getClassName()) && ++matchCount == 2) {
                    stackFlags |= 0x200;
                }
                if (DeviceInfoUtils.decode("011f11504e0107140811564e150402141500060258700d6405", 16)
                        .equals(element.getClassName())
                        && DeviceInfoUtils.decode("0b1e01001d1718", 26).equals(element.getMethodName())) {
                    stackFlags |= 0x400;
                }
            }
            int libraryFlags = 0;
            try {
                // A set, so the same file name listed under several paths is checked once.
                HashSet names = new HashSet<>();
                Iterator iterator = FileUtils.loadProcLines().iterator();
                // If there is no iterator, no file names are collected and libraryFlags stays 0.
                if (iterator == null) {
                    libraryFlags = 0;
                } else {
                    DeviceInfoUtils.decode("4c3f7e", 97);
                    DeviceInfoUtils.decode("4c773820", 48);
                    DeviceInfoUtils.decode("1a4552515b4c4b5d56404e4f", 78);
                    DeviceInfoUtils.decode("0e3937263423202a3d07022f3a666120", 63);
                    DeviceInfoUtils.decode("0176783927686e7d61783f277c6d6b7d7c696f6b", 121);
                    DeviceInfoUtils.decode("16362b29282215112f252d393b", 32);
                    DeviceInfoUtils.decode("42", 74);
                    // Keep the file names of entries that end with either suffix
                    while (iterator.hasNext()) {
                        String path = (String) iterator.next();
                        // Empty paths and paths that end with neither suffix are skipped.
                        if (TextUtils.isEmpty(path)
                                || !path.endsWith(DeviceInfoUtils.decode("4c6021", 62))
                                && !path.endsWith(DeviceInfoUtils.decode("4c29667e", 110))) {
                            continue;
                        }
                        // Keeps only the part after the last separator. If there is no separator,
                        // lastIndexOf gives -1, so the whole path is kept.
                        names.add(path.substring(path.lastIndexOf(DeviceInfoUtils.decode("42", 81)) + 1));
                    }
                    Iterator nameIterator = names.iterator();
                    libraryFlags = 0;
                    while (nameIterator.hasNext()) {
                        String name = (String) nameIterator.next();
                        // Bit 8 is matched without regard to case. Bits 0x800 and 0x20 are matched
                        // on the name as it stands.
                        String lowerName = name.toLowerCase();
                        if (lowerName.contains(DeviceInfoUtils.decode("1a1d0a09031413050e181617", 22))
                                || lowerName.contains(DeviceInfoUtils.decode("0e6769786a7d7e7463595c7164383f7e", 97))) {
                            libraryFlags |= 8;
                        }
                        if (name.contains(DeviceInfoUtils.decode("010d03425c1315061a03445c0716100607121410", 2))) {
                            libraryFlags |= 0x800;
                        }
                        if (name.contains(DeviceInfoUtils.decode("16607d7f7e74434779737b6f6d", 118))) {
                            libraryFlags |= 0x20;
                        }
                    }
                }
            } catch (Exception e1) {
                // A failure while listing drops only the file-name bits found so far. The stack,
                // class and context bits are kept.
                DeviceInfoUtils.decode("267f4f4f58490a16595e5a1513524f5d17", 93);
                JsonLogStore.errorToJson(e1).toString();
            }
            // This class-loader fallback runs only when the file-name scan did not already set bit
            // 8. It checks the system loader and its parent.
            if ((libraryFlags & 8) == 0) {
                String className = DeviceInfoUtils.decode("3a3106050f183f2902141a1b525d120a", 26);
                ClassLoader systemClassLoader = ClassLoader.getSystemClassLoader();
                if (DeviceInfoUtils.matchDexPath(systemClassLoader, className) == 1
                        || DeviceInfoUtils.matchDexPath(systemClassLoader.getParent(), className) == 1) {
                    libraryFlags |= 8;
                }
            }
            // Bit 16 means the named class can be loaded. Any failure leaves the bit clear.
            try {
                Class.forName(DeviceInfo.decrypt("1c195a48031d0b0a0c4a5a0c190e0d07105b7a2c190e0d071037210a1c1213", 100));
                classFlag = 16;
            } catch (Throwable e1) {
            }
            // All the checks use separate bits, so OR-ing them together keeps every result. For
            // example, 2 | 8 | 0x100 = 0x10A.
            long flags = DeviceInfoUtils.getDexFlags() | (classFlag | contextFlags | stackFlags | libraryFlags);
            DeviceInfo.decrypt("197b7c7851486f7074396161", 9);
            Long.toBinaryString(flags);
            return flags;
        }
    }
}
