/*
 * Keeps one process-wide ICryptanalysis and wraps it so that ciphertext can be stored in a cookie.
 * After the implementation encrypts, encrypt turns "=", "+" and "&" into percent codes; decrypt
 * turns them back before the implementation decrypts. setCryptanalysis must be called first,
 * because both wrappers call the stored field directly.
 */
package com.library.android.widget.basic.common;

/**
 * 公共的解析类
 *
 */
public class BasicCryptanalysis {

	/**
	 * 解析接口
	 */
	public interface ICryptanalysis {
		
		/**
		 * 加密
		 * 
		 * @param data
		 *            数据
		 * @return 密文
		 */
		public String encrypt(String data);

		/**
		 * 解析
		 * 
		 * @param secret
		 *            密文
		 * @return 数据
		 */
		public String decrypt(String secret);
	}
	
	public static ICryptanalysis cryptanalysis;

	
	public static ICryptanalysis getCryptanalysis() {
		return cryptanalysis;
	}

	/**
	 * 设置解析
	 * 
	 * @param pCryptanalysis
	 */
	public static void setCryptanalysis(final ICryptanalysis pCryptanalysis) {
		cryptanalysis = pCryptanalysis;
	}
	
	public static String encrypt(final String data) throws Exception{
		String enc = getCryptanalysis().encrypt(data);
		return replaceSpecSymbToSign(enc);
	}
	
	public static String decrypt(final String data) throws Exception{
		// cookie解析出来的字符串存在"=","+","&"等特殊字符，解析时会不正确，所以需要进行转换
		String dataStr = replaceSignToSpecSymb(data);
		return new String(getCryptanalysis().decrypt(dataStr));
	}
	
	/**
	 * 将包含等号的加密后的字符串中的等号、加号和&替换成%3D、%2B和%26，用于cookie保存
	 * 
	 * @param containEqual
	 * @return
	 */
	public static String replaceSpecSymbToSign(final String containEqual) {
		// Each replaceAll takes a regex, hence the escapes; for example "ab+c=" becomes
		// "ab%2Bc%3D".
		return containEqual.replaceAll("\\=", "%3D").replaceAll("\\+", "%2B").replaceAll("\\&", "%26");
	}
	
	/**
	 * 将cookie中存储的加密编码后字符串中包含的%3D,%2B和%26编码替换成=,+和&，用于解密
	 * 
	 * @param containSign
	 * @return
	 */
	public static String replaceSignToSpecSymb(final String containSign) {
		// Only the upper-case codes are matched, so "%3d" or "%2b" is left as it is and reaches
		// decrypt unchanged.
		return containSign.replaceAll("\\%3D", "=").replaceAll("\\%2B", "+").replaceAll("\\%26", "&");
		
	}

}
