/*
 * Hosts a customized QR scanning fragment that sends each scanned code to a cart server and shows
 * the cart's item count. onCreate reads a UrlParamBean from the launching Intent, installs the
 * CaptureFragment with its decode callback, and fetches the current count. A decoded code is
 * posted to the addshopcart endpoint. After any response, or a failed decode, continueScan waits
 * one second on a background thread and then asks the main-thread handler to resume the camera
 * preview. A successful add refreshes the count through shopcartcount, and leaving returns
 * RESULT_OK with result_type 1.
 */
package com.mellavan.washcarlibary.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.mellavan.washcarlibary.R;
import com.mellavan.washcarlibary.bean.ScanResultInfo;
import com.mellavan.washcarlibary.bean.UrlParamBean;
import com.mellavan.washcarlibary.constans.Constans;
import com.mellavan.washcarlibary.http.OkhttpManager;
import com.mellavan.washcarlibary.zxing.activity.CaptureFragment;
import com.mellavan.washcarlibary.zxing.activity.CodeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 描述:自定义样式扫描
 */
public class CodeStyleActivity extends FragmentActivity {

    private CaptureFragment mCaptureFragment;
    /**
     * Created during construction on the main thread, so messages posted from the sleeping thread
     * in continueScan are handled here on the UI thread; what 0 is the only code acted on, and it
     * resumes the fragment's preview.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                mCaptureFragment.continuePreview();
            }
        }
    };
    private TextView mProductNum;
    private ProgressDialog dialog;
    //需要传入的参数bean对象
    private UrlParamBean urlParamBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_style);

        //得到传递过来的urlparambean
        urlParamBean = (UrlParamBean) getIntent().getSerializableExtra("urlParamBean");
        // The caller must supply a urlParamBean extra, since both requests read its fields with no
        // null check.
        mCaptureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(mCaptureFragment, R.layout.my_scan_camera);
        mProductNum = findViewById(R.id.product_num);

        ImageView imageView = findViewById(R.id.iv_shop_car);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Decoded results go to analyzeCallback, which starts the add-to-cart request or resumes
        // scanning on failure.
        mCaptureFragment.setAnalyzeCallback(analyzeCallback);
        /**
         * 替换我们的扫描控件
         */

        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, mCaptureFragment).commit();

        //初始化商品数量
        getShopCarNum();
    }

    /**
     * 获取购物车商品数量
     */
    private void getShopCarNum() {
        // The dialog is built once and then only re-shown, so the refresh after every successful
        // add reuses the same dialog.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("请稍后");
        }
        dialog.show();
        // The endpoint is the shared base URL plus the object name plus the path;
        // requestScanResult builds its URL the same way.
        String url = Constans.SCANSHOP_BASEURL + Constans.OBJECT_NAME + "/shopcartcount";
        List<OkhttpManager.Param> params = new ArrayList<OkhttpManager.Param>();
        // 要提交在post请求中的参数  
        OkhttpManager.Param paramUserId = new OkhttpManager.Param("userId", urlParamBean.getUserId());
        OkhttpManager.Param paramTenantId = new OkhttpManager.Param("tenantId", urlParamBean.getTenantId());
        OkhttpManager.Param paramStncode = new OkhttpManager.Param("stncode", urlParamBean.getStncode());
        OkhttpManager.Param paramShopId = new OkhttpManager.Param("shopid", urlParamBean.getShopid());

        params.add(paramUserId);
        params.add(paramTenantId);
        params.add(paramStncode);
        params.add(paramShopId);

        // Parameters are posted in the order userId, tenantId, stncode, shopid; both callbacks
        // close the dialog, and the failure path shows no message.
        OkhttpManager.getInstance().postNet(url, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String json) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.e("bugtest", "onSuccess: " + json);

                Gson gson = new Gson();
                ScanResultInfo cartNum = gson.fromJson(json, ScanResultInfo.class);
                if (cartNum != null) {
                    // Only a status of exactly SUCCESS updates the label; any other status leaves
                    // the previous count on screen.
                    if (cartNum.getStatus().equals("SUCCESS")) {
                        //购物车商品数量
                        mProductNum.setText(cartNum.getShopcount());
                    }
                }

            }

            @Override
            public void onFailed(Request request, IOException e) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * 解析的结果
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // The decoded bitmap is ignored and only the text is sent; the preview is resumed
            // later from the request callbacks, not here.
            requestScanResult(result);

        }

        @Override
        public void onAnalyzeFailed() {
            Toast.makeText(CodeStyleActivity.this, "解析失败", Toast.LENGTH_SHORT).show();
            // A decode failure also resumes scanning after the one-second delay.
            continueScan();
        }
    };

    /**
     * 请求服务扫描二维码实现添加商品的功能
     *
     * @param result 扫描得到的二维码内容
     */
    private void requestScanResult(String result) {

        // Sends the same four identity parameters as the count request, preceded by the scanned
        // code.
        String url = Constans.SCANSHOP_BASEURL + Constans.OBJECT_NAME + "/addshopcart";
        List<OkhttpManager.Param> params = new ArrayList<OkhttpManager.Param>();
        // 要提交在post请求中的参数  
        OkhttpManager.Param paramCode = new OkhttpManager.Param("code", result);
        OkhttpManager.Param paramUserId = new OkhttpManager.Param("userId", urlParamBean.getUserId());
        OkhttpManager.Param paramTenantId = new OkhttpManager.Param("tenantId", urlParamBean.getTenantId());
        OkhttpManager.Param paramStncode = new OkhttpManager.Param("stncode", urlParamBean.getStncode());
        OkhttpManager.Param paramShopId = new OkhttpManager.Param("shopid", urlParamBean.getShopid());

        params.add(paramCode);
        params.add(paramUserId);
        params.add(paramTenantId);
        params.add(paramStncode);
        params.add(paramShopId);

        // Scanning resumes on every response, before parsing, so the camera continues whatever the
        // server answers.
        OkhttpManager.getInstance().postNet(url, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String json) {
                //继续扫描
                continueScan();
                Log.e("bugtest", "onSuccess: " + json);

                Gson gson = new Gson();
                ScanResultInfo scanResultInfo = gson.fromJson(json, ScanResultInfo.class);

                if (scanResultInfo != null) {
                    if (scanResultInfo.getStatus().equals("SUCCESS")) {
                        // On success the count is fetched again from the server rather than
                        // incremented locally, so the label shows the server's total.
                        getShopCarNum();
                    } else {
                        // A non-SUCCESS status shows the server's message text as a toast.
                        Toast.makeText(CodeStyleActivity.this, scanResultInfo.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.e("bugtest", "onResponse: " + scanResultInfo.getMessage());
                    }
                }


            }

            @Override
            public void onFailed(Request request, IOException e) {
                // A network failure also resumes scanning and shows the exception text.
                continueScan();
                Toast.makeText(CodeStyleActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });



    }

    /**
     * Sleeps one second off the main thread, then sends what 0 so mHandler resumes the preview on
     * the UI thread; if the sleep is interrupted, no message is sent and the preview stays paused.
     */
    public void continueScan() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    mHandler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // The result, RESULT_OK with result_type 1 in its extras, is set before
        // super.onBackPressed finishes the activity, so the calling activity receives it.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", 1);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
        finish();
        Log.e("bugtest", "onBackPressed: ");
    }
}
