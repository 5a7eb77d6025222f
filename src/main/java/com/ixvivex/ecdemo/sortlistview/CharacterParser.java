/*
 * Converts text to pinyin through pinyin4j. A lazily created singleton holds one shared output
 * format, set up once in the private constructor.
 */
package com.ixvivex.ecdemo.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转成拼音（小写、不带声调），其他字符原样保留
 */
public class CharacterParser {

	private static CharacterParser sInstance;
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as the letter v, so lü becomes lv.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static synchronized CharacterParser getInstance() {
		if (sInstance == null) {
			sInstance = new CharacterParser();
		}
		return sInstance;
	}

	/** 例如 "张老师" 得到 "zhanglaoshi" */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		// A null chs throws NullPointerException.
		for (char c : chs.toCharArray()) {
			String[] pinyin = null;
			try {
				// Returns null for a character that is not Chinese, which sends it to the else
				// branch unchanged. The format is fixed, so the caught exception is ignored.
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
			}
			if (pinyin != null && pinyin.length > 0) {
				// A character with several readings contributes only its first reading.
				buffer.append(pinyin[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
