/*
 * Holds one static, mutable list of markup entries that any class in the app can read or change.
 */
package com.ixvivex.ui;

import com.ixvivex.bean.MyAnalyzeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析工具的标记表：白板上的每个标记（类型、地址、位置和它的子标记），AnalyzeToolSecondActivity 预览时读取。
 */
public class MainAct {

	public static List<MyAnalyzeModel.ListcustomBean> myList = new ArrayList<MyAnalyzeModel.ListcustomBean>();
}
