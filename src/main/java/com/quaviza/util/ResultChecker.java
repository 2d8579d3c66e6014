package com.quaviza.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Verifies the signature of an Alipay result text such as
 * resultStatus={9000};memo={…};result={…&sign_type="RSA"&sign="…"}.
 */
public class ResultChecker {
	private static final int RESULT_CHECK_SIGN_FAILED = 1;
	private static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	// Alipay's RSA public key (Base64, X.509). No key is configured in this build, so no result
	// can be verified.
	private static final String ALIPAY_PUBLIC_KEY = "YOUR_ALIPAY_PUBLIC_KEY";

	private String mContent;

	public ResultChecker(String content) {
		this.mContent = content;
	}

	/**
	 * 2 when the result part carries a valid RSA signature of Alipay, otherwise 1 (a result that
	 * cannot be verified never passes).
	 */
	public int checkSign() {
		try {
			String result = section(mContent, "result");
			if (result == null) {
				return RESULT_CHECK_SIGN_FAILED;
			}
			// The signed text is everything before the signature fields.
			int signTypeStart = result.indexOf("&sign_type=");
			if (signTypeStart < 0) {
				return RESULT_CHECK_SIGN_FAILED;
			}
			String signContent = result.substring(0, signTypeStart);
			String signType = field(result, "sign_type");
			String sign = field(result, "sign");
			if (!"RSA".equalsIgnoreCase(signType) || sign == null) {
				return RESULT_CHECK_SIGN_FAILED;
			}
			return verify(signContent, sign) ? RESULT_CHECK_SIGN_SUCCEED
					: RESULT_CHECK_SIGN_FAILED;
		} catch (Exception e) {
			return RESULT_CHECK_SIGN_FAILED;
		}
	}

	// Text inside name={...}; the result part is the last one, so it runs to the last '}'.
	private static String section(String content, String name) {
		if (content == null) {
			return null;
		}
		String head = name + "={";
		int start = content.indexOf(head);
		int end = content.lastIndexOf('}');
		if (start < 0 || end < start + head.length()) {
			return null;
		}
		return content.substring(start + head.length(), end);
	}

	// Value of key="value" among the '&'-separated fields, without the quotes.
	private static String field(String result, String key) {
		for (String part : result.split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0 && part.substring(0, eq).equals(key)) {
				return part.substring(eq + 1).replace("\"", "");
			}
		}
		return null;
	}

	private static boolean verify(String content, String sign) throws Exception {
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey key = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(
				ALIPAY_PUBLIC_KEY, Base64.DEFAULT)));
		Signature signature = Signature.getInstance("SHA1WithRSA");
		signature.initVerify(key);
		signature.update(content.getBytes("UTF-8"));
		return signature.verify(Base64.decode(sign, Base64.DEFAULT));
	}
}
