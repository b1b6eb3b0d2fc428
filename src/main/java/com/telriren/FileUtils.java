package com.telriren;

import android.os.Build;
import android.system.Os;
import android.system.OsConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * File helpers. They swallow errors and return empty or null results instead of throwing.
 */
public abstract class FileUtils {
  public static final CopyOnWriteArrayList lines;
  public static final Object LOCK;

  static {
    lines = new CopyOnWriteArrayList();
    LOCK = new Object();
  }

  // 解密字符串
  public static String decode(String s, int key) {
    try {
      int len = s.length() / 2;
      char[] ch = s.toCharArray();
      byte[] bytes = new byte[len];
      String src = "0123456789abcdef";
      for (int i = 0; i < len; ++i) {
        int high = src.indexOf(ch[i * 2]) << 4;
        bytes[i] = (byte) (high | src.indexOf(ch[i * 2 + 1]));
      }

      byte k = (byte) (key ^ 109);
      bytes[0] ^= 100;
      for (int i = 1; i < len; ++i) {
        bytes[i] = (byte) (bytes[i] ^ k ^ bytes[i - 1]);
      }
      return new String(bytes, "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * Returns an empty map for a missing file or on error. For a given token or key, later lines
   * overwrite earlier ones.
   */
  public static HashMap readMatchingEntries(String path, ArrayList tokens, String splitter) {
    HashMap result = new HashMap<>();
    File file = new File(path);
    if (!file.exists()) {
      return result;
    }

    BufferedReader reader = null;
    try {
      reader = new BufferedReader(
          new InputStreamReader(new FileInputStream(path), decode("3160730a74", 12)));

      String line;
      while ((line = reader.readLine()) != null) {
        // Wildcard mode keeps the whole line for every token it contains. Otherwise, only field 0
        // must exactly match a token, and field 1 is stored.
        if (StringUtils.isEmpty(splitter)) {
          for (int j = 0; j < tokens.size(); j++) {
            String token = (String) tokens.get(j);
            if (line.contains(token)) {
              result.put(token, line);
            }
          }
        } else {
          ArrayList fields = StringUtils.split(line, splitter);
          // Lines with no fields or a blank key are skipped.
          if (fields.size() <= 0) {
            continue;
          }

          String key = ((String) fields.get(0)).trim();
          if (key.length() == 0) {
            continue;
          }

          if (tokens.contains(key) && fields.size() > 1) {
            result.put(key, ((String) fields.get(1)).trim());
          }
        }
      }
    } catch (Exception e) {
      decode("36093a3b1c113b3719050c10227d", 83);
      JsonLogStore.errorToJson(e).toString();
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (IOException ignored) {
      }
    }

    return result;
  }

  public static void writeText(File file, String content) {
    FileOutputStream stream = null;
    try {
      // Creates the file first, because canWrite() is false for a file that does not exist.
      File tempFile = new File(file.toString());
      if (!tempFile.exists()) {
        tempFile.createNewFile();
      }

      if (file.canWrite()) {
        stream = new FileOutputStream(file);
        // With null content, the file is opened and thus truncated, but nothing is written. The
        // stream is still closed in finally.
        if (content == null) {
          return;
        }

        stream.write(content.getBytes(decode("3174671e60", 24)));

        if (PermissionUtils.isApiLevelAtLeast(Build.VERSION_CODES.GINGERBREAD)) {
          // Tries to make the file world-readable. If that fails, it falls back to chmod with read
          // permission for owner, group and others.
          if (!file.setReadable(true, false)) {
            Os.chmod(file.getAbsolutePath(),
                OsConstants.S_IRUSR | OsConstants.S_IRGRP | OsConstants.S_IROTH);
          }
        } else {
          // invoke through reflection instead
          file.getClass()
                  .getMethod(decode("17686f58497a7b7b7d7077", 19), boolean.class, boolean.class)
                  .invoke(file, Boolean.TRUE, Boolean.FALSE);
        }
      }

    } catch (Exception e) {
      decode("333b05030f5b57135a04", 115);
      JsonLogStore.errorToJson(e).toString();
    } finally {
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException ignored) {
        }
      }
    }
  }

  public static String readText(File file) {
    FileInputStream stream = null;
    try {
      String result = null;
      if (file.exists() && file.canRead()) {
        stream = new FileInputStream(file);

        // Reads a single read() call of at most 1024 bytes, so longer files come back truncated. A
        // multi-byte character can be split at the cut.
        byte[] buffer = new byte[1024];
        int read = stream.read(buffer);
        // Closed here and again in finally. Closing a stream twice is harmless.
        stream.close();
        if (read != -1) {
          result = new String(buffer, 0, read, decode("317f6c156b", 19));
        }
      }
      return result;
    } catch (Exception e) {
      decode("36192a2b6a67236a34", 67);
      JsonLogStore.errorToJson(e).toString();
    } finally {
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException ignored) {
        }
      }
    }
    return null;
  }

  /**
   * Reads the per-process file once and caches it. Later calls return the same shared list until
   * FileUtils.lines is cleared, for example by NameTables.reset().
   */
  public static CopyOnWriteArrayList loadProcLines() {
    synchronized (FileUtils.LOCK) {
      // The size check and the fill both happen under LOCK, so two first callers cannot both fill
      // the list.
      if (FileUtils.lines.size() > 0) {
        decode("164e5d5c7075485a6c765c501c11504b0a1a5b5b52541055155c5e5206435c18", 52);
        FileUtils.lines.size();
        return FileUtils.lines;
      }

      BufferedReader reader = null;
      try {
        reader = new BufferedReader(new FileReader(
            String.format(Locale.US, decode("4b49140b1a5a1c575d541a0715", 123),
                android.os.Process.myPid())));

        int count = 0;
        String line;
        while ((line = reader.readLine()) != null) {
          // Caps the cache at 10240 lines.
          if (count >= 10240) {
            decode("164251507c794456607a505c10074251575e1d18594c0d07425150111950525e43", 56);
            break;
          }

          FileUtils.lines.add(line);
          ++count;
        }
      } catch (Throwable ignored) {
      }
      IoUtils.closeQuietly(reader);
      decode("16190a0b27221f0d3b210b074b420b090551140b4f", 99);
      FileUtils.lines.size();
      return FileUtils.lines;
    }
  }
}
