/*
 * Runs data through RSA in chunks, each with its own doFinal, and joins the outputs in order; the
 * key is parsed again on every call, and any failure, including a malformed key, leaves as a
 * CipherException.
 */
package com.fentenix.g.c;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加解密，按块处理：请求用公钥加密，应答（服务端私钥加密）用公钥解密
 */
public class RsaCipher {
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	/**
	 * 加密时每块明文的字节数
	 */
	private final int blockSize;
	private final byte[] publicKey;

	public RsaCipher(int blockSize, byte[] publicKey) {
		this.blockSize = blockSize;
		this.publicKey = publicKey;
	}

	public byte[] encrypt(byte[] data) throws CipherException {
		return doFinal(Cipher.ENCRYPT_MODE, data, blockSize);
	}

	public byte[] decrypt(byte[] data) throws CipherException {
		// 密文块长度等于密钥长度
		return doFinal(Cipher.DECRYPT_MODE, data, 0);
	}

	private byte[] doFinal(int mode, byte[] data, int block) throws CipherException {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
			if (block <= 0) {
				// Rounds the modulus bits up to whole bytes: a 1024-bit key gives (1024 + 7) / 8 =
				// 128, so 256 ciphertext bytes decrypt as two chunks.
				block = (((RSAPublicKey) key).getModulus().bitLength() + 7) / 8;
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(mode, key);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int offset = 0; offset < data.length; offset += block) {
				// Math.min keeps the last chunk in range; PKCS#1 padding caps each plaintext chunk
				// at the key length minus 11 bytes, so blockSize must stay within that.
				out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
			}
			return out.toByteArray();
		} catch (Exception e) {
			throw new CipherException(e);
		}
	}
}
