/*
 * Encrypts strings to Base64 text and decrypts such text back, using AES with a key set through
 * setKey. Both directions build the key spec from the same stored bytes. setKey must run first,
 * and decryption succeeds only with the key that was used to encrypt.
 */
package com.ZenvaLix;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private byte[] keyBytes;
    private static final byte[] DEFAULT_KEY ={'P','L','A','C','E','H','O','L','D','E','R','_','K','E','Y','0'};
	public void setKey(String _key) {
		// The key is the UTF-8 bytes of the BitmapHelper.hashMd5 result. AES accepts only 16, 24
		// or 32 key bytes, and cipher init throws InvalidKeyException for any other length.
		keyBytes = BitmapHelper.hashMd5(_key).getBytes(Charset.forName("UTF-8"));
	}

	public String encrypt(final String message) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Key key = buildKeySpec();
        // Plain "AES" leaves mode and padding to the provider's default, and decrypt asks for the
        // same string so both sides agree.
        Cipher c = Cipher.getInstance("AES");
        c.init(Cipher.ENCRYPT_MODE, key);
        final byte[] encryptedMessage = c.doFinal(message.getBytes(Charset.forName("UTF-8")));
        // Flag 0 is Base64.DEFAULT, which wraps long output with line breaks; decrypt decodes with
        // the same flag.
        return android.util.Base64.encodeToString(encryptedMessage,0);
	}

	public String decrypt (final String encryptedMessage) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final Key key = buildKeySpec();

        final Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] decoded = android.util.Base64.decode(encryptedMessage,0);
        final byte[] decryptedMessage = cipher.doFinal(decoded);



        return new String(decryptedMessage);
	}


	private Key buildKeySpec(){
		return new SecretKeySpec(keyBytes,"AES");
	}
}
