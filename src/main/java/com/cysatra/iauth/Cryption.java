/*
 * Turns strings into Base64 text of AES ciphertext and back. Each encrypt or decrypt call builds a
 * fresh cipher whose key is the SHA-256 digest of the config's key setting, so stored text
 * decrypts only while that setting is unchanged.
 */
package com.cysatra.iauth;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.plugin.java.JavaPlugin;

public class Cryption {

    private final JavaPlugin plugin;

    public Cryption(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public String encrypt(String string) throws Exception {
        return Base64.getEncoder().encodeToString(getCipher(Cipher.ENCRYPT_MODE).doFinal(string.getBytes(StandardCharsets.UTF_8)));
    }

    public String decrypt(String string) throws Exception {
        return new String(getCipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(string)), StandardCharsets.UTF_8);
    }

    private Cipher getCipher(int mode) throws Exception {
        // The 32-byte digest gives AES-256 whatever the length of the configured string; an absent
        // key entry gives null here and a NullPointerException.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(getPlugin().getConfig().getString("key").getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }
}
