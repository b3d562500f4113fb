package com.zentera.womaiwopai.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the server's public key (base64 X.509): encrypts what goes to the server and
 * decrypts what the server signed with its private key. RSA/ECB/PKCS1Padding; a text longer
 * than one block is done block by block and the blocks are joined. Text is UTF-8, cipher text
 * base64. Returns null when the key or the data is bad.
 */
public class RSAHelper {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static String encryptByPublic(String plain, String publicKey) {
        try {
            RSAPublicKey key = getPublicKey(publicKey);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = plain.getBytes("UTF-8");
            byte[] out = doBlocks(cipher, data, key.getModulus().bitLength() / 8 - 11);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decryptByPublic(String cipherText, String publicKey) {
        try {
            RSAPublicKey key = getPublicKey(publicKey);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] data = Base64.decode(cipherText, Base64.DEFAULT);
            byte[] out = doBlocks(cipher, data, key.getModulus().bitLength() / 8);
            return new String(out, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static RSAPublicKey getPublicKey(String publicKey) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    private static byte[] doBlocks(Cipher cipher, byte[] data, int blockSize) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }
}
