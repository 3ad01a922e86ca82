/*
 * Holds three ciphers for one preference key, set once in the constructor: one encrypts values,
 * one decrypts them, and one encrypts the key name. The getters hand out the same Cipher objects,
 * so every caller shares their state.
 */
package com.selmetra.prefs;

import javax.crypto.Cipher;

public class CipherTriple {
    private final Cipher decryptCipher;
    private final Cipher encryptCipher;
    private final Cipher keyCipher;

    public CipherTriple(Cipher encryptCipher, Cipher decryptCipher, Cipher keyCipher) {
        this.encryptCipher = encryptCipher;
        this.decryptCipher = decryptCipher;
        this.keyCipher = keyCipher;
    }

    public Cipher getEncryptCipher() {
        return this.encryptCipher;
    }

    public Cipher getDecryptCipher() {
        return this.decryptCipher;
    }

    public Cipher getKeyCipher() {
        return this.keyCipher;
    }
}
