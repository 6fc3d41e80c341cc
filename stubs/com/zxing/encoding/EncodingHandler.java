// Stands in for the zxing demo's EncodingHandler: zxing core draws the CODE_128 barcode.
package com.zxing.encoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class EncodingHandler {

	/**
	 * Null for empty content; content CODE_128 cannot hold throws WriterException, as the caller
	 * expects.
	 */
	public static Bitmap createOneDCode(String content) throws WriterException {
		if (content == null || content.length() == 0) {
			return null;
		}
		BitMatrix matrix;
		try {
			matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, 500, 200);
		} catch (IllegalArgumentException e) {
			throw new WriterException(e);
		}
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
