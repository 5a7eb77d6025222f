/*
 * Copies the bitmap's pixels into an int array and wraps them as a luminance source. It then runs
 * a QR code reader over a binarised copy, asking for UTF-8 text and a slower, more thorough
 * search.
 */
package com.ixvivex.common;

import java.util.Hashtable;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 识别图片中的二维码
 */
public class DecodeImage {

	/**
	 * 返回识别结果，图片中没有二维码或识别失败时返回 null
	 */
	public static Result handleQRCodeFormBitmap(Bitmap bitmap) {
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One int per pixel, so a 1000x1000 image needs a 4 MB array.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
