/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, using one key and iv built
 * once per instance from system properties. encrypt returns the raw cipher bytes, while decrypt
 * takes hex text, turns each pair of digits into a byte and deciphers the result.
 */
package com.briravel.vpn;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The older account API's field cipher: AES/CBC/PKCS5 with the API's key and iv, the cipher text in
 * hex. The key and iv are not in the code: the settings briravel.mcrypt.key and briravel.mcrypt.iv
 * give them.
 */
public class MCrypt {
    private final SecretKeySpec key = new SecretKeySpec(System.getProperty("briravel.mcrypt.key", "").getBytes(StandardCharsets.UTF_8), "AES");
    private final IvParameterSpec iv = new IvParameterSpec(System.getProperty("briravel.mcrypt.iv", "").getBytes(StandardCharsets.UTF_8));

    public byte[] encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] decrypt(String hex) throws Exception {
        // Each byte takes two hex digits, so an odd final digit is left out, and a pair that is
        // not hex makes parseInt throw.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        return cipher.doFinal(data);
    }
}
