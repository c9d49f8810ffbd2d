/*
 * Draws a four-character captcha. createBitmap picks the characters, stores them in the code field
 * and renders them with random colours, vertical jitter and three noise lines. getCode returns
 * whatever the last createBitmap stored, or "" before the first call. Because getInstance hands
 * out one shared instance, each new bitmap replaces the code that any earlier screen compares
 * against.
 */
package com.mellavan.mssclient.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形校验码：createBitmap生成新的4位码并画成图片，getCode取当前的码
 */
public class CodeUtils {

    /**
     * The set leaves out 0, 1, I, O, i, l and o.
     */
    private static final char[] CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz".toCharArray();
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    private static CodeUtils instance;
    private final Random random = new Random();
    private String code = "";

    public static synchronized CodeUtils getInstance() {
        if (instance == null) {
            instance = new CodeUtils();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            builder.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = builder.toString();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(56);
        paint.setFakeBoldText(true);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // Glyphs start at x = 20, 64, 108 and 152, 44 pixels apart. The baseline falls between
            // 58 and 67, so the 56-pixel text stays inside the 80-pixel height.
            canvas.drawText(String.valueOf(code.charAt(i)), 20 + i * 44, 58 + random.nextInt(10), paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 3; i++) {
            // Line colour channels go up to 199 while text channels stay below 150, so the lines
            // are on average lighter than the glyphs.
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }
}
