/*
 * Turns text into QR or CODE_128 images with ZXing. Each public method calls encode to get a
 * BitMatrix, then toBitmap to paint it black on white. Any failure is logged and returned as null.
 */
package com.mellavan.mssclient.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码和条形码（CODE_128）图片，内容为空或无法编码时返回null
 */
public class ZXingUtils {

    public static Bitmap createQRImage(String content, int width, int height) {
        try {
            return toBitmap(encode(content, BarcodeFormat.QR_CODE, width, height, null));
        } catch (Exception e) {
            LogUtil.getInstance().e("ZXingUtils", "createQRImage: " + e);
            return null;
        }
    }

    /**
     * @param displayCode 是否在条码下方显示内容，调用方都不显示，这里只画条码
     */
    public static Bitmap creatBarcode(Context context, String contents, int desiredWidth, int desiredHeight, boolean displayCode) {
        try {
            return toBitmap(encode(contents, BarcodeFormat.CODE_128, desiredWidth, desiredHeight, null));
        } catch (Exception e) {
            LogUtil.getInstance().e("ZXingUtils", "creatBarcode: " + e);
            return null;
        }
    }

    /**
     * Empty content is rejected here so callers catch it as a WriterException. Defaults are UTF-8
     * text and a one-module margin. extraHints are added after the defaults, so an entry with the
     * same key replaces the default.
     */
    static BitMatrix encode(String content, BarcodeFormat format, int width, int height, Map<EncodeHintType, Object> extraHints) throws WriterException {
        if (content == null || content.isEmpty()) {
            throw new WriterException("empty content");
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        if (extraHints != null) {
            hints.putAll(extraHints);
        }
        return new MultiFormatWriter().encode(content, format, width, height, hints);
    }

    /**
     * The bitmap size follows the matrix, not the requested size. Pixels are stored row by row at
     * y*width+x. For a 200-wide matrix, the module at x=3, y=2 lands at index 403.
     */
    static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
