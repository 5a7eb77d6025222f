package com.lorrilor.utils;

/**
 * 图片加载类。论坛列表的图片由 KJBitmap 加载，这里只作字段类型，没有被调用的成员。
 */
public class LoadImg {
}
