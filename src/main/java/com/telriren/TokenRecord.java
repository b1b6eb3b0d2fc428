/*
 * Holds a name, a numeric id, a validity flag and an expiry. The constructors differ in which
 * fields they set. Of the value constructors, only the four-argument one sets valid to true, and
 * its int argument serves only to pick that overload. toString returns id, a two-byte decoded
 * separator, then name.
 */
package com.telriren;

public final class TokenRecord {

    public final String name;
    public final long id;
    public boolean valid;
    public long expiry;

    /**
     * expiry keeps its default of 0 here.
     */
    public TokenRecord(String fileName, long timeStamp) {
        valid = false;
        name = fileName;
        id = timeStamp;
    }

    public TokenRecord(String fileName, long timeStamp, long exp) {
        valid = false;
        name = fileName;
        id = timeStamp;
        expiry = exp;
    }

    public TokenRecord(String fileName, long timeStamp, long exp, int flag) {
        name = fileName;
        id = timeStamp;
        expiry = exp;
        valid = true;
    }

    /**
     * valid is first cleared, then overwritten from the source, so the copy matches the source
     * field for field.
     */
    public TokenRecord(TokenRecord tokenRecord) {
        valid = false;
        name = tokenRecord.name;
        id = tokenRecord.id;
        valid = tokenRecord.valid;
        expiry = tokenRecord.expiry;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder().append(id);
        String decoded;
        try {
            char[] chars = "553d".toCharArray();
            byte[] bytes = new byte[2];
            for (int i = 0; i < 2; i++) {
                int pos = i * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // The compound assignment stores bytes[0] XOR 0x71 back before it is combined, so the
            // second byte becomes 61 XOR the decoded first byte XOR the raw second byte.
            bytes[1] = (byte) ((byte) 61 ^ ((bytes[0] ^= 0x71) ^ bytes[1]));
            decoded = new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            decoded = "";
        }
        return sb.append(decoded).append(name).toString();
    }

}
