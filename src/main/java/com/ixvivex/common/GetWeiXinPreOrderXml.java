/*
 * Parses an XML reply string into a WeiXinBean by walking pull-parser events and copying the text
 * of four tags into the bean: return_code, return_msg, result_code and prepay_id. readXml first
 * turns the string into a stream with stringToInputStream. It returns the filled bean, or null
 * when parsing or reading fails.
 */
package com.ixvivex.common;

import com.ixvivex.bean.WeiXinBean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetWeiXinPreOrderXml {
	/**
	 * Replaced on every START_DOCUMENT, so each call returns a new bean, while the instance still
	 * holds the last one parsed.
	 */
	private WeiXinBean bean;

	public WeiXinBean readXml(String strXML) {
		InputStream is = stringToInputStream(strXML); // 手动将string转为inputStream

		// 初始化XmlPullParser
		XmlPullParser xmlPullParser = null;
		try {
			xmlPullParser = XmlPullParserFactory.newInstance()
					.newPullParser();
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		}

		try {
			// 设置输入的数据
			xmlPullParser.setInput(is, "utf-8");
			// 读取数据要不断地调用next()函数
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {// 直到文档的结尾处
				switch (eventType) {

				case XmlPullParser.START_DOCUMENT:// 遇到文档的开始
					bean = new WeiXinBean();
					break;

				case XmlPullParser.START_TAG: // 遇到开始标签
					String name = xmlPullParser.getName();
					// Names match ignoring case and other tags are skipped. nextText leaves the
					// parser on the matching end tag, which the next() call below steps past.
					if ("return_code".equalsIgnoreCase(name)) {
						bean.setReturn_code(xmlPullParser.nextText());
					} else if ("return_msg".equalsIgnoreCase(name)) {
						bean.setReturn_msg(xmlPullParser.nextText());
					} else if ("result_code".equalsIgnoreCase(name)) {
						bean.setResult_code(xmlPullParser.nextText());
					} else if ("prepay_id".equalsIgnoreCase(name)) {
						bean.setPrepay_id(xmlPullParser.nextText());
					}
					break;

				default:
					break;
				}

				eventType = xmlPullParser.next(); // 获取下一个触发事件
			}
			is.close();
			return bean;

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	public InputStream stringToInputStream(String strXML) {

		// 手动将string转为inputStream
		String str = strXML;
		if (str == null) {
			str = "";
		}
		InputStream is = new ByteArrayInputStream(str.getBytes());
		return is;
	}
}
