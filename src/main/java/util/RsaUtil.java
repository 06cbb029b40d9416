/*
 * Builds an RSA public key from a PEM text stream and encrypts bytes with it under PKCS#1 v1.5
 * padding.
 */
package util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts card data and passwords with the server's RSA public key (PKCS#1 padding).
 */
public class RsaUtil {

	/**
	 * Reads a PEM "PUBLIC KEY" block.
	 */
	public static PublicKey loadPublicKey(InputStream in) throws Exception {
		StringBuilder key = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// Armour lines such as the BEGIN and END markers are dropped; the Base64 body is
				// joined without line breaks or surrounding spaces.
				if (!line.startsWith("-----")) {
					key.append(line.trim());
				}
			}
		} finally {
			reader.close();
		}
		X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64Util.decode(key.toString()));
		return KeyFactory.getInstance("RSA").generatePublic(spec);
	}

	public static byte[] encrypt(byte[] data, PublicKey key) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// Input is limited to the key's byte length less 11, e.g. 245 bytes for a 2048-bit key;
		// more makes doFinal throw.
		return cipher.doFinal(data);
	}
}
