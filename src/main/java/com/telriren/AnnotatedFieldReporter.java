package com.telriren;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.telriren.android.shell.common.HelperJNI;

/**
 * Reports @FieldKey annotated fields through HelperJNI; ids in the exclusion set are skipped unless all fields are reported.
 */
public abstract class AnnotatedFieldReporter {

    // Always part of the exclusion set.
    public static final List BASE_IDS = Arrays.asList(new Integer[]{
            214, 10, 11, 12, 13, 67, 27, 69, 79, 90, 86, 91, 101, 102, 103,
            206, 49, 36, 80, 50, 39, 199, 26, 92
    });

    // Added to the exclusion set only when type == 1.
    public static final List EXTRA_IDS = Arrays.asList(new Integer[]{
            126, 213, 121, 88, 72, 73, 70, 66, 145, 33, 207,
            58, 123, 57, 25, 98, 87, 107, 128, 106, 132, 108, 64, 212, 47, 74, 127, 93, 22, 24, 220, 221
    });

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

            byte o = (byte)(r ^ 0x70);
            out[0] ^=0x4c;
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


    public static void report(ResponseCache source, boolean isPermissionRequired, int type) throws IllegalAccessException {
        // A fresh copy is made so adding EXTRA_IDS never changes the shared lists.
        Set<Integer> excludeFields = new HashSet<>(AnnotatedFieldReporter.BASE_IDS);
        if (type == 1) {
            excludeFields.addAll(EXTRA_IDS);
        }

        // Native call 35 is given the flag before any field is sent.
        HelperJNI.invokeNative(35, new Object[]{isPermissionRequired});

        Field[] declaredFields = ResponseCache.class.getDeclaredFields();
        // decoded values are not used
        decode("a971144d6a0445470a654128426012596033727b184074104d481c7f523d4e7b0e", 88);
        decode("6cab337d2027551e2774331a730721480b2e4f0c1879", 31);
        for (Field f : declaredFields) {
            if (f.isAnnotationPresent(FieldKey.class)) {
                f.setAccessible(true);
                FieldKey rf = f.getAnnotation(FieldKey.class);
                // Annotated fields with a negative id are skipped.
                int fieldId = (rf != null) ? rf.value() : -1;
                if (fieldId < 0) continue;

                // Reads the field value reflectively; setAccessible above permits private fields.
                CachedItem fv = (CachedItem) f.get(source);
                if (fv == null) continue;
                boolean shouldReport = fv.valid;
                Object val = fv.value;
                // Values that are null, empty, equal to either decoded marker, or flagged invalid
                // are never sent.
                if (val == null || "".equals(val) || decode("171a",108).equals(val) || decode("3748",62).equals(val) || !shouldReport) continue;

                if (isPermissionRequired) {
                    // 所有字段都上报
                    HelperJNI.invokeNative(36, new Object[]{fieldId, val});
                } else {
                    // 跳过排除列表
                    if (!excludeFields.contains(fieldId)) {
                        // With the flag off, ids in BASE_IDS, plus EXTRA_IDS when type is 1, are
                        // withheld.
                        HelperJNI.invokeNative(36, new Object[]{fieldId, val});
                    }
                }
            }
        }
        // Native call 83 gets the inverse of the flag after all fields are sent.
        HelperJNI.invokeNative(83, new Object[]{!isPermissionRequired});
    }
}
