/*
 * Links callers to CaptureFragment. setFragmentArgs stores the layout id the fragment inflates in
 * onCreateView, and AnalyzeCallback receives each decoded code, or a failure when the decoded text
 * is empty.
 */
package com.mellavan.washcarlibary.zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * 扫码的常量和回调
 */
public class CodeUtils {

    /**
     * CaptureFragment参数里定制界面的布局id
     */
    public static final String LAYOUT_ID = "layout_id";

    /**
     * 为扫码界面设置定制的布局，布局里要有id为wash_barcode_view的DecoratedBarcodeView
     */
    public static void setFragmentArgs(CaptureFragment captureFragment, int layoutId) {
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        // Replaces the fragment's arguments bundle with one holding only the layout id.
        captureFragment.setArguments(bundle);
    }

    /**
     * 解析二维码结果，在主线程回调
     */
    public interface AnalyzeCallback {

        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }
}
