/*
 * Builds QR code bitmaps with a logo placed in the centre.
 */
package com.mellavan.mssclient.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Collections;

/**
 * 带logo的付款二维码
 */
public class LogoConfigUtil {

    /**
     * 把logo画在底框中央（四周留出底框的1/8），得到二维码中间的图标
     */
    public static Bitmap modifyLogo(Bitmap background, Bitmap logo) {
        int width = background.getWidth();
        int height = background.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, 0, 0, null);
        // The logo is scaled into the inner three quarters of the background, e.g. a 200×200
        // background gives Rect(25, 25, 175, 175). The result is a new bitmap the same size as the
        // background.
        canvas.drawBitmap(logo, null, new Rect(width / 8, height / 8, width * 7 / 8, height * 7 / 8), null);
        return result;
    }

    /**
     * 生成size大小的二维码，logo占中间1/5（最高纠错级别，遮挡后仍可识别）
     */
    public static Bitmap createCode(String content, int size, Bitmap logo) throws WriterException {
        Bitmap code = ZXingUtils.toBitmap(ZXingUtils.encode(content, BarcodeFormat.QR_CODE, size, size,
                Collections.<EncodeHintType, Object>singletonMap(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)));
        if (logo != null) {
            // For a 300-pixel code the logo is 60 pixels square at left = top = (300 − 60) / 2 =
            // 120, spanning 120 to 180. It is drawn onto the code bitmap itself, and with a null
            // logo the plain code is returned.
            int logoSize = code.getWidth() / 5;
            int left = (code.getWidth() - logoSize) / 2;
            int top = (code.getHeight() - logoSize) / 2;
            new Canvas(code).drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), null);
        }
        return code;
    }
}
