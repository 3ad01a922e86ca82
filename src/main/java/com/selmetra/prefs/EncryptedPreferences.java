/*
 * Stores string values in a private SharedPreferences file with both entry names and values
 * encrypted, for a fixed set of key names given at construction. For each name, the constructor
 * derives an AES key from a random key stored in the same file, then builds a CipherTriple of CBC
 * ciphers on it. Each read or write looks up the triple, encrypts the name with the key cipher to
 * get the stored entry name, and encrypts or decrypts the value as Base64 text. The int, boolean
 * and enum methods convert through strings, and every write commits at once.
 */
package com.selmetra.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedPreferences {
    /**
     * Per key name, the triple built in initCiphers. It also decides which names are accepted: any
     * other name throws IllegalArgumentException.
     */
    private Map<String, CipherTriple> ciphers;
    private Context context;
    /**
     * Number of filler entries initSecretKeys makes sure exist; the constructor always overwrites
     * the 0.
     */
    private int dummyEntryCount = 0;
    /**
     * Per key name, the AES key from deriveSecretKey. It must be filled before initCiphers reads
     * it.
     */
    private Map<String, SecretKey> secretKeys;
    private byte[] salt;
    private SharedPreferences sharedPreferences;

    /**
     * secretKeys is filled before ciphers is built, because initCiphers reads it. Checked crypto
     * exceptions become the unchecked EncryptionException.
     */
    public EncryptedPreferences(Context context, String prefName, byte[] salt, Set<String> keys, int dummyEntryCount) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        this.salt = salt;
        this.dummyEntryCount = dummyEntryCount;
        try {
            this.secretKeys = new HashMap<>();
            initSecretKeys(keys);
            this.ciphers = new HashMap<>();
            initCiphers(keys);
        } catch (InvalidKeyException e) {
            throw new EncryptionException(e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new EncryptionException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new EncryptionException(e);
        } catch (NoSuchPaddingException e) {
            throw new EncryptionException(e);
        }
    }

    /**
     * One SHA-256 instance is reused; digest() resets it after each call, so each name hashes on
     * its own.
     */
    private void initSecretKeys(Set<String> keys) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        for (String keyName : keys) {
            this.secretKeys.put(keyName, deriveSecretKey(keyName, messageDigest));
        }
        // Filler entries holding random keys, written once.
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        // Filler names are hashed from their index the same way as the stored-key entry names, so
        // both kinds look alike in the file.
        for (int i = 0; i < this.dummyEntryCount; i++) {
            String dummyKey = Base64.encodeToString(hashKeyName("dummy" + String.valueOf(i), messageDigest), Base64.NO_WRAP);
            // An existing filler entry is left as is, so reopening with the same count adds
            // nothing.
            if (!this.sharedPreferences.contains(dummyKey)) {
                editor.putString(dummyKey, Base64.encodeToString(generateKey("AES", 256).getEncoded(), Base64.NO_WRAP));
            }
        }
        editor.commit();
    }

    // Stored keys are XOR-masked with the salt.
    private SecretKey deriveSecretKey(String keyName, MessageDigest md) {
        // NO_WRAP is used on both encode and decode so the stored strings hold no line breaks.
        String key = Base64.encodeToString(hashKeyName(keyName, md), Base64.NO_WRAP);
        // On first use of this name on this device, a random 256-bit key is masked with the salt
        // and stored. Later runs reuse it, so values stay readable.
        if (!this.sharedPreferences.contains(key)) {
            this.sharedPreferences.edit().putString(key, Base64.encodeToString(xorBytes(generateKey("AES", 256).getEncoded(), this.salt), Base64.NO_WRAP)).commit();
        }
        // XOR with the same salt undoes the mask. Example: with a 16-byte salt, the stored key was
        // cut to 16 bytes, giving an AES-128 key; a salt of 32 or more bytes keeps all 32.
        return new SecretKeySpec(xorBytes(Base64.decode(this.sharedPreferences.getString(key, ""), Base64.NO_WRAP), this.salt), "AES");
    }

    // Hashes the name together with the device's Android ID.
    private byte[] hashKeyName(String name, MessageDigest md) {
        // A null Android ID becomes the text "null" through String.valueOf, and a null name
        // becomes empty. Because the ID is mixed in, the same name hashes differently on another
        // device.
        String dataToHash = new StringBuilder(String.valueOf(Settings.Secure.getString(this.context.getContentResolver(), "android_id"))).append("_").append(name == null ? "" : name).toString();
        try {
            return md.digest(dataToHash.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new EncryptionException(e);
        }
    }

    /**
     * Each name gets three cipher objects of its own, all on the same secret key and the same IV.
     */
    private void initCiphers(Set<String> keys) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        for (String keyName : keys) {
            Cipher encryptionCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            Cipher decryptionCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            Cipher keyEncryptionCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The one IV serves all three ciphers; the decrypt cipher needs the same IV to read
            // what the encrypt cipher wrote.
            IvParameterSpec iv = createIv(encryptionCipher);
            encryptionCipher.init(Cipher.ENCRYPT_MODE, this.secretKeys.get(keyName), iv);
            decryptionCipher.init(Cipher.DECRYPT_MODE, this.secretKeys.get(keyName), iv);
            keyEncryptionCipher.init(Cipher.ENCRYPT_MODE, this.secretKeys.get(keyName), iv);
            this.ciphers.put(keyName, new CipherTriple(encryptionCipher, decryptionCipher, keyEncryptionCipher));
        }
    }

    /**
     * Copies the first block-size bytes of the constant string, 16 for AES, so every cipher gets
     * the same IV.
     */
    private IvParameterSpec createIv(Cipher c) {
        byte[] iv = new byte[c.getBlockSize()];
        System.arraycopy("f2ba86bc9d55fe5ee84d1a6ba7e3b5b681a71261834001014c9c1b6dadac4ab6".getBytes(), 0, iv, 0, c.getBlockSize());
        return new IvParameterSpec(iv);
    }

    /**
     * A null value removes the entry. An unknown name throws before anything is written.
     */
    public void putString(String keyName, String value) {
        CipherTriple ciphers = this.ciphers.get(keyName);
        if (ciphers == null) {
            throw new IllegalArgumentException(String.format("Key '%s' is not expected.", new Object[]{keyName.toString()}));
        } else if (value == null) {
            this.sharedPreferences.edit().remove(encryptKeyName(keyName.toString(), ciphers.getKeyCipher())).commit();
        } else {
            storeEncryptedValue(encryptKeyName(keyName.toString(), ciphers.getKeyCipher()), value, ciphers.getEncryptCipher());
        }
    }

    public void putInt(String keyName, int value) {
        // Stored as decimal text; for example, 42 becomes "42".
        putString(keyName, String.valueOf(value));
    }

    public void putBoolean(String keyName, boolean value) {
        // Stored as "true" or "false", which getBoolean parses back.
        putString(keyName, String.valueOf(value));
    }

    public <T extends Enum> void putEnum(String keyName, T value) {
        // getEnum reads this back with Enum.valueOf, which matches constant names, so it only
        // round-trips while toString returns the name.
        putString(keyName, value.toString());
    }

    public boolean contains(String keyName) {
        CipherTriple ciphers = this.ciphers.get(keyName);
        if (ciphers != null) {
            // Checks only that the encrypted entry name exists, without decrypting anything.
            return this.sharedPreferences.contains(encryptKeyName(keyName.toString(), ciphers.getKeyCipher()));
        }
        throw new IllegalArgumentException(String.format("Key '%s' is not expected.", new Object[]{keyName.toString()}));
    }

    public String getString(String keyName) {
        CipherTriple ciphers = this.ciphers.get(keyName);
        if (ciphers == null) {
            throw new IllegalArgumentException(String.format("Key '%s' is not expected.", new Object[]{keyName.toString()}));
        }
        String encryptKeyName = encryptKeyName(keyName.toString(), ciphers.getKeyCipher());
        // A missing entry gives null. A stored value that fails to decrypt raises
        // EncryptionException from doCipher.
        return this.sharedPreferences.contains(encryptKeyName) ? decrypt(this.sharedPreferences.getString(encryptKeyName, ""), ciphers.getDecryptCipher()) : null;
    }

    public Integer getInt(String keyName) {
        CipherTriple ciphers = this.ciphers.get(keyName);
        if (ciphers == null) {
            throw new IllegalArgumentException(String.format("Key '%s' is not expected.", new Object[]{keyName.toString()}));
        }
        try {
            // A missing entry gives getString null, which parseInt rejects with
            // NumberFormatException, so both absent and non-numeric values return null.
            return Integer.valueOf(Integer.parseInt(getString(keyName)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Boolean getBoolean(String keyName) {
        CipherTriple ciphers = this.ciphers.get(keyName);
        if (ciphers != null) {
            // parseBoolean gives false for null or any text other than "true" (ignoring case), so
            // a missing entry reads as false, not null.
            return Boolean.valueOf(Boolean.parseBoolean(getString(keyName)));
        } else {
            throw new IllegalArgumentException(String.format("Key '%s' is not expected.", new Object[]{keyName.toString()}));
        }
    }

    public <T extends Enum<T>> T getEnum(String keyName, Class<T> enumClass) {
        CipherTriple ciphers = this.ciphers.get(keyName);
        if (ciphers != null) {
            // A missing entry passes null to Enum.valueOf, which throws NullPointerException; an
            // unmatched name throws IllegalArgumentException.
            return Enum.valueOf(enumClass, getString(keyName));
        }
        throw new IllegalArgumentException(String.format("Key '%s' is not expected.", new Object[]{keyName.toString()}));
    }

    private String encryptKeyName(String keyName, Cipher keyEncryptionCipher) {
        // The same name always encrypts to the same text because the key cipher keeps one key and
        // IV, and doFinal returns it to its initialised state. That is what makes the encrypted
        // name usable as a stable entry name.
        return encrypt(keyName, keyEncryptionCipher);
    }

    private void storeEncryptedValue(String encryptedKeyName, String value, Cipher encryptionCipher) {
        // commit() writes synchronously before this returns.
        this.sharedPreferences.edit().putString(encryptedKeyName, encrypt(value, encryptionCipher)).commit();
    }

    protected String encrypt(String value, Cipher encryptionCipher) {
        try {
            // Example: a 5-byte UTF-8 value pads to one 16-byte block, which Base64 turns into 24
            // characters; a 16-byte value pads to 32 bytes.
            return Base64.encodeToString(doCipher(encryptionCipher, value.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new EncryptionException(e);
        }
    }

    protected String decrypt(String value, Cipher decryptionCipher) {
        byte[] plainText = doCipher(decryptionCipher, Base64.decode(value, Base64.NO_WRAP));
        try {
            return new String(plainText, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new EncryptionException(e);
        }
    }

    private static byte[] doCipher(Cipher cipher, byte[] input) {
        try {
            // Any failure, such as bad padding from a wrong key or corrupted text, is rethrown as
            // EncryptionException.
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new EncryptionException(e);
        }
    }

    private static byte[] xorBytes(byte[] input1, byte[] input2) {
        // The output is as long as the shorter input, and the longer input's extra bytes are
        // dropped. XOR-ing twice with the same input2 gives back input1's bytes.
        byte[] output = new byte[Math.min(input1.length, input2.length)];
        for (int i = 0; i < output.length; i++) {
            output[i] = (byte) (input1[i] ^ input2[i]);
        }
        return output;
    }

    /**
     * The 256-bit AES keys generated here are 32 bytes each.
     */
    private static SecretKey generateKey(String algorithm, int bitLength) {
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);
            keyGen.init(bitLength);
            return keyGen.generateKey();
        } catch (NoSuchAlgorithmException e) {
            throw new EncryptionException("Could not initialize key.", e);
        }
    }

    /**
     * Unchecked wrapper so callers need not declare or catch the crypto checked exceptions.
     */
    public static class EncryptionException extends RuntimeException {
        public EncryptionException(String message, Throwable cause) {
            super(message, cause);
        }

        public EncryptionException(Throwable cause) {
            super(cause);
        }
    }
}
