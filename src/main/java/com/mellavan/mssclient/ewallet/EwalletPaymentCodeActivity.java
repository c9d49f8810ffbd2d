/*
 * Shows a payment QR code and barcode obtained over a WebSocket and reacts to the payment progress
 * pushed back on the same socket. initView sets the window to full brightness, wires the clicks
 * and opens the socket. socketListener requests a code as soon as the connection is up, and again
 * on each tap of the code image or the refresh row. A code reply is signature-checked and
 * decrypted, then registered through an HTTP post before updateQrCode draws it. Order-status
 * messages drive a loading dialog, failure toasts, a payment-password popup whose entry goes back
 * out over the socket, and on success a hand-off to EwalletPaymentOrderInfoActivity followed by
 * disconnect and finish.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.DeviceUtils;
import com.google.zxing.WriterException;
import com.jaeger.library.StatusBarUtil;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.CacheUserPayInfo;
import com.mellavan.mssclient.bean.EWalletPayOrderInfo;
import com.mellavan.mssclient.bean.EwalletQrCode;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.DecryptEncryptUtil;
import com.mellavan.mssclient.utils.JsonEncryptUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.LogoConfigUtil;
import com.mellavan.mssclient.utils.MD5Utils;
import com.mellavan.mssclient.utils.ScreenUtil;
import com.mellavan.mssclient.utils.SignUtil;
import com.mellavan.mssclient.utils.ZXingUtils;
import com.mellavan.mssclient.view.passwordpop.popwindow.SelectPopupWindowChangePrv;
import com.mellavan.mssclient.websocket.AppResponseDispatcher;
import com.zhangke.websocket.SimpleListener;
import com.zhangke.websocket.SocketListener;
import com.zhangke.websocket.WebSocketHandler;
import com.zhangke.websocket.WebSocketManager;
import com.zhangke.websocket.WebSocketSetting;
import com.zhangke.websocket.response.ErrorResponse;

import java.io.IOException;

import okhttp3.Request;

public class EwalletPaymentCodeActivity extends MyBaseActivity {


    private static final String TAG = "EwalletPayment";

    private ImageView iv_code;
    private ImageView iv_barcode;
    /**
     * After initWebsocket this holds WebSocketHandler.getDefault(). getQrCode and
     * checkCsrPayPassword send through it, and onDestroy disconnects it.
     */
    private WebSocketManager webSocketManager;
    private ImageView img_refresh;
    /**
     * Payment-password popup. showPutInPasswrodDialog creates it, and the password-result branch
     * of socketListener either dismisses it or clears its input.
     */
    private SelectPopupWindowChangePrv menuWindow;
    private LinearLayout ll_refresh;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ewallet_paymentcode;
    }

    @Override
    public void initView() {

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // screenBrightness takes values from 0 to 1 for this window only, so 1 gives full
        // brightness while this screen is in front.
        attributes.screenBrightness = Float.parseFloat("1");
        getWindow().setAttributes(attributes);
        StatusBarUtil.setTransparentForImageView(this, null);

        iv_code = (ImageView) findViewById(R.id.iv_code);
        iv_barcode = (ImageView) findViewById(R.id.iv_barcode);
        img_refresh = (ImageView) findViewById(R.id.payment_code_img_refresh);
        ll_refresh = (LinearLayout) findViewById(R.id.payment_code_ll_refresh);
        iv_code.setOnClickListener(this);
        ll_refresh.setOnClickListener(this);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        // No code is requested here; the first getQrCode runs from socketListener.onConnected once
        // the socket is up.
        initWebsocket();


    }

    private void initWebsocket() {
        WebSocketSetting setting = new WebSocketSetting();
        LogUtil.getInstance().e("bugtest",EW_Constant.getAccId());
        // The account id is appended to the base URL, so each account connects on its own path.
        setting.setConnectUrl(EW_Constant.BASEURL_WEBSOCKET+EW_Constant.getAccId());//必填
        setting.setConnectTimeout(10*1000);//设置连接超时时间
        setting.setConnectionLostTimeout(60);//设置心跳间隔时间
        setting.setReconnectFrequency(40);//设置重连频率
        setting.setResponseProcessDispatcher(new AppResponseDispatcher());//设置接收消息事件主线程回调的处理分发器，例如接收消息需要弹框提示，需要重写(非必填，默认为前台线程回调)
        setting.setProcessDataOnBackground(true);//设置processData数据是否在后台线程执行 （非必填，默认为前台线程执行）
        setting.setReconnectWithNetworkChanged(true);//网络状态变化时是否重连
        // init builds the manager from setting, and start opens the connection.
        webSocketManager = WebSocketHandler
                .init(setting);//初始化
        webSocketManager.start();//启动连接

        // The field is then set to the handler's default manager, and socketListener is registered
        // on that same manager; it receives every reply that this screen handles.
        webSocketManager=WebSocketHandler.getDefault();
        webSocketManager.addListener(socketListener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View view) {
        // Tapping the code image requests a new code. The refresh row does the same and also spins
        // its icon once.
        if(view.getId() == R.id.iv_code){
            getQrCode();

        }else if(view.getId() == R.id.layout_titlebar_left){
            this.finish();
        }else if(view.getId() == R.id.payment_code_ll_refresh){
            animRoute(img_refresh);
            getQrCode();

        }
    }

    /**
     * Builds the signed request envelope. The business fields go under data, and params is passed
     * to JsonEncryptUtil.encryptJsonWithPublicKey with the names data and sysKey. Only then is it
     * signed, and sign is added after signing, so sign is not part of what was signed. Nothing is
     * returned; the new code arrives later in socketListener as a QR_MSG_ACTIONTYPE_QRCODE
     * message.
     */
    private void getQrCode() {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("csrSmy", EW_Constant.getcsrSmy());
        jsonObject.put("deviceId", DeviceUtils.getUniqueDeviceId());
        jsonObject.put("nodeNo", "111111");
        jsonObject.put("appId", EW_Constant.APP_ID);
        jsonObject.put("mchCode",EW_Constant.getMchCode());
        JSONObject params = new JSONObject();
        params.put("data",jsonObject);
        params.put("sysSource", EW_Constant.sysSource);
        params.put("ver", "V2");
        params.put("method", "getQrCode");
        String sign = null;
        try {
            // Encryption runs before signing, so the signature covers the transformed params.
            // Replies are handled in the reverse order: verify first, then decrypt.
            JsonEncryptUtil.encryptJsonWithPublicKey(params, "data", "sysKey", EW_Constant.publicKey);
            sign = SignUtil.jsonSignWithPublicKey(params, EW_Constant.publicKey, "", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("sign", sign);//签名字段，必填
        String s = params.toJSONString();
        LogUtil.getInstance().e(TAG, "onClickEvent: "+s );
        webSocketManager.send(s);//发送一条字符串
    }



    /**
     * Posts the received code, its timecode and validtime, and device, user and org identifiers to
     * REQUEST_CACHE_USERPAYINFO. The code is drawn only when the server answers retCode 1. Any
     * other retCode shows the server message and closes the screen. The loading dialog shown here
     * is dismissed in both callbacks.
     */
    private void cacheUserPayInfo(EwalletQrCode ewalletQrCode) {
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("paymenttype", 2);
        jsonObject.put("qrCode", ewalletQrCode.getQrCode());
        jsonObject.put("timecode", ewalletQrCode.getTimecode());
        jsonObject.put("validtime", ewalletQrCode.getValidtime());
        jsonObject.put("deviceid",  DeviceUtils.getUniqueDeviceId());
        jsonObject.put("csrSmy", EW_Constant.getcsrSmy());
        jsonObject.put("attributionorgcode", EW_Constant.getOrgCode());
        String registrationID = JPushInterface.getRegistrationID(this);
        // When the push registration id is empty, a fixed eight-character string is sent instead,
        // so the field is never blank.
        jsonObject.put("equipmentid",TextUtils.isEmpty(registrationID)?"00000000":registrationID);
        jsonObject.put("userid", EW_Constant.getUnionid());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_CACHE_USERPAYINFO, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
            }

            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                CacheUserPayInfo cacheUserPayInfo = JsonUtil.parseJsonToBean(result, CacheUserPayInfo.class);
                // If the reply cannot be parsed, the dialog is dismissed and the screen keeps
                // whatever code it showed before, or none.
                if (cacheUserPayInfo != null) {
                    if (cacheUserPayInfo.getRetCode() == 1) {
                        updateQrCode(ewalletQrCode);
                    } else {
                        Toast.makeText(EwalletPaymentCodeActivity.this, cacheUserPayInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        // Disconnecting and removing socketListener here stops later socket messages from reaching
        // this Activity's views and dialogs.
        webSocketManager.disConnect();
        WebSocketHandler.getDefault().disConnect();
        WebSocketHandler.getDefault().removeListener(socketListener);
        super.onDestroy();

    }

    /**
     * Handles all socket traffic for this screen. onMessage branches on
     * RequestResultInfo.getOperation() into the code, order-status and password-result cases.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            // Every connection requests a new code. Because reconnection on network change is
            // enabled, a reconnect also refreshes the displayed code.
            getQrCode();
            appendMsgDisplay("onConnected");
        }

        @Override
        public void onConnectFailed(Throwable e) {
            if (e != null) {
                appendMsgDisplay("onConnectFailed:" + e.toString());
            } else {
                appendMsgDisplay("onConnectFailed:null");
            }
        }

        @Override
        public void onDisconnect() {
            appendMsgDisplay("onDisconnect");
        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            appendMsgDisplay(errorResponse.getDescription());
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String message, T data) {
            LogUtil.getInstance().e(TAG, "onMessage: "+message);
            // data is the object produced for the message by the configured dispatcher. Anything
            // that is not a RequestResultInfo is only logged.
            if(data instanceof RequestResultInfo){
                RequestResultInfo resultInfo = (RequestResultInfo) data;
                // For a code reply, msg holds a JSON string that is parsed twice. The first parse,
                // as RequestResultInfo, reads code, sysKey and data. The second, as a raw
                // JSONObject, lets jsonVerifyWithPublicKey check it against its sign field.
                if(resultInfo.getOperation().equals(QR_MSG_ACTIONTYPE_QRCODE)){
                    RequestResultInfo resultInfo2 = JsonUtil.parseJsonToBean(resultInfo.getMsg(), RequestResultInfo.class);
                    if(resultInfo2!=null&&resultInfo2.getCode().equals(QR_MSG_CODE_SUCCESS)){
                        JSONObject jsonObject = JSON.parseObject(resultInfo.getMsg());
                        LogUtil.getInstance().e(TAG, "onMessage: " +jsonObject.toString());
                        boolean b = SignUtil.jsonVerifyWithPublicKey(jsonObject, "sign", EW_Constant.publicKey, "", null);
                        if(b){
                            // Decryption happens only after verification passes. A failed check, a
                            // null decrypt or an unparsable payload drops the message with no
                            // message to the user, and the previous code stays on screen.
                            String decrypt = DecryptEncryptUtil.decrypt(resultInfo2.getSysKey(), resultInfo2.getData());
                            LogUtil.getInstance().e(TAG, "onMessage: "+decrypt);
                            if(decrypt!=null){
                                EwalletQrCode ewalletQrCode = JsonUtil.parseJsonToBean(decrypt, EwalletQrCode.class);
                                if(ewalletQrCode!=null){
                                    cacheUserPayInfo(ewalletQrCode);
                                }
                            }
                        }

                    }
                }else if(resultInfo.getOperation().equals(QR_MSG_ACTIONTYPE_ORDERSTATUS)){

                    // orderstatus holds one of the QR_MSG_CODE_* values. QR_MSG_CODE_NOTSCAN and
                    // unknown values match no branch and have no effect.
                    String orderstatus = resultInfo.getOrderstatus();
                    if(!TextUtils.isEmpty(orderstatus)){
                        // Scanned and paying both show the loading dialog. It stays up until a
                        // later success, needs-password or failed status dismisses it.
                        if(orderstatus.equals(QR_MSG_CODE_SCABED)||orderstatus.equals(QR_MSG_CODE_PAYING)){
                            EwalletPaymentCodeActivity.this.showLoaddingDialog();
                        }else if(orderstatus.equals(QR_MSG_CODE_SUCCESS)){
                            // On success, the order details arrive as a JSON string. If they
                            // parse, the result screen is started with them as an extra, and this
                            // screen disconnects and finishes. If orderinfo is empty or
                            // unparsable, only the dialog is dismissed and the code screen stays
                            // open.
                            String orderinfo = resultInfo.getOrderinfo();
                            if(!TextUtils.isEmpty(orderinfo)){
                                EWalletPayOrderInfo eWalletPayOrderInfo = JsonUtil.parseJsonToBean(orderinfo,EWalletPayOrderInfo.class);
                                if(eWalletPayOrderInfo!=null){
                                    LogUtil.getInstance().e(TAG, "onMessage: "+eWalletPayOrderInfo.toString() );
                                    Intent intent = new Intent(EwalletPaymentCodeActivity.this,EwalletPaymentOrderInfoActivity.class);
                                    intent.putExtra("eWalletPayOrderInfo",eWalletPayOrderInfo);
                                    startActivity(intent);
                                    // Disconnecting and removing the listener before finish keeps
                                    // further status messages from reaching the closing screen.
                                    WebSocketHandler.getDefault().disConnect();
                                    WebSocketHandler.getDefault().removeListener(socketListener);
                                   EwalletPaymentCodeActivity.this.finish();
                                }

                            }

                            dismissLoaddingDialog();
                        }else if(orderstatus.equals(QR_MSG_CODE_NEEDPWD)){
                            dismissLoaddingDialog();
                            // The popup captures the order id from this message, so the password
                            // entered is sent with this order.
                            showPutInPasswrodDialog(resultInfo.getOrderId());

                        }else if(orderstatus.equals(QR_MSG_CODE_FAILED)){
                            dismissLoaddingDialog();
                            if(!TextUtils.isEmpty(resultInfo.getMsg())){
                                Toast.makeText(EwalletPaymentCodeActivity.this,resultInfo.getMsg(),Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(EwalletPaymentCodeActivity.this,"交易失败",Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }else if(resultInfo.getOperation().equals(QR_MSG_ACTIONTYPE_PASSWORDRESULT)){
                    // Success is read from code inside the msg JSON. The wrong-password case is
                    // instead detected from the outer message's code.
                    dismissLoaddingDialog();
                    JSONObject msg = JSON.parseObject(resultInfo.getMsg());
                    String msg1 = msg.getString("msg");
                    String code = msg.getString("code");
                    // When the password is accepted, the popup is closed; no screen change happens
                    // in this branch.
                    if(code!=null&&code.equals("0000")){
                        if(menuWindow!=null&&menuWindow.isShowing()){
                            menuWindow.dismiss();
                        }

                    }else {
                        if("INCORRECT_PAYMENT_PASSWORD".equals(resultInfo.getCode())){
                            // 密码错误
                            if(!TextUtils.isEmpty(msg1)){
                                Toast.makeText(EwalletPaymentCodeActivity.this,msg1,Toast.LENGTH_SHORT).show();
                            }

                            // A wrong password keeps the popup open but clears the entered
                            // password for another try.
                            if(menuWindow!=null&&menuWindow.isShowing()){
                                menuWindow.cleanPwd();
                            }
                        }else{
                            if(!TextUtils.isEmpty(msg1)){
                                Toast.makeText(EwalletPaymentCodeActivity.this,msg1,Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }
            }
        }
    };

    /**
     * Alternative listener that parses the raw message string itself instead of using data. It
     * verifies and decrypts a code reply the same way, then draws the QR and barcode directly,
     * without the cacheUserPayInfo step.
     */
    private SocketListener socketListener1 = new SimpleListener() {
        @Override
        public void onConnected() {
            LogUtil.getInstance().e(TAG, "onConnected: 连接成功");
        }

        @Override
        public void onConnectFailed(Throwable e) {
            LogUtil.getInstance().e(TAG, "onConnectFailed: 连接失败");
        }

        @Override
        public void onDisconnect() {
            LogUtil.getInstance().e(TAG, "onDisconnect:断开连接");
        }

        @Override
        public <T> void onMessage(String message, T data) {
            LogUtil.getInstance().e(TAG, "onMessage:接受到数据"+message);
            if(!TextUtils.isEmpty(message)){
                RequestResultInfo resultInfo = JsonUtil.parseJsonToBean(message, RequestResultInfo.class);
                if(resultInfo!=null&&resultInfo.getCode().equals(QR_MSG_CODE_SUCCESS)){
                    String msg = resultInfo.getMsg();
                    RequestResultInfo resultInfo2 = JsonUtil.parseJsonToBean(msg, RequestResultInfo.class);
                    if(resultInfo2!=null&&resultInfo.getCode().equals(QR_MSG_CODE_SUCCESS)){
                        JSONObject jsonObject = JSON.parseObject(msg);
                        LogUtil.getInstance().e(TAG, "onMessage: " +jsonObject.toString());
                        if(SignUtil.jsonVerifyWithPublicKey(jsonObject, "sign", EW_Constant.publicKey, "", null)){
                            String decrypt = DecryptEncryptUtil.decrypt(resultInfo2.getSysKey(), resultInfo2.getData());
                            if(decrypt!=null){
                                EwalletQrCode ewalletQrCode = JsonUtil.parseJsonToBean(decrypt, EwalletQrCode.class);
                                if(ewalletQrCode!=null){
                                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ew_icon_mellavan_logo);
                                    try {
                                        Bitmap bitmap1 = LogoConfigUtil.modifyLogo(BitmapFactory.decodeResource(getResources(), R.drawable.photo_auxiliaryline), bitmap);
                                        int dip2px = (int) getResources().getDimension(R.dimen.dp_160);
                                        Bitmap bitmap2 = LogoConfigUtil.createCode(ewalletQrCode.getQrCode(), dip2px, bitmap1);
                                        iv_code.setImageBitmap(bitmap2);
                                    } catch (WriterException e) {
                                        e.printStackTrace();
                                    }
                                    // The barcode here is a fixed 650 by 140 pixels, unlike the
                                    // dimension-based size used in updateQrCode.
                                    Bitmap bitmap1 = ZXingUtils.creatBarcode(EwalletPaymentCodeActivity.this, ewalletQrCode.getQrCode(), 650, 140, false);
                                    iv_barcode.setImageBitmap(bitmap1);
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            LogUtil.getInstance().e(TAG, "onSendDataError:发送失败"+errorResponse.toString());
        }
    };

    /**
     * Draws the code string twice: as a QR image with a logo, and as a barcode. The logo comes
     * from LogoConfigUtil.modifyLogo applied to the auxiliary-line drawable and the app logo.
     * createCode gets a side length of dp_180 in pixels. A WriterException skips only the QR
     * image; the barcode is still drawn from the same string. A null argument leaves both images
     * unchanged.
     */
    private void updateQrCode(EwalletQrCode ewalletQrCode) {
        if(ewalletQrCode!=null){
            Bitmap bitmap = BitmapFactory.decodeResource(EwalletPaymentCodeActivity.this.getResources(), R.drawable.ew_icon_mellavan_logo);
            try {
                Bitmap bitmap1 = LogoConfigUtil.modifyLogo(BitmapFactory.decodeResource(EwalletPaymentCodeActivity.this.getResources(), R.drawable.photo_auxiliaryline), bitmap);
                int dip2px = (int) getResources().getDimension(R.dimen.dp_180);
                 Bitmap bitmap2 = LogoConfigUtil.createCode(ewalletQrCode.getQrCode(), dip2px, bitmap1);
                iv_code.setImageBitmap(bitmap2);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            // getDimension converts the dimension resource to pixels for the current screen
            // density, and the int cast drops any fraction.
            int with = (int) getResources().getDimension(R.dimen.dp_260);
            int height = (int) getResources().getDimension(R.dimen.dp_70);
            Bitmap bitmap2 = ZXingUtils.creatBarcode(this, ewalletQrCode.getQrCode(), with, height, false);
            iv_barcode.setImageBitmap(bitmap2);
        }

    }

    /**
     * Connection events are only logged; nothing is shown on screen.
     */
    private void appendMsgDisplay(String s) {
        LogUtil.getInstance().e(TAG, "appendMsgDisplay: "+s);
    }

    /**
     * Operation values compared with RequestResultInfo.getOperation() in onMessage.
     * QR_MSG_ACTIONTYPE_OTHER and QR_MSG_ACTIONTYPE_SYSFAILED match no branch, so messages
     * carrying them are ignored.
     */
    public final static String QR_MSG_ACTIONTYPE_QRCODE = "1000";//二维码
    public final static String QR_MSG_ACTIONTYPE_ORDERSTATUS = "1001";//订单状态
    public final static String QR_MSG_ACTIONTYPE_PASSWORDRESULT = "1002";//支付密码验证结果
    public final static String QR_MSG_ACTIONTYPE_OTHER = "1099";//其他
    public final static String QR_MSG_ACTIONTYPE_SYSFAILED = "1011";//系统问题
    /**
     * Status values compared with orderstatus. QR_MSG_CODE_SUCCESS is also used as the success
     * code of code replies in onMessage.
     */
    public final static String QR_MSG_CODE_NOTSCAN = "0001";//二维码还没被扫
    public final static String QR_MSG_CODE_SCABED = "0002";//已经扫码
    public final static String QR_MSG_CODE_PAYING = "0003";//扣款中
    public final static String QR_MSG_CODE_NEEDPWD = "0004";//需要输入支付密码
    public final static String QR_MSG_CODE_FAILED = "0011";//失败
    public final static String QR_MSG_CODE_SUCCESS = "0000";//成功



    /**
     * 动画显示
     * @param img
     */
    private void animRoute(final ImageView img){
        // Runs one pass from 0 to 359 degrees about the view's centre (pivot 0.5, 0.5 of its own
        // size) over 500 ms. It does not repeat, and the view ends at its original angle.
        RotateAnimation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        img.startAnimation(animation);
    }

    /**
     * 输入支付密码页面
     * @param orderId
     */
    private void showPutInPasswrodDialog(final String orderId) {
        // If the popup is already showing, nothing is done, so a repeated needs-password status
        // does not stack a second popup.
        if(menuWindow!=null&&menuWindow.isShowing()){

        }else{
            menuWindow = new SelectPopupWindowChangePrv(EwalletPaymentCodeActivity.this, new SelectPopupWindowChangePrv.OnPopWindowClickListener() {
                @Override
                public void onPopWindowClickListener(String password, boolean complete) {

                    // The check runs only when the popup reports the entry complete, so partial
                    // input sends nothing.
                    if(complete)
                        checkCsrPayPassword(orderId,password);
                }

                @Override
                public void onClickForgetPassword(View v) {
                    //点击忘记密码 跳转重置密码页面
                    startActivity(new Intent(EwalletPaymentCodeActivity.this,ModifyPasswordActivity.class));
                }

                @Override
                public void onDismissPopWindow() {
                    menuWindow.dismiss();
                }
            });
            menuWindow.setTopMessageVis(View.GONE);
            menuWindow.setBottomMessageVis(View.GONE);
            Rect outRect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            // The y offset lifts the popup above the part of the window outside the visible frame.
            // For example, with a decor height of 1920 and a visible bottom of 1200, it is placed
            // 720 pixels up from the bottom.
            int screenHeight = getWindow().getDecorView().getHeight();
            menuWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, screenHeight - outRect.bottom);
        }

    }

    /**
     * 校验支付密码
     * @param orderId
     * @param password
     */
    private void checkCsrPayPassword(String orderId, String password) {
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        jsonObject.put("verificationType", 1);
        jsonObject.put("tradingPwd",MD5Utils.md5(password));
        jsonObject.put("deviceId",DeviceUtils.getUniqueDeviceId());
        JSONObject params = new JSONObject();
        params.put("data",jsonObject);
        params.put("sysSource", EW_Constant.sysSource);
        params.put("ver", "V2");
        params.put("method", "qrPay");
        String sign = null;
        try {
            JsonEncryptUtil.encryptJsonWithPublicKey(params, "data", "sysKey", EW_Constant.publicKey);
            sign = SignUtil.jsonSignWithPublicKey(params, EW_Constant.publicKey, "", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("sign", sign);//签名字段，必填
        String s = params.toJSONString();
        LogUtil.getInstance().e(TAG, "onClickEvent: "+s );
        webSocketManager.send(s);//发送一条字符串
    }

}
