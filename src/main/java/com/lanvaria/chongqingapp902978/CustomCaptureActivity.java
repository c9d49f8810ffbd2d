package com.lanvaria.chongqingapp902978;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * 首页扫一扫的扫码界面：ZXing 的 CaptureActivity，单独声明在 manifest 里以锁定竖屏。
 */
public class CustomCaptureActivity extends CaptureActivity {
}
