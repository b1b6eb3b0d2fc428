/*
 * Chooses one of two CryptoProvider implementations backed by the Android Keystore according to
 * the OS level, and forwards every call to it. Above API S, that is 32 and up, it uses an EC key
 * with AES derived by ECDH; below that it uses an RSA key pair. Each provider keeps one key pair
 * under a fixed alias. regenerateKey deletes that pair and creates a new one. The other operations
 * look the key up on every call. They return an empty array, or a null public key, when the key is
 * missing or a caught crypto exception occurs. So regenerateKey must succeed before encryption,
 * decryption or signing returns data.
 */
package com.telriren.sdk.liveness;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyAgreement;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class KeyManager {
    private final CryptoProvider provider;

    /**
     * Passes tsPublicKey as the provider's second argument and encrypted as its third. The RSA
     * provider reads the first argument as the raw AES key and the second as the IV. The EC
     * provider parses the first argument as the peer's X.509 public key and derives key and IV
     * from the shared secret.
     */
    public byte[] decryptWithSharedKey(byte[] encryptedAESKey, byte[] encrypted, byte[] tsPublicKey) {
        return provider.decryptWithSharedKey(encryptedAESKey, tsPublicKey, encrypted);
    }

    /**
     * Forwarded unchanged, so the bytes mean different things per provider: raw AES key and IV for
     * RSA, peer EC public key for the StrongBox provider.
     */
    public byte[] encryptWithSharedKey(byte[] encryptedAESKey, byte[] iv, byte[] data) {
        return provider.encryptWithSharedKey(encryptedAESKey, iv, data);
    }

    public byte[] decryptWithPrivateKey(byte[] encryptedData) {
        return provider.decryptWithPrivateKey(encryptedData);
    }

    public PublicKey getPublicKey() {
        return provider.getPublicKey();
    }

    public void regenerateKey() {
        provider.regenerateKey();
    }

    public byte[] signData(byte[] plaintext) {
        return provider.signData(plaintext);
    }

    /**
     * The test is strictly greater, so API 31 itself still gets the RSA provider.
     */
    public KeyManager(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
            provider = new StrongBoxKeyStore(context);
        } else {
            provider = new RsaKeyStore(context);
        }
    }

    /**
     * Holds an RSA-2048 key pair under a fixed alias in AndroidKeyStore. Its AES-CBC helpers take
     * key and IV from the caller instead of from the keystore.
     */
    public static class RsaKeyStore implements CryptoProvider {
        private final Context context;
        private final KeyStore keyStore;


        /**
         * Uses AES-CBC with PKCS#5 padding, so the output is padded up to the next multiple of 16:
         * 20 bytes of input give 32, and 16 bytes also give 32. A 16, 24 or 32 byte key selects
         * AES-128, 192 or 256. An IV that is not 16 bytes long fails init and yields an empty
         * array. SecretKeySpec throws IllegalArgumentException for a null or empty key; that
         * exception is not in the catch list and reaches the caller.
         */
        @Override
        public byte[] encryptWithSharedKey(byte[] aesKey, byte[] iv, byte[] plainData) {
            SecretKeySpec keySpec;
            try {
                keySpec = new SecretKeySpec(aesKey, "AES");
                IvParameterSpec ivSpec = new IvParameterSpec(iv);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
                byte[] encrypted = cipher.doFinal(plainData);
                return encrypted;
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
                e.printStackTrace();
            }
            return new byte[0];
        }

        /**
         * Inverse of encryptWithSharedKey. A wrong key or IV usually shows up as
         * BadPaddingException and returns an empty array. Decrypting the 16-byte encryption of
         * empty data also yields an empty array, so an empty result alone does not prove failure.
         */
        @Override
        public byte[] decryptWithSharedKey(byte[] aesKey, byte[] iv, byte[] encryptedData) {
            SecretKeySpec keySpec;
            try {
                keySpec = new SecretKeySpec(aesKey, "AES");
                IvParameterSpec ivSpec = new IvParameterSpec(iv);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
                byte[] original = cipher.doFinal(encryptedData);
                return original;
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
                e.printStackTrace();
            }
            return new byte[0];
        }

        @Override
        public PublicKey getPublicKey() {
            try {
                // Returns null when the alias has no entry, for example before regenerateKey has
                // run.
                return keyStore.getCertificate("com.sensetime.liveness.rsa") != null ? keyStore.getCertificate("com.sensetime.liveness.rsa").getPublicKey() : null;
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public byte[] decryptWithPrivateKey(byte[] encryptedData) {
            PrivateKey privateKey = getPrivateKey();
            // getPrivateKey returns null when no key exists, and that case maps to an empty array.
            if (privateKey == null) return new byte[0];

            try {
                // With the 2048-bit key, the input must be a single 256-byte block. PKCS#1 v1.5
                // padding limits the recovered plaintext to at most 245 bytes.
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, privateKey);
                byte[] decrypted = cipher.doFinal(encryptedData);
                return decrypted;
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
                e.printStackTrace();
            }
            return new byte[0];
        }

        /**
         * Produces a PKCS#1 v1.5 signature over the SHA-256 of the raw input, matching the digest
         * and signature padding set when the key was generated.
         */
        public byte[] signData(byte[] plaintext) {
            PrivateKey privateKey = getPrivateKey();
            if (privateKey == null) return new byte[0];

            try {
                // 使用SHA256withRSA算法
                Signature signature = Signature.getInstance("SHA256withRSA");
                signature.initSign(privateKey);
                signature.update(plaintext);  // 更新待签名的数据
                return signature.sign();  // 生成签名
            } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
                e.printStackTrace();
            }
            return new byte[0];
        }

        public void regenerateKey() {
            try {
                // Check if the key already exists, if so, delete it
                if (keyStore.containsAlias("com.sensetime.liveness.rsa")) {
                    keyStore.deleteEntry("com.sensetime.liveness.rsa");
                }
                // The entry is deleted first, so a failure later in this method leaves no key
                // under the alias. Every exception is only printed.
                KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");

                AlgorithmParameterSpec algorithmSpec;
                // API 23 and up use KeyGenParameterSpec, whose purposes, digests and paddings
                // limit what the key may be used for. Older levels use KeyPairGeneratorSpec, which
                // needs the Context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The certificate is valid from now until ten years later.
                    Calendar end = Calendar.getInstance();
                    end.add(Calendar.YEAR, 10);
                    algorithmSpec = new KeyGenParameterSpec.Builder("com.sensetime.liveness.rsa",
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                            .setKeySize(2048)
                            .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                            .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                            .setCertificateSubject(new X500Principal("CN=com.sensetime.liveness.rsa"))
                            .setCertificateSerialNumber(BigInteger.ONE)
                            .setCertificateNotBefore(Calendar.getInstance().getTime())
                            .setCertificateNotAfter(end.getTime())
                            .build();
                } else {
                    Calendar start = Calendar.getInstance();
                    Calendar end = Calendar.getInstance();
                    end.add(Calendar.YEAR, 10); // Key valid for 10 years
                    algorithmSpec = new KeyPairGeneratorSpec.Builder(context)
                            .setAlias("com.sensetime.liveness.rsa")
                            .setKeySize(2048)
                            .setSubject(new X500Principal("CN=com.sensetime.liveness.rsa"))
                            .setSerialNumber(BigInteger.ONE)
                            .setStartDate(start.getTime())
                            .setEndDate(end.getTime())
                            .build();
                }

                // generateKeyPair stores the pair in AndroidKeyStore under the alias. The returned
                // pair is not kept, because later calls look the key up by alias.
                keyPairGenerator.initialize(algorithmSpec);
                keyPairGenerator.generateKeyPair();
            } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException | KeyStoreException e) {
                e.printStackTrace();
            }
        }

        public RsaKeyStore(Context context) {
            this.context = context;
            try {
                // load(null) must run before any other KeyStore call. A failure becomes an
                // unchecked exception, so constructing a KeyManager fails outright.
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
            } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
                throw new RuntimeException("Failed to initialize KeyStore", e);
            }
        }

        public PrivateKey getPrivateKey() {
            try {
                // getKey returns null when the alias is absent. The password is null because
                // AndroidKeyStore entries have none.
                return (PrivateKey) keyStore.getKey("com.sensetime.liveness.rsa", null);
            } catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableKeyException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Operations that KeyManager delegates to. What the byte arguments of the two shared-key
     * methods mean differs per implementation.
     */
    public interface CryptoProvider {
        byte[] encryptWithSharedKey(byte[] publicKeyBytes, byte[] iv, byte[] plaintext);

        byte[] decryptWithSharedKey(byte[] encryptedAESKey, byte[] iv, byte[] encrypted);

        byte[] decryptWithPrivateKey(byte[] encryptedData);

        byte[] signData(byte[] plaintext);

        void regenerateKey();

        PublicKey getPublicKey();
    }

    /**
     * Holds a P-256 EC key pair under its own alias, in StrongBox hardware when the device offers
     * it. The shared-key methods run ECDH against a peer public key and use the resulting secret
     * as AES key and IV.
     */
    public static class StrongBoxKeyStore implements CryptoProvider {

        private final Context context;

        private final KeyStore keyStore;

        /**
         * publicKeyBytes must be an X.509 SubjectPublicKeyInfo encoding of an EC key on the same
         * curve. ECDH on P-256 yields a 32-byte secret: bytes 0 to 15 become the AES-128 key and
         * bytes 16 to 31 the IV. Both parties therefore derive the same pair from their key pairs.
         * A secret shorter than 32 bytes returns an empty array.
         */
        @Override
        public byte[] encryptWithSharedKey(byte[] publicKeyBytes, byte[] iv, byte[] plaintext) {
            PrivateKey privateKey = getPrivateKey();
            if (privateKey == null) {
                return new byte[0];
            }
            try {
                // 使用公钥生成共享密钥
                KeyFactory keyFactory = KeyFactory.getInstance("EC");
                X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
                PublicKey publicKey = keyFactory.generatePublic(keySpec);

                KeyAgreement keyAgreement = KeyAgreement.getInstance("ECDH");
                keyAgreement.init(privateKey);
                keyAgreement.doPhase(publicKey, true);
                byte[] sharedSecret = keyAgreement.generateSecret();

                if (sharedSecret.length < 32) {
                    return new byte[0];
                }
                // 使用共享密钥进行AES加密
                byte[] aesKey = Arrays.copyOfRange(sharedSecret, 0, 16);
                byte[] aesIv = Arrays.copyOfRange(sharedSecret, 16, 32);
                // Zeroes the shared secret once its two halves have been copied out.
                Arrays.fill(sharedSecret, (byte) 0);
                SecretKeySpec aesKeySpec = new SecretKeySpec(aesKey, "AES");
                IvParameterSpec ivSpec = new IvParameterSpec(aesIv);
                Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                aesCipher.init(Cipher.ENCRYPT_MODE, aesKeySpec, ivSpec);
                byte[] encryptedData = aesCipher.doFinal(plaintext);
                return encryptedData;
            } catch (NoSuchAlgorithmException | InvalidKeySpecException
                     | InvalidKeyException | NoSuchPaddingException
                     | IllegalBlockSizeException | BadPaddingException
                     | InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            }
            return new byte[0];
        }

        /**
         * Mirrors encryptWithSharedKey with the same ECDH derivation. encryptedAESKey is parsed as
         * the peer's X.509 public key, so decrypting needs the same peer key that was used to
         * encrypt.
         */
        @Override
        public byte[] decryptWithSharedKey(byte[] encryptedAESKey, byte[] iv, byte[] encryptedData) {
            PrivateKey privateKey = getPrivateKey();
            if (privateKey == null) {
                return new byte[0];
            }

            try {
                KeyFactory keyFactory = KeyFactory.getInstance("EC");
                X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encryptedAESKey);
                PublicKey publicKey = keyFactory.generatePublic(keySpec);

                KeyAgreement keyAgreement = KeyAgreement.getInstance("ECDH");
                keyAgreement.init(privateKey);
                keyAgreement.doPhase(publicKey, true);

                byte[] sharedSecret = keyAgreement.generateSecret();
                if (sharedSecret.length < 32) {
                    return new byte[0];
                }

                byte[] aesKey = Arrays.copyOfRange(sharedSecret, 0, 16);
                byte[] aesIv = Arrays.copyOfRange(sharedSecret, 16, 32);
                Arrays.fill(sharedSecret, (byte) 0);
                SecretKeySpec aesKeySpec = new SecretKeySpec(aesKey, "AES");
                IvParameterSpec ivSpec = new IvParameterSpec(aesIv);
                Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

                aesCipher.init(Cipher.DECRYPT_MODE, aesKeySpec, ivSpec);
                byte[] decryptedData = aesCipher.doFinal(encryptedData);
                return decryptedData;
            } catch (NoSuchAlgorithmException | InvalidKeySpecException
                     | InvalidKeyException | NoSuchPaddingException
                     | IllegalBlockSizeException | BadPaddingException
                     | InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            }
            return new byte[0];
        }

        @Override
        public PublicKey getPublicKey() {
            try {
                // Null when no key exists under the EC alias, as in the RSA provider.
                return keyStore.getCertificate("com.sensetime.liveness.echd") != null ? keyStore.getCertificate("com.sensetime.liveness.echd").getPublicKey() : null;
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public byte[] decryptWithPrivateKey(byte[] encryptedData) {
            PrivateKey privateKey = getPrivateKey();
            if (privateKey == null) return new byte[0];

            try {
                // "ECIES" must be offered by an installed security provider. If none offers it,
                // getInstance throws NoSuchAlgorithmException and the result is an empty array.
                Cipher cipher = Cipher.getInstance("ECIES");
                cipher.init(Cipher.DECRYPT_MODE, privateKey);
                byte[] decrypted = cipher.doFinal(encryptedData);
                return decrypted;
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
                e.printStackTrace();
            }
            return new byte[0];
        }

        @Override
        public void regenerateKey() {
            // The key-agreement purpose used in generateKey exists only from API 31. Below that
            // level, nothing changes and any existing key stays in place.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                return;
            }

            try {
                // Check if the key already exists, if so, delete it
                if (keyStore.containsAlias("com.sensetime.liveness.echd")) {
                    keyStore.deleteEntry("com.sensetime.liveness.echd");
                }

                // StrongBox is requested only if the device declares the feature. If generation
                // still throws ProviderException, which includes StrongBoxUnavailableException, it
                // retries once with an ordinary keystore key. A failure in that retry reaches the
                // outer catch and leaves no key.
                boolean isStrongBoxBacked = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE);
                try {
                    generateKey(isStrongBoxBacked);
                } catch (ProviderException pe) {
                    pe.printStackTrace();
                    generateKey(false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public byte[] signData(byte[] plaintext) {
            try {
                // The signature covers the SHA-256 digest of the input, and SHA256withECDSA hashes
                // that digest again. A verifier must therefore hash the data once itself before
                // running a SHA256withECDSA check.
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(plaintext);

                PrivateKey privateKey = getPrivateKey();
                if (privateKey == null) return new byte[0];

                Signature signature = Signature.getInstance("SHA256withECDSA");
                signature.initSign(privateKey);
                signature.update(digest);
                return signature.sign();
            } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
                e.printStackTrace();
            }
            return new byte[0];
        }

        public StrongBoxKeyStore(Context context) {
            this.context = context;

            try {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
            } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
                throw new RuntimeException("Failed to initialize KeyStore", e);
            }
        }

        public PrivateKey getPrivateKey() {
            try {
                return (PrivateKey) keyStore.getKey("com.sensetime.liveness.echd", null);
            } catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableKeyException e) {
                e.printStackTrace();
            }
            return null;
        }

        private void generateKey(boolean isStrongBoxBacked) throws InvalidAlgorithmParameterException,
                NoSuchAlgorithmException,
                NoSuchProviderException {

            // The spec allows only the SHA-256 digest, which matches SHA256withECDSA. It needs no
            // user authentication, so the key works without the device being unlocked.
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC", "AndroidKeyStore");
            KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder("com.sensetime.liveness.echd",
                    KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_AGREE_KEY | KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setUserAuthenticationRequired(false)
                    .setIsStrongBoxBacked(isStrongBoxBacked)
                    .build();

            keyPairGenerator.initialize(keySpec);
            keyPairGenerator.generateKeyPair();
        }
    }
}
