package com.telriren;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files whose name starts with the prefix.
 */
public final class FileNamePrefixFilter implements FilenameFilter {
    public final String prefix;

    public FileNamePrefixFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(File dir, String name) {
        // Case-sensitive and ignores dir. An empty prefix accepts every file.
        return name.startsWith(prefix);
    }
}
