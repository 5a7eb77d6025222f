/*
 * Turns bracketed emoticon tags in a text into HTML image markup, so "[haha]" becomes <img
 * src="haha"/>, where the src is exactly the text inside the brackets. A single static method
 * walks a fixed list of tags one after another. It rewrites a working copy of the text at each
 * step and then returns it. There is no shared state, so it may be called from any thread. Text
 * that matches no tag passes through unchanged.
 */
package com.lorrilor.utils;

/**
 * 转换表情
 *
 */
public class EmojiUtils {
	/**
	 * content must be non-null, because the first contains call throws NullPointerException on
	 * null. An empty string passes every check and comes back empty. Matching is exact and
	 * case-sensitive, so "[Haha]" or "[ haha ]" stay as plain text.
	 */
	public static String convertTag(String content) {
		// Strings are immutable, so each replace returns a new string that is stored back into
		// temp, and the caller's argument is never altered.
		String temp = content;
		// The contains test only skips work: replace with an absent target returns an equal
		// string, so dropping the test would not change the result. replace treats the tag
		// literally, not as a regex, so the square brackets need no escaping. Every occurrence is
		// replaced, e.g. "a[aoman]b[aoman]" gives "a<img src="aoman"/>b<img src="aoman"/>".
		if (temp.contains("[aoman]")) {
			temp = temp.replace("[aoman]", "<img src=\"aoman\"/>");
		}
		if (temp.contains("[baiyan]")) {
			temp = temp.replace("[baiyan]", "<img src=\"baiyan\"/>");
		}
		if (temp.contains("[bishi]")) {
			temp = temp.replace("[bishi]", "<img src=\"bishi\"/>");
		}
		if (temp.contains("[bizui]")) {
			temp = temp.replace("[bizui]", "<img src=\"bizui\"/>");
		}
		if (temp.contains("[cahan]")) {
			temp = temp.replace("[cahan]", "<img src=\"cahan\"/>");
		}
		if (temp.contains("[caidao]")) {
			temp = temp.replace("[caidao]", "<img src=\"caidao\"/>");
		}
		if (temp.contains("[chajin]")) {
			temp = temp.replace("[chajin]", "<img src=\"chajin\"/>");
		}
		if (temp.contains("[cheer]")) {
			temp = temp.replace("[cheer]", "<img src=\"cheer\"/>");
		}
		if (temp.contains("[chong]")) {
			temp = temp.replace("[chong]", "<img src=\"chong\"/>");
		}
		if (temp.contains("[ciya]")) {
			temp = temp.replace("[ciya]", "<img src=\"ciya\"/>");
		}
		// Short tags cannot match inside longer ones because the closing bracket is part of the
		// pattern. "[dabian]" contains "[da" but not "[da]", so this step leaves it for the dabian
		// check below.
		if (temp.contains("[da]")) {
			temp = temp.replace("[da]", "<img src=\"da\"/>");
		}
		if (temp.contains("[dabian]")) {
			temp = temp.replace("[dabian]", "<img src=\"dabian\"/>");
		}
		if (temp.contains("[dabing]")) {
			temp = temp.replace("[dabing]", "<img src=\"dabing\"/>");
		}
		if (temp.contains("[dajiao]")) {
			temp = temp.replace("[dajiao]", "<img src=\"dajiao\"/>");
		}
		if (temp.contains("[daku]")) {
			temp = temp.replace("[daku]", "<img src=\"daku\"/>");
		}
		if (temp.contains("[dangao]")) {
			temp = temp.replace("[dangao]", "<img src=\"dangao\"/>");
		}
		if (temp.contains("[danu]")) {
			temp = temp.replace("[danu]", "<img src=\"danu\"/>");
		}
		if (temp.contains("[deyi]")) {
			temp = temp.replace("[deyi]", "<img src=\"deyi\"/>");
		}
		if (temp.contains("[diaoxie]")) {
			temp = temp.replace("[diaoxie]", "<img src=\"diaoxie\"/>");
		}
		// A one-letter tag follows the same rule: "[e]" matches only that exact three-character
		// token, not an "e" inside other text or other tags.
		if (temp.contains("[e]")) {
			temp = temp.replace("[e]", "<img src=\"e\"/>");
		}
		if (temp.contains("[fadai]")) {
			temp = temp.replace("[fadai]", "<img src=\"fadai\"/>");
		}
		if (temp.contains("[fadou]")) {
			temp = temp.replace("[fadou]", "<img src=\"fadou\"/>");
		}
		if (temp.contains("[fan]")) {
			temp = temp.replace("[fan]", "<img src=\"fan\"/>");
		}
		if (temp.contains("[fanu]")) {
			temp = temp.replace("[fanu]", "<img src=\"fanu\"/>");
		}
		if (temp.contains("[feiwen]")) {
			temp = temp.replace("[feiwen]", "<img src=\"feiwen\"/>");
		}
		if (temp.contains("[fendou]")) {
			temp = temp.replace("[fendou]", "<img src=\"fendou\"/>");
		}
		if (temp.contains("[gangga]")) {
			temp = temp.replace("[gangga]", "<img src=\"gangga\"/>");
		}
		if (temp.contains("[geili]")) {
			temp = temp.replace("[geili]", "<img src=\"geili\"/>");
		}
		if (temp.contains("[gouyin]")) {
			temp = temp.replace("[gouyin]", "<img src=\"gouyin\"/>");
		}
		if (temp.contains("[guzhang]")) {
			temp = temp.replace("[guzhang]", "<img src=\"guzhang\"/>");
		}
		// Only the innermost bracketed name is a tag, so "[[haha]]" becomes "[<img src="haha"/>]"
		// with the outer brackets kept.
		if (temp.contains("[haha]")) {
			temp = temp.replace("[haha]", "<img src=\"haha\"/>");
		}
		if (temp.contains("[haixiu]")) {
			temp = temp.replace("[haixiu]", "<img src=\"haixiu\"/>");
		}
		if (temp.contains("[haqian]")) {
			temp = temp.replace("[haqian]", "<img src=\"haqian\"/>");
		}
		if (temp.contains("[hua]")) {
			temp = temp.replace("[hua]", "<img src=\"hua\"/>");
		}
		if (temp.contains("[huaixiao]")) {
			temp = temp.replace("[huaixiao]", "<img src=\"huaixiao\"/>");
		}
		if (temp.contains("[hufen]")) {
			temp = temp.replace("[hufen]", "<img src=\"hufen\"/>");
		}
		if (temp.contains("[huishou]")) {
			temp = temp.replace("[huishou]", "<img src=\"huishou\"/>");
		}
		if (temp.contains("[huitou]")) {
			temp = temp.replace("[huitou]", "<img src=\"huitou\"/>");
		}
		if (temp.contains("[jidong]")) {
			temp = temp.replace("[jidong]", "<img src=\"jidong\"/>");
		}
		if (temp.contains("[jingkong]")) {
			temp = temp.replace("[jingkong]", "<img src=\"jingkong\"/>");
		}
		if (temp.contains("[jingya]")) {
			temp = temp.replace("[jingya]", "<img src=\"jingya\"/>");
		}
		if (temp.contains("[kafei]")) {
			temp = temp.replace("[kafei]", "<img src=\"kafei\"/>");
		}
		if (temp.contains("[keai]")) {
			temp = temp.replace("[keai]", "<img src=\"keai\"/>");
		}
		if (temp.contains("[kelian]")) {
			temp = temp.replace("[kelian]", "<img src=\"kelian\"/>");
		}
		if (temp.contains("[ketou]")) {
			temp = temp.replace("[ketou]", "<img src=\"ketou\"/>");
		}
		if (temp.contains("[kiss]")) {
			temp = temp.replace("[kiss]", "<img src=\"kiss\"/>");
		}
		// The order of the checks does not change the output. No inserted <img .../> markup
		// contains a square bracket, so it cannot form a new tag for a later check.
		if (temp.contains("[ku]")) {
			temp = temp.replace("[ku]", "<img src=\"ku\"/>");
		}
		if (temp.contains("[kuaikule]")) {
			temp = temp.replace("[kuaikule]", "<img src=\"kuaikule\"/>");
		}
		if (temp.contains("[kulou]")) {
			temp = temp.replace("[kulou]", "<img src=\"kulou\"/>");
		}
		if (temp.contains("[kun]")) {
			temp = temp.replace("[kun]", "<img src=\"kun\"/>");
		}
		if (temp.contains("[lanqiu]")) {
			temp = temp.replace("[lanqiu]", "<img src=\"lanqiu\"/>");
		}
		if (temp.contains("[lenghan]")) {
			temp = temp.replace("[lenghan]", "<img src=\"lenghan\"/>");
		}
		if (temp.contains("[liuhan]")) {
			temp = temp.replace("[liuhan]", "<img src=\"liuhan\"/>");
		}
		if (temp.contains("[liulei]")) {
			temp = temp.replace("[liulei]", "<img src=\"liulei\"/>");
		}
		if (temp.contains("[liwu]")) {
			temp = temp.replace("[liwu]", "<img src=\"liwu\"/>");
		}
		if (temp.contains("[love]")) {
			temp = temp.replace("[love]", "<img src=\"love\"/>");
		}
		// Each check scans the whole current text, so the work grows with text length times the
		// number of tags. Successful replacements also lengthen the text that later checks scan.
		if (temp.contains("[ma]")) {
			temp = temp.replace("[ma]", "<img src=\"ma\"/>");
		}
		if (temp.contains("[meng]")) {
			temp = temp.replace("[meng]", "<img src=\"meng\"/>");
		}
		if (temp.contains("[nangou]")) {
			temp = temp.replace("[nangou]", "<img src=\"nangou\"/>");
		}
		// Tags are replaced wherever they appear, so ordinary bracketed words that equal a tag,
		// such as "[no]" or "[ok]" in a sentence, also become images.
		if (temp.contains("[no]")) {
			temp = temp.replace("[no]", "<img src=\"no\"/>");
		}
		if (temp.contains("[ok]")) {
			temp = temp.replace("[ok]", "<img src=\"ok\"/>");
		}
		if (temp.contains("[peifu]")) {
			temp = temp.replace("[peifu]", "<img src=\"peifu\"/>");
		}
		if (temp.contains("[pijiu]")) {
			temp = temp.replace("[pijiu]", "<img src=\"pijiu\"/>");
		}
		if (temp.contains("[pingpang]")) {
			temp = temp.replace("[pingpang]", "<img src=\"pingpang\"/>");
		}
		if (temp.contains("[pizui]")) {
			temp = temp.replace("[pizui]", "<img src=\"pizui\"/>");
		}
		if (temp.contains("[qiang]")) {
			temp = temp.replace("[qiang]", "<img src=\"qiang\"/>");
		}
		if (temp.contains("[qinqin]")) {
			temp = temp.replace("[qinqin]", "<img src=\"qinqin\"/>");
		}
		if (temp.contains("[qioudale]")) {
			temp = temp.replace("[qioudale]", "<img src=\"qioudale\"/>");
		}
		if (temp.contains("[qiu]")) {
			temp = temp.replace("[qiu]", "<img src=\"qiu\"/>");
		}
		if (temp.contains("[quantou]")) {
			temp = temp.replace("[quantou]", "<img src=\"quantou\"/>");
		}
		if (temp.contains("[rou]")) {
			temp = temp.replace("[rou]", "<img src=\"rou\"/>");
		}
		if (temp.contains("[se]")) {
			temp = temp.replace("[se]", "<img src=\"se\"/>");
		}
		if (temp.contains("[shandian]")) {
			temp = temp.replace("[shandian]", "<img src=\"shandian\"/>");
		}
		if (temp.contains("[shengli]")) {
			temp = temp.replace("[shengli]", "<img src=\"shengli\"/>");
		}
		if (temp.contains("[shenma]")) {
			temp = temp.replace("[shenma]", "<img src=\"shenma\"/>");
		}
		if (temp.contains("[shuai]")) {
			temp = temp.replace("[shuai]", "<img src=\"shuai\"/>");
		}
		if (temp.contains("[shujiao]")) {
			temp = temp.replace("[shujiao]", "<img src=\"shujiao\"/>");
		}
		if (temp.contains("[taiyang]")) {
			temp = temp.replace("[taiyang]", "<img src=\"taiyang\"/>");
		}
		if (temp.contains("[tiao]")) {
			temp = temp.replace("[tiao]", "<img src=\"tiao\"/>");
		}
		if (temp.contains("[tiaopi]")) {
			temp = temp.replace("[tiaopi]", "<img src=\"tiaopi\"/>");
		}
		if (temp.contains("[tiaosheng]")) {
			temp = temp.replace("[tiaosheng]", "<img src=\"tiaosheng\"/>");
		}
		if (temp.contains("[tiaowu]")) {
			temp = temp.replace("[tiaowu]", "<img src=\"tiaowu\"/>");
		}
		// Tag text is matched exactly as written here, and the src written out uses the same
		// spelling.
		if (temp.contains("[touxxiao]")) {
			temp = temp.replace("[touxxiao]", "<img src=\"touxxiao\"/>");
		}
		if (temp.contains("[tu]")) {
			temp = temp.replace("[tu]", "<img src=\"tu\"/>");
		}
		if (temp.contains("[tuzi]")) {
			temp = temp.replace("[tuzi]", "<img src=\"tuzi\"/>");
		}
		if (temp.contains("[wabi]")) {
			temp = temp.replace("[wabi]", "<img src=\"wabi\"/>");
		}
		if (temp.contains("[weiqu]")) {
			temp = temp.replace("[weiqu]", "<img src=\"weiqu\"/>");
		}
		if (temp.contains("[weixiao]")) {
			temp = temp.replace("[weixiao]", "<img src=\"weixiao\"/>");
		}
		// A tag converted by an earlier check is gone from temp, so each occurrence is converted
		// at most once.
		if (temp.contains("[wen]")) {
			temp = temp.replace("[wen]", "<img src=\"wen\"/>");
		}
		if (temp.contains("[woshou]")) {
			temp = temp.replace("[woshou]", "<img src=\"woshou\"/>");
		}
		if (temp.contains("[xia]")) {
			temp = temp.replace("[xia]", "<img src=\"xia\"/>");
		}
		if (temp.contains("[xianwen]")) {
			temp = temp.replace("[xianwen]", "<img src=\"xianwen\"/>");
		}
		if (temp.contains("[xigua]")) {
			temp = temp.replace("[xigua]", "<img src=\"xigua\"/>");
		}
		if (temp.contains("[xinsui]")) {
			temp = temp.replace("[xinsui]", "<img src=\"xinsui\"/>");
		}
		if (temp.contains("[xu]")) {
			temp = temp.replace("[xu]", "<img src=\"xu\"/>");
		}
		if (temp.contains("[yinxian]")) {
			temp = temp.replace("[yinxian]", "<img src=\"yinxian\"/>");
		}
		if (temp.contains("[yongbao]")) {
			temp = temp.replace("[yongbao]", "<img src=\"yongbao\"/>");
		}
		// Adding a tag means adding one more check with the bracketed name and the same name in
		// the src. A name containing "[" or "]" would break the no-overlap reasoning above.
		if (temp.contains("[youhengheng]")) {
			temp = temp.replace("[youhengheng]", "<img src=\"youhengheng\"/>");
		}
		if (temp.contains("[youtaiji]")) {
			temp = temp.replace("[youtaiji]", "<img src=\"youtaiji\"/>");
		}
		if (temp.contains("[yueliang]")) {
			temp = temp.replace("[yueliang]", "<img src=\"yueliang\"/>");
		}
		if (temp.contains("[yun]")) {
			temp = temp.replace("[yun]", "<img src=\"yun\"/>");
		}
		if (temp.contains("[zaijian]")) {
			temp = temp.replace("[zaijian]", "<img src=\"zaijian\"/>");
		}
		if (temp.contains("[zhadan]")) {
			temp = temp.replace("[zhadan]", "<img src=\"zhadan\"/>");
		}
		if (temp.contains("[zhenmo]")) {
			temp = temp.replace("[zhenmo]", "<img src=\"zhenmo\"/>");
		}
		if (temp.contains("[zhuakuang]")) {
			temp = temp.replace("[zhuakuang]", "<img src=\"zhuakuang\"/>");
		}
		if (temp.contains("[zhuanquan]")) {
			temp = temp.replace("[zhuanquan]", "<img src=\"zhuanquan\"/>");
		}
		if (temp.contains("[zhutou]")) {
			temp = temp.replace("[zhutou]", "<img src=\"zhutou\"/>");
		}
		if (temp.contains("[zuohengheng]")) {
			temp = temp.replace("[zuohengheng]", "<img src=\"zuohengheng\"/>");
		}
		if (temp.contains("[zuotaiji]")) {
			temp = temp.replace("[zuotaiji]", "<img src=\"zuotaiji\"/>");
		}
		// This is the last check. Anything in brackets not listed above, e.g. "[foo]", is still
		// plain text in the returned string.
		if (temp.contains("[zuqiu]")) {
			temp = temp.replace("[zuqiu]", "<img src=\"zuqiu\"/>");
		}
		// Only the tags are turned into markup; other characters, including any existing < or &,
		// are returned as they came in.
		return temp;
	}
}
