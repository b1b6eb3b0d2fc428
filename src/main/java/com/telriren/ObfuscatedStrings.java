package com.telriren;

public abstract class ObfuscatedStrings {
  /**
   * Built once at class load, and the decoded values depend on decode running without error.
   */
  public static final String[] ENTRIES;

  static {
    String e0 = decode("23757b3a236872747f726323206b68686f7e232465706b6677656274776a6f", 87);
    String e1 = decode("23131d5c43081e1d1018161d08435d120b0412141208", 49);
    String e2 = decode("232e20617833292f242938787b3033333425", 12);
    String e3 = decode("230907464a08000e0606064a461c1d47460c115b400917111613", 43);
    String e4 = decode("230a0445440e4c510a1d1b101102190c00", 40);
    String e5 = decode("231d504a0106170d1750570d0106170d17", 62);
    String e6 = decode("23292766672d6f72293e38223e3832", 11);
    String e7 = decode("235b55141a58544d461d155a434c5a5c5a4016", 121);
    ENTRIES =
        new String[] {decode("237a74353a757e7b672d356f613b217c606165", 88),
            decode("23212f6e612e25203c766e343a60623c2d312e25232a6d773c3b2a", 3),
            decode("23535d1c135c57524e041c4648121f544d776d5d5e5a514308054e4958", 113),
            decode("23333d7c733c37322e64722e22272c2f2e2938657c3d32343a3633383736", 17),
            decode("235a54151a555e5b470d154f411b1947564a555e5851", 120)};
  }

  // Decodes a hex string whose bytes are chained together with XOR under the given key.
  public static String decode(String encoded, int k) {
    String str = "";
    try {
      int n = encoded.length() / 2;
      char[] chars = encoded.toCharArray();
      byte barr[] = new byte[n];
      for (int i = 0; i < n; i++) {
        int c0 = "0123456789abcdef".indexOf(chars[i * 2]);
        int c1 = "0123456789abcdef".indexOf(chars[i * 2 + 1]);
        barr[i] = (byte) ((c0 << 4) | c1);
      }
      // Same chained scheme as DeviceInfoUtils.decode but with different constants, so encoded
      // strings cannot be swapped between the two classes.
      byte kbyte = (byte) (k ^ 46);
      barr[0] ^= 0x40;
      for (int i = 1; i < n; i++) {
        barr[i] = (byte) (barr[i] ^ barr[i - 1] ^ kbyte);
      }
      return new String(barr, "UTF-8");
    } catch (Exception exception) {
      exception.printStackTrace();
      return str;
    }
  }
}
