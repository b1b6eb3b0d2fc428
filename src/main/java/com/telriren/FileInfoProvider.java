package com.telriren;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Supplier that combines fetched map values, the contents of one file, and a count of matching
 * directory entries into a single DeviceInfo result.
 */
public final class FileInfoProvider implements Supplier {

    public static FileInfoProvider create() {
        return new FileInfoProvider();
    }

    @Override
    public final Object get() {
        String[] keys = {DeviceInfo.decrypt("21635c4d4757415d5c", 52), DeviceInfo.decrypt("39370d080d080d09", 107), DeviceInfo.decrypt("1c2f262c246163222125", 88)};
        String[] suppliers = NameTables.NAMES_F;
        // fetch always uses the first supplier in the array. Its map is used below only if it has
        // at least two entries.
        Map map = (Map) NameTables.invokeMatching(suppliers, suppliers[0], new BuildInfoStringsSupplier(keys));
        String path = DeviceInfo.decrypt("5e0b5d5d0b1c5644485d51410b0b5d5d50465f151b44520d1b445212481b445244434043091b44524b505f5e67655b4e706e434043", 34);
        CopyOnWriteArrayList cache = FileUtils.lines;
        File file = new File(path);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        boolean exists = file.exists();
        String countText = "";
        FileInputStream fileInputStream = null;
        String content;
        // If the file is missing or unreadable, content is null. This is kept distinct from "",
        // which means the file was read but empty.
        if (exists && file.canRead()) {
            try {
                fileInputStream = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                while (true) {
                    // Reads in 1024-byte chunks until end of stream, so files of any length are
                    // read in full.
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                if (byteArray.length == 0) {
                    content = "";
                } else {
                    // Decodes the bytes with the decoded charset name, then strips two decoded
                    // patterns by regex.
                    content = new String(byteArray, FileUtils.decode("315a49304e", 54)).replaceAll(FileUtils.decode("385b", 4), "").replaceAll(FileUtils.decode("44", 77), "");
                }
            } catch (Exception e) {
                FileUtils.decode("364f7c7d5a577d7127", 21);
                JsonLogStore.errorToJson(e).toString();
                // A read failure leaves content null, the same as when the file is absent.
                content = null;
            } finally {
                // Both streams are closed in finally so the file handle is released on every path;
                // close failures are ignored.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                try {
                    byteArrayOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        } else {
            content = null;
        }

        // Counts the directory entries whose names match the pattern.
        int count;
        try {
            // listFiles returns null when the path is not a readable directory, and that leaves
            // the count at 0.
            File[] listFiles = new File(DeviceInfo.decrypt("5e2b7d7d2b3c7664687d71612b2b7d7d70667f353b64722d", 2)).listFiles();
            count = 0;
            if (listFiles != null) {
                for (File entry : listFiles) {
                    try {
                        if (entry.getName().matches(DeviceInfo.decrypt("2f7856406b2e585121334a", 48))) {
                            count++;
                        }
                    } catch (Throwable e) {
                        // An error on a single entry stops counting but keeps the entries already
                        // counted.
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            count = 0;
        }
        DeviceInfo.decrypt("163c2f090d3b0812232915052669243b7f", 75);
        // A count of zero is reported as "", so "no matches" and "listing failed" look the same.
        if (count != 0) {
            countText = String.valueOf(count);
        }
        // If the map is null or has fewer than two entries, both map values are passed as null.
        return map != null && map.size() >= 2
                ? DeviceInfo.joinValues(content, map.get(keys[0]), map.get(keys[1]), countText)
                : DeviceInfo.joinValues(content, null, null, countText);
    }
}
