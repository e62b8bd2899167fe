/*
 * Signs Rop request parameters with SHA-1 and joins them into a query string.
 */
package com.weldedex.tools;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Rop 请求签名与参数拼接
 */
public class RopUtils {

	/** 签名：大写 hex(sha1(secret + 按键排序的 k1v1k2v2… + secret)) */
	public static String sign(Map<String, String> params, String secret) {
		List<String> keys = new ArrayList<String>(params.keySet());
		// Sorting the keys makes the signature independent of map order. For {b=2, a=1} with
		// secret s, the hashed text is "sa1b2s".
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder(secret);
		for (String key : keys) {
			String value = params.get(key);
			// Null values are left out of the signature entirely, key included. An empty map
			// hashes secret+secret.
			if (value != null) {
				sb.append(key).append(value);
			}
		}
		sb.append(secret);
		try {
			byte[] bytes = MessageDigest.getInstance("SHA-1").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				// Masking to 0-255 gives two uppercase hex digits per byte, so the result is
				// always 40 characters.
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** k=v&k=v，值不再编码 */
	public static String getParams(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		// The order follows the map's own iteration, not the sorted order used for signing.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}
}
