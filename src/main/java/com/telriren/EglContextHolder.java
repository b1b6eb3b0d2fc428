/*
 * Creates an EGL connection to the default display and an OpenGL ES context during construction,
 * and frees both in release(). The constructor initializes the display, then asks chooseConfig for
 * an ES 3 config and builds an ES 3 context; if that yields no config or raises an EGL error, it
 * repeats with ES 2 and throws when that also fails. The two public fields hold the live handles,
 * and release() always leaves them at the EGL "no display / no context" values.
 */
package com.telriren;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;

public final class EglContextHolder {
  public EGLDisplay eglDisplay;
  public EGLContext eglContext;

  public EglContextHolder() {
    eglDisplay = EGL14.EGL_NO_DISPLAY;
    eglContext = EGL14.EGL_NO_CONTEXT;
    if (eglDisplay != EGL14.EGL_NO_DISPLAY) throw new RuntimeException(decode("7d2920476a26353c2f2e3672783d3a7f7e2e", 85));
    EGLContext shareContext = EGL14.EGL_NO_CONTEXT;
    // Any failure up to the first context attempt throws, so no partly built holder is returned.
    eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
    if (eglDisplay == EGL14.EGL_NO_DISPLAY) throw new RuntimeException(decode("4d2a3e323f3874652a7e7633206554333a4c3425753c2b322d3c29", 79));
    int[] major = new int[2];
    int[] minor = new int[2];
    // The display's major version is written into major[0] and the minor version into minor[1],
    // because of the offsets 0 and 1.
    if (!EGL14.eglInitialize(eglDisplay, major, 0, minor, 1)) {
      eglDisplay = null;
      throw new RuntimeException(decode("4d3b2f232e2965743b6f6927273d3d282d25333f6545222b5d25", 94));
    }
    // Try an OpenGL ES 3 context first, then fall back to ES 2
    EGLConfig config = chooseConfig(3);
    if (config != null) {
      eglContext = EGL14.eglCreateContext(eglDisplay, config, shareContext, new int[]{
          EGL14.EGL_CONTEXT_CLIENT_VERSION, 3,
          EGL14.EGL_NONE
      }, 0);
      // Any error left after creating the context counts as failure, so the field is reset to
      // EGL_NO_CONTEXT; that sends control into the ES 2 fallback below.
      if (EGL14.eglGetError() != EGL14.EGL_SUCCESS) {
        eglContext = EGL14.EGL_NO_CONTEXT;
      }
    }
    // Reached when chooseConfig(3) returned null or when the ES 3 context failed.
    if (eglContext == EGL14.EGL_NO_CONTEXT) {
      config = chooseConfig(2);
      if (config == null) throw new RuntimeException(decode("6d7b4f434e4905145b0f064f474a04010113465c5d55434e490525424b4f6c41484f4e", 62));
      eglContext = EGL14.eglCreateContext(eglDisplay, config, shareContext, new int[]{
          EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
          EGL14.EGL_NONE
      }, 0);
      int error = EGL14.eglGetError();
      if (error != EGL14.EGL_SUCCESS) {
        // The EGL error code is appended in hex, so 0x3005 would appear as "3005".
        throw new RuntimeException(decode("5d4f46627c5a49585c6b614c575c50410357284f4621085a4d505005575d05", 51) + Integer.toHexString(error));
      }
    }
    int[] values = new int[1];
    EGL14.eglQueryContext(eglDisplay, eglContext, EGL14.EGL_CONTEXT_CLIENT_VERSION, values, 0);
  }

  @Override
  public final void finalize() throws Throwable {
    try {
      EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    } finally {
      super.finalize();
    }
  }

  /**
   * Asks EGL for at most one config with 8 bits per RGBA channel; for version 3 or higher the
   * renderable mask accepts both ES 3 and ES 2. Returns null only when eglChooseConfig itself
   * reports failure; otherwise it returns whatever configs[0] holds after the call.
   */
  public final EGLConfig chooseConfig(int version) {
    EGLConfig[] configs = new EGLConfig[1];
    int[] numConfigs = new int[1];
    int[] configAttribs = new int[] {
        EGL14.EGL_RED_SIZE, 8,
        EGL14.EGL_GREEN_SIZE, 8,
        EGL14.EGL_BLUE_SIZE, 8,
        EGL14.EGL_ALPHA_SIZE, 8,
        EGL14.EGL_RENDERABLE_TYPE, version >= 3 ? EGLExt.EGL_OPENGL_ES3_BIT_KHR | EGL14.EGL_OPENGL_ES2_BIT : EGL14.EGL_OPENGL_ES2_BIT,
        EGL14.EGL_NONE, 0,
        EGL14.EGL_NONE
    };
    return !EGL14.eglChooseConfig(eglDisplay, configAttribs, 0, configs, 0, configs.length, numConfigs, 0)
        ? null : configs[0];
  }

  /**
   * Unbinds the context from the current thread before destroying it, then releases this thread's
   * EGL state and terminates the display. The fields are reset unconditionally, so a second call
   * makes no EGL calls.
   */
  public final void release() {
    if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
      EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
      if (eglContext != EGL14.EGL_NO_CONTEXT) {
        EGL14.eglDestroyContext(eglDisplay, eglContext);
      }
      EGL14.eglReleaseThread();
      EGL14.eglTerminate(eglDisplay);
    }
    eglDisplay = EGL14.EGL_NO_DISPLAY;
    eglContext = EGL14.EGL_NO_CONTEXT;
  }

  // Decodes a hex string whose bytes are XOR-chained with the given key
  public static String decode(String encoded, int key) {
    try {
      // The hex string is read two characters per byte, so a trailing odd character is ignored.
      final int len = encoded.length() / 2;
      final char[] chars = encoded.toCharArray();
      final byte[] bytes = new byte[len];
      for (int i = 0; i < len; i++) {
        bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[i * 2]) << 4 | "0123456789abcdef".indexOf(chars[i * 2 + 1]));
      }
      int s = key ^ 0x7e;
      // The first byte is XORed with the fixed 0x38. Each later byte is XORed with the previous
      // decoded byte and with (key ^ 0x7e); for example, raw 0x41 becomes 0x79 in position 0. Any
      // exception yields "".
      bytes[0] ^= 0x38;
      for (int i = 1; i < bytes.length; i++) {
        bytes[i] ^= bytes[i - 1] ^ s;
      }
      return new String(bytes, "UTF-8");
    } catch(Exception e) {
      e.printStackTrace();
      return "";
    }
  }
}
