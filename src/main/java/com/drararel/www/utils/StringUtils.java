/*
 * Checks digit-only and CJK-range strings, formats counts into compact ten-thousand or
 * hundred-million units, and reads assets or streams into UTF-8 text. formatCount relies on
 * isNumeric and isChinese to reject bad input before the string reaches BigDecimal.
 */
package com.drararel.www.utils;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

public class StringUtils {
	public static boolean isNumeric(String str) {
		if (str == null) {
			return false;
		}
		int sz = str.length();
		// The loop walks from the end; an empty string skips it and counts as numeric.
		for (int i = sz; --i >= 0;) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isChinese(String str) {
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Only chars from 0x4e00 up to, but not including, 0x9fa5 pass; an empty string
			// returns true.
			if (!(c >= 0x4e00 && c < 0x9fa5))
				return false;
		}
		return true;
	}

	public static String formatCount(String count, Boolean isCeil) {
		StringBuffer sb = new StringBuffer();
		String tempCount = "";
		String tag = "";

		if (!isNumeric(count)) {
			return "0";
		}
		// After isNumeric passes, only the empty string is still true here, so "" yields "0".
		if (isChinese(count)) {
			return "0";
		}

		if (isCeil == null) {
			isCeil = false;
		}


		BigDecimal THOUSAND = new BigDecimal("1000");
		BigDecimal TEN_THOUSAND = new BigDecimal("10000");
		BigDecimal HUNDRED_MILLION = new BigDecimal("100000000");
		BigDecimal dataCount = new BigDecimal(count);


		// Below 10000 the digits are returned as given, e.g. "9999" stays "9999".
		if (dataCount.compareTo(TEN_THOUSAND) == -1) {
			sb.append(dataCount.toString());
		} else if (dataCount.compareTo(TEN_THOUSAND) == 0 && dataCount.compareTo(TEN_THOUSAND) == 1 
				|| dataCount.compareTo(HUNDRED_MILLION) == -1) {
			// divide without a rounding mode is exact because the divisor is a power of ten, so
			// the quotient always terminates; e.g. 12345 gives "1.2345", later cut to "1.2" plus
			// the unit tag, and 20000 gives "2".
			tempCount = dataCount.divide(TEN_THOUSAND).toString();
			tag = "万";
		} else if (dataCount.compareTo(HUNDRED_MILLION) == 0
				|| dataCount.compareTo(HUNDRED_MILLION) == 1) {
			// For example, 150000000 divides to "1.5" and gets the hundred-million tag.
			tempCount = dataCount.divide(HUNDRED_MILLION).toString();
			tag = "亿";
		} 

		// keep at most one decimal place, dropping it when it is zero
		if (!("".equals(tempCount))) {
			int i = tempCount.indexOf(".");
			if (i == -1) {
				sb.append(tempCount);
				sb.append(tag);
			} else {
				// This truncates rather than rounds: 19999 gives 1.9999 and becomes "1.9", while
				// 10500 gives 1.05, whose first decimal is 0, so only "1" is kept.
				if (!(tempCount.substring(i + 1, i + 2).equals("0"))) {
					sb.append(tempCount.substring(0, i + 1 + 1));
					sb.append(tag);
				} else {
					sb.append(tempCount.substring(0, i + 1 - 1));
					sb.append(tag);
				}
			}
		}

		if (sb.length() == 0) {
			return "0";
		} else {
			return sb.toString();
		}
	}

	public static String readAssetAsString(Activity context, String fileName) {
		try {
			InputStream open = context.getAssets().open(fileName);
			return readStream(open);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A missing or unreadable asset is logged and yields an empty string.
		return "";
	}

	public static String readStream(InputStream is) {
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(is, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BufferedReader br = new BufferedReader(isr);
		String line = "";
		StringBuffer sb = new StringBuffer("");
		try {
			// Each line gets a trailing "\n", so the result ends with a newline and "\r\n" endings
			// come out as "\n".
			while ((line = br.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

}
