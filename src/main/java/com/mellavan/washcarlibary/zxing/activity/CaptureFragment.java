/*
 * Hosts the camera scan view and passes each decoded barcode to an AnalyzeCallback. The layout
 * comes from the LAYOUT_ID argument set by CodeUtils.setFragmentArgs, and the square scan box is
 * sized from ZXingLibrary's cached screen size. Camera preview follows the fragment's resume and
 * pause. decodeSingle delivers one result and then stops, so the owner calls continuePreview after
 * handling each code to scan again.
 */
package com.mellavan.washcarlibary.zxing.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.Size;
import com.mellavan.washcarlibary.R;

/**
 * 扫码界面：相机预览每次解出一个码，交给AnalyzeCallback，continuePreview之后再解下一个
 */
public class CaptureFragment extends Fragment {

    private DecoratedBarcodeView barcodeView;
    private CodeUtils.AnalyzeCallback analyzeCallback;

    private final BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // With no callback set, the result is dropped. Because decodeSingle stops after one
            // result, nothing more is decoded until continuePreview is called.
            if (analyzeCallback == null) {
                return;
            }
            if (TextUtils.isEmpty(result.getText())) {
                analyzeCallback.onAnalyzeFailed();
            } else {
                analyzeCallback.onAnalyzeSuccess(result.getBitmap(), result.getText());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must already hold LAYOUT_ID, set by CodeUtils.setFragmentArgs before the view
        // is created. If no arguments were set, getArguments() returns null and this line throws.
        View view = inflater.inflate(getArguments().getInt(CodeUtils.LAYOUT_ID), container, false);
        barcodeView = view.findViewById(R.id.wash_barcode_view);
        // 扫描框为屏幕短边的2/3见方
        int side = Math.min(ZXingLibrary.screenWidth, ZXingLibrary.screenHeight) * 2 / 3;
        // side is 0 when ZXingLibrary.initDisplayOpinion never ran, and the view's default box
        // size is then kept. For example, a 1080x1920 screen gives min 1080 * 2 / 3 = 720, a
        // 720x720 px box.
        if (side > 0) {
            barcodeView.getBarcodeView().setFramingRectSize(new Size(side, side));
        }
        barcodeView.decodeSingle(barcodeCallback);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        barcodeView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /**
     * 继续扫描下一个码
     */
    public void continuePreview() {
        // Re-arms single-shot decoding with the same callback. Call it once per handled result, or
        // the preview stays live but decodes nothing.
        barcodeView.decodeSingle(barcodeCallback);
    }
}
