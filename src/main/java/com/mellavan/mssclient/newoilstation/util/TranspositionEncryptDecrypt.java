/*
 * Byte-substitution cipher between two tables, temp and key. Encryption replaces each byte found
 * in temp with the byte at the same position in key, decryption maps it back, and bytes not in the
 * table pass through unchanged. EW_Constant.isDebug decides which string fills key and which fills
 * temp, so the roles swap between debug and release builds. getMap builds the lookup table, and
 * any failure there makes encryption or decryption return an empty string.
 */
package com.mellavan.mssclient.newoilstation.util;

import com.mellavan.mssclient.constants.EW_Constant;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranspositionEncryptDecrypt {

	/**
	 * 密钥
	 */
	public static String key = getKey();
	/**
	 * Static initializers run in order, so key is set before temp; each getter assigns its field
	 * and also returns it.
	 */
	public static String temp = getTemp();

	private static String getKey() {
		if (EW_Constant.isDebug) {//测试环境
			key = "YOUR_TRANSPOSITION_KEY";
		} else {//正式环境
			key = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";
		}
		return key;
	}

	private static String getTemp() {
		if (EW_Constant.isDebug) {//测试环境
			temp = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";
		} else {//正式环境
			temp = "YOUR_TRANSPOSITION_KEY";
		}
		return temp;
	}

	/**
	 * @param cleartext
	 * @return 加密
	 */
	public static String transpositionEncrypt(String cleartext) {
		String ciphertext = "";
		Map<Object, Object> map = null;
		try {
			// If this fails, map stays null, the first lookup throws, and the outer catch leaves
			// the result as the empty string.
			map = getMap(temp, key);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			byte[] keyOriginal = cleartext.getBytes();
			byte[] keyTarget = new byte[keyOriginal.length];
			for (int i = 0; i < keyOriginal.length; i++) {
				// The byte is autoboxed to Byte, which matches the Byte keys getMap stores.
				// Characters that take several bytes in the default charset are replaced byte by
				// byte.
				Byte targetByte = (Byte) map.get(keyOriginal[i]);
				if (targetByte != null) {
					keyTarget[i] = targetByte;
				} else {
					keyTarget[i] = keyOriginal[i];
				}

			}

			ciphertext = new String(keyTarget);

		} catch (Exception e) {
			try {
				throw new Exception("换位加密解密异常");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return ciphertext;
	}

	/**
	 * @param ciphertext
	 * @return 解密
	 */
	public static String transpositionDecrypt(String ciphertext) {
		String plaintext = "";

		Map<Object, Object> map = null;
		try {
			// The reversed arguments give the inverse table: temp's byte at position i maps to
			// key's byte at i when encrypting, and key's byte maps back to temp's here.
			map = getMap(key, temp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			byte[] keyOriginal = ciphertext.getBytes();
			byte[] keyTarget = new byte[keyOriginal.length];

			for (int i = 0; i < keyOriginal.length; i++) {
				Byte targetByte = (Byte) map.get(keyOriginal[i]);

				if (targetByte != null) {
					keyTarget[i] = targetByte;

				} else {
					keyTarget[i] = keyOriginal[i];
				}

			}

			plaintext = new String(keyTarget);

		} catch (Exception e) {
			try {
				throw new Exception("换位加密解密异常");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		return plaintext;
	}

	/**
	 * 
	 * @param str
	 * @return 去除空格且换行
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// \s* already covers tabs and line breaks, so every whitespace character is removed;
			// null gives an empty string.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}else{
			dest="";
		}
		return dest;
	}

	/**
	 * @param originalKey
	 * @param key
	 * @return 获得替换加密的key
	 */
	public static Map<Object, Object>getMap(String originalKey, String key) throws Exception {
		Map<Object, Object> map = new HashMap<Object, Object>();

		try {
			byte []k = originalKey.getBytes();
			byte[] ok = key.getBytes();
			int len = k.length;
			if (k.length == ok.length)
			{
				for (int i = 0; i < len; i++) {
					map.put(k[i], ok[i]);
				}
				if (map.size() == len) {
					return map;
				} else {

					throw new Exception("密钥内有重复字符！");

				}
			}
			else
			{	throw new Exception("密钥和原字符长度不一致！");}

		} catch (Exception e) {
			throw new Exception("换位加密解密map生成异常");
		}
	}

}
