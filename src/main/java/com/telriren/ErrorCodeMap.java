package com.telriren;

import java.util.HashMap;

/**
 * Raw HashMap from Integer codes to message text, filled once here. Codes 2, 7 and 10 have no
 * entry, so get returns null for them.
 */
public final class ErrorCodeMap extends HashMap
{
    public ErrorCodeMap() {
        super();
        super.put(0, decode("017963796b737e6d716f7c7674787c68726c726c66", 0x3c));
        super.put(1, decode("0f05111e001e000a", 0x50));
        super.put(3, decode("093e33302b3b28323424213331243e213f212b", 0x71));
        super.put(4, decode("090b1d101e0c0a1d070e041d1b000717140a141e", 0x44));
        super.put(5, decode("1a160a11161618091a040309091d031d0309", 0x53));
        super.put(6, decode("1a041716081c0b14121809011f010b", 0x51));
        super.put(8, decode("1e1f1b1703130a100a1b0a110303060e191d161e001e14", 0x4e));
        super.put(9, decode("1b0f12040504140b150b01", 0x5b));
        super.put(11, decode("1d47575b5a4049435a5c4740505a4454545f534d5359", 0x3));
        super.put(12, decode("1f2435352c2836382628362822", 0x78));
        super.put(13, decode("0e5145495e4253404754514b4f59425e59494a544a40", 0x1a));
        super.put(14, decode("0f2921292a283b3f292c3a332d3339", 0x63));
        super.put(15, decode("073a3c392f2638262c", 0x76));
        super.put(16, decode("1b021e181603071f13081e1709171d", 0x47));
        super.put(17, decode("0a7c716a7a677c6a637d6369", 0x33));
        super.put(18, decode("000d11151e1e130c061017031d0309", 0x53));
        super.put(19, decode("093a3f232833382e23382e2739272d", 0x77));
        super.put(20, decode("0c676e63677c6a637d6369", 0x33));
    }
	
    // Decodes a hex string with a rolling XOR key.
    public static String decode(String encoded, int key) {
        // Same scheme as CryptoUtil.decode, but with constants 0x42 and 0x48. A string encoded for
        // one class does not decode under another's. For example, key 0x3c gives 0x3c ^ 0x42 =
        // 0x7e.
        try {
            int dataLen = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] data = new byte[dataLen];
            for (int p = 0; p < dataLen; p++) {
                data[p] = (byte) (("0123456789abcdef".indexOf(chars[p << 1]) << 4) | ("0123456789abcdef".indexOf(chars[(p << 1) + 1])));
            }

            byte xorKey = (byte) (key ^ 0x42);
            byte sub = (byte) (data[0] ^ 0x48);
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
}
