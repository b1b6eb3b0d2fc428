/*
 * Passes the given Class up to ReflectiveInvoker and provides its own version of the hex decoder.
 * Like the others it turns two hex digits into each byte and chains an XOR through them, with mask
 * and first-byte constants of its own.
 */
package com.telriren;

public final class ServiceStubInit extends ReflectiveInvoker {

    static {
        decodeString("3d767839207c7d7c7d6a7b7c7060607c7b3a3575706c677c7730387976786f677c7b3a33247a3232247a6c327a326c6c32246c3232546271",113);
    }

    public ServiceStubInit(Class<?> clazz) {

        // Java requires super to be the first statement, so the decode calls below run only after
        // ReflectiveInvoker's constructor has finished.
        super(clazz);
        decodeString("2d150d4443010e00171f0403", 9);
        decodeString("3d151b5a431f1e1f1e09181f1303031f18595616130f041f14535b1a151b0c041f1859504719515147190f5119510f0f51470f5151370112", 18);
    }

    // Decodes a hex string with a chained XOR keyed by the given value.
    public static String decodeString(String hex, int key) {
        try {
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // The mask is key ^ 0x0b, so key 9 gives 0x02 and key 18 gives 0x19. The first byte is
            // XORed with 0x5e and not with the mask.
            byte mask = (byte) (key ^ 0xb);
            byte current = (byte) (bytes[0] ^ 0x5e);
            bytes[0] = current;
            for (int i = 1; i < length; i++) {
                current = (byte) (current ^ bytes[i] ^ mask);
                bytes[i] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            // Null hex throws on length(), and empty hex throws on bytes[0]. Both print a stack
            // trace and return "".
            e.printStackTrace();
            return "";
        }
    }
}
