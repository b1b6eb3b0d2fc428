package com.telriren.liveness.cw.st.httpclient;

/**
 * One field of a multipart form: a text value or a file's bytes.
 */
public final class FormPart {
    final String text;
    final byte[] bytes;

    /**
     * Each factory sets one field and leaves the other null. Non-null bytes marks a file part.
     */
    private FormPart(String text, byte[] bytes) {
        this.text = text;
        this.bytes = bytes;
    }

    public static FormPart ofString(String text) {
        return new FormPart(text, null);
    }

    public static FormPart ofBinary(byte[] bytes) {
        return new FormPart(null, bytes);
    }
}
