package com.telriren;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A library entry found in an APK, with the open zip it must be read from and closed with.
 */
public final class ZipEntryRef {
    public final ZipFile file;
    public final ZipEntry entry;

    /**
     * The entry can only be read through file, and only while file is open.
     */
    public ZipEntryRef(ZipFile file, ZipEntry entry) {
        this.file = file;
        this.entry = entry;
    }
}
