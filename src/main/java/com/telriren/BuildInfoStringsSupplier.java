package com.telriren;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Value provider built from a fixed set of strings.
 */
public final class BuildInfoStringsSupplier implements ValueProvider {
    public final String[] values;

    public BuildInfoStringsSupplier(String[] values) {
        this.values = values;
    }

    @Override
    public Object provide() {
        // Copies the fixed strings into a mutable list before passing them to FileUtils.process.
        ArrayList list = new ArrayList<>();
        Collections.addAll(list, this.values);
        return FileUtils.readMatchingEntries(decode("104b1609185858071108131c1d",6),
                list,(decode("05",122)));
    }


    /**
     * Same scheme as the other decode helpers, but with first-byte mask 0x3f and running key (r ^
     * 0x12); an empty or odd-length string behaves as there.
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

            byte o = (byte)(r ^ 0x12);
            out[0] ^=0x3f;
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
