/*
 * Interprets server JSON replies, formats job details for display, and decrypts the phone-login
 * reply. The response checkers parse a reply through the Gson instance from mHttpClient into
 * BaseResponseModel, and show an error toast through CustomToast when the reply is unusable. The
 * formatters catch their own exceptions and fall back to an empty or partly built string.
 * CheckMessageCode derives an AES key from the verification code and the salt in the login reply,
 * then decrypts the reply's ciphertext with it.
 */
package com.lansario.job.util;

import android.text.TextUtils;
import android.util.Base64;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansario.job.R;
import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.httpinterface.phoneloginResponseModel;
import com.lansario.job.model.standard.OfficeDetailInfoModel;
import com.lansario.job.model.standard.salaryItemInfoModel;

import java.security.spec.KeySpec;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class UtilityData {
	/**
	 * Always shows an error toast on failure; call the two-argument form to suppress it.
	 */
	public static boolean CheckResponseString(String resultJson) {
		return CheckResponseString(resultJson, true);
	}

	/**
	 * 检查接口返回的结果
	 * 
	 * @param resultJson
	 *            接口返回的json字符串
	 * @param isShowErrorMessage
	 *            是否错误时提示错误信息
	 */
	public static boolean CheckResponseString(String resultJson, boolean isShowErrorMessage) {
		// Stays false for an empty reply, a reply with no result block, a non-zero code or a parse
		// failure. Only code "0", compared case-insensitively, sets it true.
		boolean isOK = false;
		try {
			if (TextUtils.isEmpty(resultJson)) {
				// 接口调用失败
				if (isShowErrorMessage)
					CustomToast.makeTextError(R.string.info_json_error);
			} else {
				BaseResponseModel baseResponseModel = mHttpClient.GetGsonInstance().fromJson(resultJson, BaseResponseModel.class);
				// A non-zero code shows the server's own msg text, while a missing model or result
				// shows the generic resource message.
				if (baseResponseModel != null && baseResponseModel.result != null) {
					// 接口调用成功
					// 0-成功
					if ("0".equalsIgnoreCase(baseResponseModel.result.code)) {
						isOK = true;
					} else {
						// 接口调用失败
						if (isShowErrorMessage)
							CustomToast.makeTextError(baseResponseModel.result.msg);
					}
				} else {
					// 接口调用失败
					if (isShowErrorMessage)
						CustomToast.makeTextError(R.string.info_json_error);
				}
			}
		} catch (Exception ex) {
			// 接口调用失败
			if (isShowErrorMessage)
				CustomToast.makeTextError(R.string.info_json_error);
		}
		return isOK;
	}

	/**
	 * 检查接口返回的结果 不对code做验证
	 * 
	 * @param resultJson
	 *            接口返回的json字符串
	 */
	public static boolean CheckResponseStringExpectZero(String resultJson) {
		// Accepts any reply that parses with a non-null result, whatever its code. On failure the
		// error toast is always shown, with no way to suppress it.
		boolean isOK = false;
		try {
			BaseResponseModel baseResponseModel = mHttpClient.GetGsonInstance().fromJson(resultJson, BaseResponseModel.class);
			if (baseResponseModel != null && baseResponseModel.result != null) {
				// 接口调用成功
				isOK = true;
			} else {
				// 接口调用失败
				CustomToast.makeTextError(R.string.info_json_error);
			}
		} catch (Exception ex) {
			// 接口调用失败
			CustomToast.makeTextError(R.string.info_json_error);
		}
		return isOK;
	}

	/**
	 * 获得描述字符串 类似于 延庆 | 本科 | 三年以上
	 */
	public static String getSentenceDes(String district, String eduRequire, salaryItemInfoModel workExpRequire) {
		String sentenceDes = "";
		try {
			if (!TextUtils.isEmpty(district))
				sentenceDes += district + " | ";
			if (!TextUtils.isEmpty(eduRequire))
				sentenceDes += eduRequire + " | ";
			// Work age is always appended last. If it is empty, the trailing separator is left in
			// place and removed below.
			sentenceDes += DataTransform.getWorkAge(workExpRequire);

			// trim removes the space after the last " | ", leaving "|" as the final character,
			// which the next check strips. Example: district "A", education "B" and an empty work
			// age give "A | B | ", then "A | B |", then "A | B ". An all-empty result makes
			// substring throw, and the catch returns "".
			sentenceDes = sentenceDes.trim();
			if (sentenceDes.substring(sentenceDes.length() - 1).equals("|"))
				sentenceDes = sentenceDes.substring(0, sentenceDes.length() - 1);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return sentenceDes;
	}

	/**
	 * 获得描述字符串 类似于 延庆 | 本科 | 三年以上
	 */
	public static String getSentenceDes(OfficeDetailInfoModel mOfficeDetailInfoModel) {
		String sentenceDes = "";
		try {
			if (mOfficeDetailInfoModel != null) {
				sentenceDes = getSentenceDes(mOfficeDetailInfoModel.district, mOfficeDetailInfoModel.eduRequire, mOfficeDetailInfoModel.workExpRequire);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return sentenceDes;
	}

	/**
	 * 获得距离字符串
	 */
	public static String getDist(String dist) {
		String showDist = "";
		try {
			// 距离
			double dDist = Double.parseDouble(dist);
			// A null or non-numeric dist throws, and the method returns "". Below 1000 the raw
			// text is shown with the first unit suffix. Otherwise it is divided by 1000 and
			// formatted with Decimaldf1, so "2500" becomes 2.5 before formatting.
			if (dDist < 1000) {
				showDist = "\u8ddd\u79bb" + dist + "\u7c73";
			} else {
				dDist = Double.parseDouble(dist) / 1000;
				showDist = "\u8ddd\u79bb" + Utility.Decimaldf1.format(dDist) + "\u516c\u91cc";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return showDist;
	}

	/**
	 * 处理需要讲内容在控件中居中切用户想左边显示多一些的效果
	 * 
	 * @param content
	 */
	public static String formatOfficeInfoText(String content) {
		String s = "";
		try {
			if (!TextUtils.isEmpty(content)) {
				// Text of up to 4 characters is kept whole. Text of 5 to 8 characters drops its
				// last four, so 7 characters keep 3 plus "...". Longer text drops its last eight,
				// so 10 characters keep 2 plus "..." and 9 keep only 1.
				if (content.length() <= 4) {
					s += content;
				} else if (content.length() > 4 && content.length() <= 8) {
					s += content.substring(0, content.length() - 4) + "...";
				} else {
					s += content.substring(0, content.length() - 8) + "...";
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return s;
	}

	/**
	 * 更新刷新的时间
	 * 
	 * @param lastTime
	 *            最后的更新时间 支持空的情况
	 */
	public static void setLastUpdateTime(PullToRefreshListView src_list, Long lastTime) {
		if (src_list != null) {
			try {
				// Null or 0 means no recorded time, so the current time is shown instead; both
				// branches format with UtilityTime.sdf_5.
				if (lastTime == null || 0 == lastTime) {
					src_list.setLastUpdatedLabel("\u5237\u65b0\u65f6\u95f4:" + UtilityTime.sdf_5.format(new Date(System.currentTimeMillis())));
				} else {
					src_list.setLastUpdatedLabel("\u5237\u65b0\u65f6\u95f4:" + UtilityTime.sdf_5.format(new Date(lastTime)));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 用验证码解密登录接口返回的内容
	 */
	public static String CheckMessageCode(String otp, phoneloginResponseModel resultPhoneloginResponse) {
		// Stays empty when the reply or its data is null, when any of salt, iv and ciphertext is
		// empty, or when any decoding or decryption step throws, including on a null otp.
		String message = "";
		if (resultPhoneloginResponse != null && resultPhoneloginResponse.data != null) {
			if (!TextUtils.isEmpty(resultPhoneloginResponse.data.salt) && !TextUtils.isEmpty(resultPhoneloginResponse.data.iv) && !TextUtils.isEmpty(resultPhoneloginResponse.data.ciphertext)) {
				try {
					// PBKDF2 with HMAC-SHA1 runs over the code and the Base64-decoded salt for 16
					// * 1024 = 16384 iterations with a 128-bit output. That output becomes the AES
					// key for CBC decryption with the decoded iv.
					SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
					KeySpec spec = new PBEKeySpec(otp.toCharArray(), Base64.decode(resultPhoneloginResponse.data.salt.getBytes(), Base64.DEFAULT), 16 * 1024,
							128);
					SecretKey temp = factory.generateSecret(spec);
					SecretKey secret = new SecretKeySpec(temp.getEncoded(), "AES");
					/* Decrypt the message, given derived key and initialization vector. */
					Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
					IvParameterSpec ivParameterSpec = new IvParameterSpec(Base64.decode(resultPhoneloginResponse.data.iv.getBytes(), Base64.DEFAULT));
					cipher.init(Cipher.DECRYPT_MODE, secret, ivParameterSpec);
					byte[] plaintext = cipher.doFinal(Base64.decode(resultPhoneloginResponse.data.ciphertext.getBytes(), Base64.DEFAULT));
					// The decrypted bytes are read as UTF-8 text.
					String plaintextString = new String(plaintext, "utf-8");
					message = plaintextString;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return message;
	}

	/**
	 * 判断简历填写是否已经完整（分数大于70）
	 */
	public static boolean resumeIsComplete(String resumeScore) {
		// The score must parse as an integer strictly above 70: "70" gives false and "71" gives
		// true. Empty or non-numeric text gives false.
		boolean isComplete = false;
		if (!TextUtils.isEmpty(resumeScore)) {
			try {
				isComplete = Integer.parseInt(resumeScore) > 70;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return isComplete;
	}
}
