/*
 * Decrypts AES/CBC/PKCS5Padding ciphertext, read either from a file path or from an input stream,
 * into a UTF-8 string, with both entry points building the same fixed key and IV. Each public
 * method first reads all the bytes through its private helper, then decrypts them in one doFinal
 * call. Any failure is printed and becomes a null result instead of an exception.
 */
package teldenex.appstore.loader;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密加载工具类
 */
public final class CryptoUtils {
	
	/**
	 * 解密文件
	 */
	public static String decryptFile(String path) {
		String decryStr = null;
		String keyString = "8989512365985456";
		// getBytes() uses the platform default charset, and init needs a key length AES accepts
		// and an IV equal to the block size; otherwise init throws and the method returns null.
		byte[] rawKey = keyString.getBytes(); 
		SecretKeySpec skey = new SecretKeySpec(rawKey, "AES");
		
		String ivs = "6854369876528965";
		byte[] iv = ivs.getBytes();
		IvParameterSpec ivps = new IvParameterSpec(iv);
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skey, ivps);
			
			byte[] encoded = null;
			byte[] hex = readFileBytes(path);
			// readFileBytes returns null when the file does not exist, so a missing file gives a
			// null result without calling the cipher.
			if (hex != null) {
				encoded = cipher.doFinal(hex);
			}
			if (encoded != null) {
				decryStr = new String(encoded, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryStr;
	}

	/**
	 * 解码输入流
	 */
	public static String decryptStream(InputStream inputStream) {
		String decryStr = null;
		
		String keyString = "8989512365985456";
		byte[] rawKey = keyString.getBytes(); 
		SecretKeySpec skey = new SecretKeySpec(rawKey, "AES");
		
		String ivs = "6854369876528965";
		byte[] iv = ivs.getBytes();
		IvParameterSpec ivps = new IvParameterSpec(iv);
		
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skey, ivps);
			
			byte[] hex = readStreamBytes(inputStream);
			byte[] encoded = cipher.doFinal(hex);
			
			decryStr = new String(encoded, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryStr;
	}
	
	private static byte[] readFileBytes(String path) {
		byte[] bytes = null;
		File file = new File(path);
		if (file.exists()) {
			try {
				bytes = new byte[(int)file.length()];
				DataInputStream dis = new DataInputStream(new FileInputStream(file));
				dis.readFully(bytes);
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bytes;
	}
	
	private static byte[] readStreamBytes(InputStream is) {
		byte[] bytes = null;
		try {
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) > 0) {
				bao.write(buffer, 0, len);
			}
			bytes = bao.toByteArray();
		} catch (IOException e) {}
		return bytes;
	}
	
}
