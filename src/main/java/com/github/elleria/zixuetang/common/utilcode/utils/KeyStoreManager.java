/*
 * Encrypts and decrypts data with RSA key pairs stored in the Android KeyStore and looked up by
 * alias. init() must run before getInstance(), which returns null until then. The constructor
 * loads the keystore once, and every later call uses that shared KeyStore. Encryption creates the
 * alias's key pair on first use, encrypts with the certificate's public key and, in the string
 * form, Base64-encodes the result. Decryption reads the private key for the same alias and expects
 * that Base64 text. Failures are logged and show up as null, or as false from contains, rather
 * than as exceptions.
 */
package com.github.elleria.zixuetang.common.utilcode.utils;

import android.security.KeyPairGeneratorSpec;
import android.util.Base64;
import android.util.Log;

import com.github.elleria.zixuetang.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPublicKey;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

public class KeyStoreManager {

    private static final String KEYSTORE_PROVIDER = "AndroidKeyStore";

    private KeyStore keyStore;

    private KeyStoreManager() {
        try {
            keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
            // The keystore must be loaded before entries can be read. The AndroidKeyStore uses no
            // stream or password, so null is passed.
            keyStore.load(null);
        } catch (KeyStoreException e) {
            LogUtils.e(KeyStoreManager.class, Log.getStackTraceString(e));
        } catch (CertificateException e) {
            LogUtils.e(KeyStoreManager.class, Log.getStackTraceString(e));
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(KeyStoreManager.class, Log.getStackTraceString(e));
        } catch (IOException e) {
            LogUtils.e(KeyStoreManager.class, Log.getStackTraceString(e));
        }
    }

    /**
     * Every call to init() replaces this with a new manager. There is no locking around it.
     */
    private static KeyStoreManager instance;

    public static void init() {
        instance = new KeyStoreManager();
    }

    public static KeyStoreManager getInstance() {
        return instance;
    }

    /**
     * Returns null when the alias has no entry. The ciphertext is streamed through a
     * CipherInputStream in 1024-byte reads, and the final decrypted block appears when the stream
     * reaches its end.
     */
    public byte[] decryptWithAlias(String alias, byte[] encrypted) {
        try {
            // Entries in the AndroidKeyStore carry no password, so the protection parameter is
            // null.
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
            if (privateKeyEntry == null) {
                return null;
            }
            PrivateKey rsaPrivateKey = privateKeyEntry.getPrivateKey();
            Cipher cipher = Cipher.getInstance(String.format("%s/%s/%s", "RSA", "ECB", "PKCS1Padding"));
            cipher.init(Cipher.DECRYPT_MODE, rsaPrivateKey);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(encrypted);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            CipherInputStream cipherInputStream = new CipherInputStream(byteArrayInputStream, cipher);
            byte[] bytes = new byte[1024];
            int len;
            while ((len = cipherInputStream.read(bytes)) != -1) {
                byteArrayOutputStream.write(bytes, 0, len);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(KeyStoreManager.class, Log.getStackTraceString(e));
        } catch (UnrecoverableEntryException e) {
            LogUtils.e(KeyStoreManager.class, Log.getStackTraceString(e));
        } catch (KeyStoreException e) {
            LogUtils.e(KeyStoreManager.class, Log.getStackTraceString(e));
        } catch (NoSuchPaddingException e) {
            LogUtils.e(KeyStoreManager.class, Log.getStackTraceString(e));
        } catch (InvalidKeyException e) {
            LogUtils.e(KeyStoreManager.class, Log.getStackTraceString(e));
        } catch (IOException e) {
            LogUtils.e(KeyStoreManager.class, Log.getStackTraceString(e));
        }
        return null;
    }

    public String decrypt(String alias, String encryptStr) {
        // Expects text produced by encrypt with the same Base64 flag. The decrypted bytes become a
        // String using the platform default charset.
        byte[] decrypted = decryptWithAlias(alias, Base64.decode(encryptStr, Base64.DEFAULT));
        return decrypted == null ? null : new String(decrypted);
    }

    /**
     * Generates an RSA key pair inside the AndroidKeyStore under the alias. Its certificate has
     * subject CN=alias and serial number ten, and it is valid from now until 25 years from now. If
     * generation fails, the error is only logged, and a later encryptWithAlias finds no entry and
     * returns null.
     */
    public void createNewKey(String alias) {
        Calendar calendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.add(Calendar.YEAR, 25);
        KeyPairGeneratorSpec keyPairGeneratorSpec = new KeyPairGeneratorSpec.Builder(App.Companion.getContext())
                .setAlias(alias)
                .setSubject(new X500Principal("CN=" + alias))
                .setSerialNumber(BigInteger.TEN)
                .setStartDate(calendar
                        .getTime())
                .setEndDate(endCalendar.getTime())
                .build();
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", KEYSTORE_PROVIDER);
            keyPairGenerator.initialize(keyPairGeneratorSpec);
            keyPairGenerator.genKeyPair();
        } catch (InvalidAlgorithmParameterException e) {
            LogUtils.e(KeyStoreManager.class, Log.getStackTraceString(e));
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(KeyStoreManager.class, Log.getStackTraceString(e));
        } catch (NoSuchProviderException e) {
            LogUtils.e(KeyStoreManager.class, Log.getStackTraceString(e));
        }
    }

    /**
     * Returns false both when the alias is absent and when the keystore query throws.
     */
    public boolean contains(String alias) {
        try {
            return keyStore.containsAlias(alias);
        } catch (KeyStoreException e) {
            LogUtils.e(KeyStoreManager.class, Log.getStackTraceString(e));
        }
        return false;
    }

    public byte[] encryptWithAlias(String alias, byte[] plain) {
        try {
            // Creating the key lazily lets the first encryption under a new alias work without a
            // separate setup call.
            if (!keyStore.containsAlias(alias)) {
                createNewKey(alias);
            }

            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
            if (privateKeyEntry == null) {
                return null;
            }
            // The entry holds the private key, so the public half needed for encryption is taken
            // from the stored certificate.
            RSAPublicKey rsaPublicKey = (RSAPublicKey) privateKeyEntry.getCertificate().getPublicKey();
            Cipher cipher = Cipher.getInstance(String.format("%s/%s/%s", "RSA", "ECB", "PKCS1Padding"));
            cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(byteArrayOutputStream, cipher);
            // The plain bytes must fit in one RSA block with PKCS#1 padding, which is the key size
            // in bytes minus 11. close() runs the cipher's final step; without it the RSA output
            // would never be written.
            cipherOutputStream.write(plain);
            cipherOutputStream.close();
            return byteArrayOutputStream.toByteArray();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(KeyStoreManager.class, Log.getStackTraceString(e));
        } catch (UnrecoverableEntryException e) {
            LogUtils.e(KeyStoreManager.class, Log.getStackTraceString(e));
        } catch (KeyStoreException e) {
            LogUtils.e(KeyStoreManager.class, Log.getStackTraceString(e));
        } catch (NoSuchPaddingException e) {
            LogUtils.e(KeyStoreManager.class, Log.getStackTraceString(e));
        } catch (InvalidKeyException e) {
            LogUtils.e(KeyStoreManager.class, Log.getStackTraceString(e));
        } catch (IOException e) {
            LogUtils.e(KeyStoreManager.class, Log.getStackTraceString(e));
        }
        return null;
    }

    public String encrypt(String alias, byte[] plain) {
        byte[] encrypted = encryptWithAlias(alias, plain);
        // Base64.DEFAULT inserts line breaks, and decrypt decodes with the same flag.
        return encrypted == null ? null : Base64.encodeToString(encrypted, Base64.DEFAULT);
    }
}
