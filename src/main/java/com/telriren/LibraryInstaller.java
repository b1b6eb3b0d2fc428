/*
 * Extracts a native library into a target file, either from the installed APK and its split APKs
 * or from assets. findEntry opens each APK as a ZipFile and searches per-ABI paths under two
 * directory prefixes, returning the still-open zip with the matching entry. installLibrary copies
 * that entry with up to five attempts, checks the size on disk, sets permissions and closes the
 * zip. When nothing matches, it throws ShellRuntimeException carrying the names gathered by
 * listLibraryNames. installFromAssets copies instead from asset paths named by ABI.
 */
package com.telriren;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class LibraryInstaller {

    /** Decodes a hex string whose bytes are chained together with XOR. */
    public static String decode(String encoded, int key) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // This uses the same hex and XOR-chain scheme as CachedToken.decode, but with
            // constants 0x57 and 0x1b. The first output byte therefore always differs between the
            // two methods for the same input.
            byte mask = (byte) (key ^ 0x57);
            byte current = (byte) (bytes[0] ^ 0x1b);
            bytes[0] = current;
            for (int i = 1; i < length; i++) {
                current = (byte) (current ^ bytes[i] ^ mask);
                bytes[i] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public final void installLibrary(Context context, String[] abis, String libName, File targetFile, NativeLibLoader listener) {
        // This is declared outside the try so the finally block can close the zip that findEntry
        // leaves open.
        ZipEntryRef entryInfo = null;
        try {
            entryInfo = findEntry(context, abis, libName);
            // A null result means no APK path had the library under any requested ABI.
            if (entryInfo == null) {
                String[] libNames;
                try {
                    libNames = listLibraryNames(context, libName);
                } catch (Exception ex) {
                    String msg = ex.toString();
                    libNames = new String[]{msg};
                }
                // The throw passes through the finally block, which skips the close because
                // entryInfo is null.
                throw new ShellRuntimeException(libName, abis, libNames);
            }
            boolean success = false;
            // There are at most five attempts. A target that cannot be created, a copy that
            // throws, or a size mismatch each moves on to the next attempt.
            for (int i = 0; i < 5; i++) {
                decode("5d586b6a7b3574272370144c7d776273666c7678387171", 38);
                try {
                    // An existing target is reused. Opening the FileOutputStream below truncates
                    // it, so every attempt starts from zero bytes.
                    if (!targetFile.exists() && !targetFile.createNewFile()) {
                        continue;
                    }
                } catch (IOException ignored) {
                    continue;
                }
                InputStream input = null;
                FileOutputStream out = null;
                try {
                    // Each attempt opens a fresh stream on the same ZipFile, so a retry re-reads
                    // the entry from its start.
                    input = entryInfo.file.getInputStream(entryInfo.entry);
                    out = new FileOutputStream(targetFile);
                    byte[] buffer = new byte[4096];
                    long total = 0;
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        total += read;
                    }
                    out.flush();
                    // sync forces the written bytes to storage before the on-disk length is
                    // compared.
                    out.getFD().sync();
                    long fileSize = targetFile.length();
                    // Success requires the copied byte count to equal the file length. For
                    // example, 8192 bytes copied and a length of 8192 succeeds, while a length of
                    // 4096 triggers another attempt.
                    success = total == fileSize;
                } catch (IOException ignored) {
                    // a failed copy is retried
                } finally {
                    closeQuietly(input);
                    closeQuietly(out);
                }
                if (success) {
                    // ownerOnly false makes the file readable and executable by every user.
                    // setWritable(true) keeps write access to the owner only.
                    targetFile.setReadable(true, false);
                    targetFile.setExecutable(true, false);
                    targetFile.setWritable(true);
                    break;
                }
            }
            // After five failed attempts the method returns normally without throwing, and the
            // target may hold a partial copy.
            if (!success) {
                decode("5d0c1e1e06660a68271112030142585f4e16070d18091c5f5f17064e470e001b181800524d1f1609465f17064e6a1a1061", 92);
            }
        } finally {
            // The ZipFile from findEntry is closed here on every exit path, including the thrown
            // exception and a normal return.
            if (entryInfo != null) {
                try {
                    entryInfo.file.close();
                } catch (IOException ignored) {

                }
            }
        }
    }

    public final void installFromAssets(Context context, String[] abis, String libName, File targetFile) {
        // ABIs are tried in caller order, and each uses the asset path abi/libName.
        for (String abi : abis) {
            String assetPath = StringBuilderHelper.of(abi).append(File.separatorChar).append(libName).toString();
            InputStream assetIn = null;
            FileOutputStream assetOut = null;
            try {
                assetIn = context.getAssets().open(assetPath);
                // Opening the output truncates the target before any bytes are read.
                assetOut = new FileOutputStream(targetFile);
                byte[] buf = new byte[1024];
                int len;
                // The loop ends when read returns 0 or -1.
                while ((len = assetIn.read(buf)) > 0) {
                    assetOut.write(buf, 0, len);
                }
            } catch (Throwable err) {
                decode("72150f15071f123237190201011929292a201204031541574d", 69);
                err.toString();
                // The target is deleted only once the output stream was opened. When the asset
                // itself is missing, a file already at the target is left in place.
                if (assetOut != null) {
                    targetFile.delete();
                }
            } finally {
                closeQuietly(assetIn);
                closeQuietly(assetOut);
            }
            // These permissions are set on every pass, even when the target does not exist.
            targetFile.setReadable(true, false);
            targetFile.setExecutable(true, false);
            targetFile.setWritable(true);
            // Stops at the first ABI after which the target exists, including a file present
            // before the call; a partial copy is deleted above.
            if (targetFile.exists()) {
                decode("725c465c4e565b7b7e504b484850606063695b4d4a5c081d545c511f084714085d4d5b5d4d5b08", 12);
                return;
            }
        }
    }

    /**
     * Finds the library entry inside the APKs using split-install discovery.
     * Returns a reference to the opened ZipFile and the matching ZipEntry.
     */
    public static ZipEntryRef findEntry(Context context, String[] abis, String libName) {
        // The base APK comes first and split APKs follow, so the base APK wins when several
        // contain the library.
        List<String> jarPaths = new ArrayList<String>();
        ApplicationInfo info = context.getApplicationInfo();
        String sourceDir = info.sourceDir;
        jarPaths.add(sourceDir);
        String[] splits = info.splitSourceDirs;
        if (splits != null && splits.length != 0) {
            jarPaths.addAll(Arrays.asList(splits));
        }
        for (String jarPath : jarPaths) {
            ZipFile zipFile = null;
            // Opening is attempted up to five times. A path that never opens leaves zipFile null
            // and is skipped.
            for (int retry = 0; retry < 5; retry++) {
                try {
                    zipFile = new ZipFile(new File(jarPath), ZipFile.OPEN_READ);
                    break;
                } catch (IOException ignored) {

                }
            }
            if (zipFile == null) continue;
            ZipEntry foundEntry = null;
            String entryName = null;
            int scanTries = 0;
            boolean found = false;
            // The ABI scan is repeated up to five times over the same open zip and stops at the
            // first match.
            for (scanTries = 0; scanTries < 5; scanTries++) {
                for (String abi : abis) {
                    // For each ABI, in caller order, one prefix is checked first, then the
                    // fallback prefix at the line below. This makes the order of abis a preference
                    // order.
                    entryName = decode("77212f", 115) + File.separatorChar + abi + File.separatorChar + libName;
                    decode("577b585c5a5f511f1e51450a5d0e0b115f16394943335d0e055858", 15);
                    foundEntry = zipFile.getEntry(entryName);
                    if (foundEntry == null) {
                        String fallbackDir = decode("7a4e5c4a4d5b", 11);
                        entryName = fallbackDir + File.separatorChar + abi + File.separatorChar + libName;
                        foundEntry = zipFile.getEntry(entryName);
                    }
                    if (foundEntry != null) {
                        found = true;
                        break;
                    }
                }
                if (found) break;
            }
            // On a match, the zip stays open and ownership passes to the caller, which must close
            // it. installLibrary does so in its finally block.
            if (found) {
                decode("7d535b56180f401316585b7b735054707b736d470a", 11);
                return new ZipEntryRef(zipFile, foundEntry);
            }
            try {
                // A zip with no match is closed before the next path is tried.
                zipFile.close();
            } catch (IOException ignored) {

            }
        }
        // The result is null when no APK yielded an entry.
        return null;
    }

    /**
     * A null argument and an IOException from close are both ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /** Collects the names captured from APK entries that match a pattern built from the library name. */
    public static String[] listLibraryNames(Context context, String libName) {
        String regex = decode("77444a5f5c5341575046", 22) + File.separatorChar
                + decode("335e282f", 122) + File.separatorChar
                + decode("461460", 52) + File.separatorChar + libName;
        Pattern pattern = Pattern.compile(regex);
        // The HashSet removes duplicate names across APKs. The order of the returned array is
        // unspecified.
        Set<String> result = new HashSet<String>();
        List<String> jarPaths = new ArrayList<String>();
        ApplicationInfo info = context.getApplicationInfo();
        jarPaths.add(info.sourceDir);
        String[] splits = info.splitSourceDirs;
        // Unlike findEntry, an empty splits array needs no special case here, because the loop
        // simply adds nothing.
        if (splits != null) {
            for (String s : splits) jarPaths.add(s);
        }
        for (String jarPath : jarPaths) {
            ZipFile zipFile = null;
            // An APK that fails to open or read is skipped, and names already collected from it
            // are kept.
            try {
                zipFile = new ZipFile(new File(jarPath), ZipFile.OPEN_READ);
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    String entryName = entry.getName();
                    String skipMarker = decode("350b0a", 92);
                    // Entries whose name contains the marker are skipped before matching.
                    if (entryName.contains(skipMarker)) continue;
                    Matcher matcher = pattern.matcher(entryName);
                    // matches() requires the whole entry name to fit the pattern, not just a part
                    // of it.
                    if (matcher.matches()) {
                        result.add(matcher.group(1));
                    }
                }
            } catch (IOException ignored) {

            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (Throwable ignored) {

                    }
                }
            }
        }
        // An empty array is returned when nothing matched.
        String[] arr = new String[result.size()];
        return result.toArray(arr);
    }
}
