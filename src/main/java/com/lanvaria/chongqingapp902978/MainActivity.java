/*
 * Hosts the app's five-tab main screen and starts its side jobs: network monitoring, ad-image
 * download, push binding, crash-log upload, web-page hand-offs and a token refresh timer. onCreate
 * registers the network receiver and EventBus, then reads launch extras to download an ad image or
 * open a web page. The tab fragments are built later, on the first window focus. The activity is
 * itself the listener for the network receiver, the NIO socket used for crash upload and several
 * model callbacks, so those results come back into its own methods. The receiver, EventBus
 * subscription, timer and socket are released in onDestroy.
 */
package com.lanvaria.chongqingapp902978;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushManager;
import com.db.AdInfoBean;
import com.google.protobuf.ByteString;
import com.helper.StorageHelper;
import com.lzy.okgo.OkGo;
import com.telbelix.bean.DeviceRegisterBean;
import com.telbelix.bean.MessageEvent;
import com.telbelix.callback.OnBaiduDeviceListener;
import com.telbelix.callback.OnDBUpdateListener;
import com.telbelix.callback.OnGetPPtListener;
import com.telbelix.model.MainActivityModel;
import com.telbelix.view.tab.TabMainFragment;
import com.telbelix.view.tab.TabMeFragment;
import com.telbelix.view.tab.TabNavFragment;
import com.telbelix.view.tab.TabOilbeanFragment;
import com.telbelix.view.userlogin.UserActivity3;
import com.telbelix.view.webview.OtherWebViewActivity;
import com.telbelix.view.webview.ShopWebViewActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.mellavan.mssclient.manger.EWalletManager;
import com.mellavan.washcarlibary.manger.IGetLoginInfoCallback;
import com.mellavan.washcarlibary.manger.WashCarManager;
import com.sapcis.protobuf.app.SapcisApp;
import com.ui.NoHorViewPager;
import com.utils.FileUtils;
import com.utils.PackageUtils;
import com.utils.loader.DownloadImageService;
import com.utils.loader.ImageDownLoadCallBack;
import com.utils.network.INetEvent;
import com.utils.network.NetworkConnectChangeReceiver;
import com.utils.network.NetworkUtil;
import com.utils.nio.NIOConfig;
import com.utils.nio.NIOManager;
import com.utils.nio.OnNIORspListener;
import com.utils.wechat.WechatUtils;
import com.lanroro.oilpack.OilPackUtil;
import com.lanroro.util.ZipUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements every listener interface itself, so the receiver, the NIO manager, the tab layout and
 * tab 2's view all call back into this one instance.
 */
public class MainActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
        INetEvent, OnBaiduDeviceListener, OnDBUpdateListener, OnNIORspListener,
        OnGetPPtListener,View.OnClickListener {

    String TAG = "MainActivity";
    /** 崩溃日志服务器 (a socket host, no scheme); tests and the start point it at this machine. */
    public static String CRASH_HOST = "203.0.113.10";
    /**
     * Port paired with CRASH_HOST in the NIOConfig built by uploadCrashInfo.
     */
    public static int CRASH_PORT = 11180;
    SmartTabLayout tabLayout;
    NoHorViewPager frame_mainTab;
    FragmentPagerItemAdapter adapter;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always exceed the 2000 ms window.
     */
    private long exitTime = 0;
    TextView text_pocket_title;
    NetworkConnectChangeReceiver receiver;
    IntentFilter filter;
    /**
     * Guards initFragment so the tabs are built on the first window focus only.
     */
    boolean isFirstInit = true;
    MainActivityModel model;
    Typeface iconfont;
    /**
     * Created in onCreate and cancelled in onDestroy; its task runs on the Timer's own background
     * thread, not the main thread.
     */
    Timer tokenTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Loaded once and shared by every tab icon that initFragment creates.
        iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        initView();
        checkNetState();
        filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver reports changes back through onNetChange on this activity.
        receiver = new NetworkConnectChangeReceiver(this);
        EventBus.getDefault().register(this);
        // onResume unregisters this receiver, so it must be registered here before the first
        // resume.
        this.registerReceiver(receiver, filter);
        //是否需要下载广告图
        boolean needDownload = getIntent().getBooleanExtra("needDownloadImg", false);
        // Each value stays an empty string unless the launching intent carries that extra.
        String imgFile="", webUrl="", imageId="", fileUrl="";

        if(getIntent().hasExtra("imgFile")) {
            imgFile=getIntent().getStringExtra("imgFile");
        }
        if(getIntent().hasExtra("fileUrl")) {
            fileUrl=getIntent().getStringExtra("fileUrl");
        }
        if(getIntent().hasExtra("webUrl")) {
            webUrl = getIntent().getStringExtra("webUrl");
        }
        if(getIntent().hasExtra("imageId")) {
            imageId=getIntent().getStringExtra("imageId");
        }
        // Does nothing unless needDownloadImg is true.
        downloadAdImage(needDownload, imgFile, webUrl, imageId, fileUrl);
        model = new MainActivityModel();
        // Push binding is attempted only for a logged-in user; onBindEvent handles bind results
        // that arrive as level-4 events.
        if(StorageHelper.isLogin) {
            model.bindPush(this, PackageUtils.getMetaValue(this,"baidu_push_api_key"));
        }
        //上传Crash日志
        if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
            // Upload runs only when both permissions are granted, the same check MainApplication
            // uses before installing the crash handler.
            File crashFile = ExceptionCrashHandler.getInstance().getCrashFile();
            uploadCrashInfo(crashFile);
        }
        //处理其他应用跳转消息
        Intent intentFromH5= getIntent();
        // web_reqLogin defaults to false, so a missing flag opens the page without a login check.
        if(intentFromH5.hasExtra("web_action")){
            handleOtherUrl(intentFromH5.getStringExtra("web_action"),intentFromH5.getStringExtra("web_url"),intentFromH5.getBooleanExtra("web_reqLogin",false));
        }
        // Each callback reads the static StorageHelper fields at call time, so a later login or
        // logout is seen without re-initialising; the password hash is always null.
        WashCarManager.getInstance().init(new IGetLoginInfoCallback() {
            @Override
            public String getUserId() {
                return StorageHelper.acctNo;
            }
            @Override
            public String getPhoneNumber() {
                return StorageHelper.phoneNo;
            }
            @Override
            public String getMD5UserPwd() {
               return null;
            }
        },getApplication());

        tokenTimer = new Timer();
        // Delay 0 means the first refresh runs at once, then every 180000 ms (3 minutes) until
        // onDestroy cancels the timer.
        tokenTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                model.updateToken();
            }
        },0,180000);

    }
    //根据action跳转（需登录且未登录时先进入登录页，action=openCspURL->商城页面，其他->普通网页）
    private void handleOtherUrl(String action,String webUrl,boolean reqLogin){
        // Shop pages get id 6 and the title 商城; any other action gets id 3 and an empty title. On
        // the login branch, hasSharBar is true only for shop pages.
        String title="";
        String shopTitle="商城";
        if(reqLogin){
            if(StorageHelper.isLogin){
                Bundle bundle1=new Bundle();
                bundle1.putString("url",webUrl);
                boolean isShopweb=action.contentEquals("openCspURL");
                bundle1.putString("title",isShopweb?shopTitle:title);
                Intent intent1;
                if(isShopweb){
                    bundle1.putInt("id",6);
                    intent1=new Intent(MainActivity.this, ShopWebViewActivity.class);
                }else{
                    bundle1.putInt("id",3);
                    intent1=new Intent(MainActivity.this, OtherWebViewActivity.class);
                }
                intent1.putExtras(bundle1);
                startActivity(intent1);
            }else{
                Intent intent=new Intent(MainActivity.this, UserActivity3.class);
                Bundle bundle=new Bundle();
                bundle.putString("toPage","other");
                bundle.putString("webUrl",webUrl);
                boolean isShopweb=action.contentEquals("openCspURL");
                bundle.putString("webTitle",isShopweb?shopTitle:title);
                bundle.putBoolean("hasSharBar",isShopweb);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }else{
            Bundle bundle=new Bundle();
            bundle.putString("url",webUrl);
            boolean isShopweb=action.contentEquals("openCspURL");
            bundle.putString("title",isShopweb?shopTitle:title);
            Intent intent;
            if(isShopweb){
                bundle.putInt("id",6);
                intent=new Intent(this, ShopWebViewActivity.class);
            }else{
                bundle.putInt("id",3);
                intent=new Intent(this, OtherWebViewActivity.class);
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    /**
     * Sends the saved crash file over a raw NIO socket and leaves its deletion to onNIOSuccess. If
     * the send fails, onNIOError keeps the file, so the next onCreate tries again.
     */
    private void uploadCrashInfo(File crashFile){
        if(!crashFile.exists() || crashFile.getAbsolutePath().equals("")){
            Log.d(TAG,"当前无Crash日志");
            return;
        }
        // Buffers are 20480 bytes and all timeouts are in milliseconds: 10 s to connect, 30 s to
        // read or write.
        NIOConfig config = new NIOConfig.Builder(CRASH_HOST, CRASH_PORT).readBuffSize(20480)
                .writeBuffSize(20480).socketReadSleep(10000).socketReadTimeout(30000)
                .socketTimeout(10000).socketWriteTimeout(30000).build();
        // Registering this activity as the response listener routes the outcome to onNIOSuccess or
        // onNIOError.
        NIOManager.getInstance().setConfig(config).setRspListener(this).init(this);
        String time=new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date(System.currentTimeMillis()));
        // Built as chongqing-1.5.6-<manufacturer>-<yyyy_MM_dd_HH_mm_ss>, with the version fixed in
        // code rather than read from the package.
        String crashId="chongqing-1.5.6-"+ Build.MANUFACTURER+"-"+time;
        //组包发送到所在业务模块的NIO网服
        SapcisApp.AndroidCrashReport.Builder tempReport= SapcisApp.AndroidCrashReport.newBuilder()
                .setCrashtime(System.currentTimeMillis())
                .setCrashid(crashId).setVersionname("1.5.6")
                .setVersioncode(71).setCrashcontent(ByteString.copyFrom(FileUtils.File2Byte(crashFile)));
        // The packet format takes a list, but only the one current report is sent.
        List<SapcisApp.AndroidCrashReport> reportList = new ArrayList<>();
        reportList.add(tempReport.build());
        SapcisApp.AndroidCrashReportPacket packets = SapcisApp.AndroidCrashReportPacket.newBuilder()
                .addAllData(reportList).build();
        // Serialised protobuf bytes are gzipped first; OilPackUtil.encode then wraps them with the
        // two fixed header bytes the server side expects.
        byte[] data = ZipUtil.gZip(packets.toByteArray());
        OilPackUtil oilutil = new OilPackUtil();
        byte[] pack = oilutil.encode((byte) 1, (byte) 7, data);
        // Config and listener were set above, so the threads start with them before the message is
        // queued.
        NIOManager.getInstance().startThreads();
        NIOManager.getInstance().sendMsg(pack);

    }

    private void initView() {
        tabLayout = (SmartTabLayout) findViewById(R.id.tabLayout);
        text_pocket_title=(TextView)findViewById(R.id.text_pocket_title);
        frame_mainTab = (NoHorViewPager) findViewById(R.id.frame_mainTab);
    }

    /**
     * Window focus gives a one-time trigger for building the tabs; isFirstInit is cleared first,
     * so later focus changes never rebuild them.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus && isFirstInit){
            isFirstInit = false;
            initFragment();
        }
    }

    private void initFragment() {
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View tab = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_with_icon_and_text, container, false);
                final TextView text_icon = (TextView) tab.findViewById(R.id.custom_tab_icon);
                TextView text = (TextView) tab.findViewById(R.id.custom_tab_text);
                text_icon.setTypeface(iconfont);
                // Positions match the five items added below. Position 2 keeps the layout's
                // default icon and text, and anything above 4 throws.
                switch (position) {
                    case 0:
                        text_icon.setText(getResources().getString(R.string.home));
                        text.setText("首页");
                        text_icon.setTextSize(26f);
                        break;
                    case 1:
                        text_icon.setText(getResources().getString(R.string.oilbean));
                        text.setText("油豆");
                        text_icon.setTextSize(22f);
                        break;
                    case 2:
                        break;
                    case 3:
                        text_icon.setText(getResources().getString(R.string.shopping));
                        text.setText("购物车");
                        text_icon.setTextSize(18f);
                        break;
                    case 4:
                        text_icon.setText(getResources().getString(R.string.person));
                        text.setText("我的");
                        text_icon.setTextSize(18f);
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return tab;
            }
        });

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        // Order here must match the switch cases above; the third entry reuses TabOilbeanFragment
        // while its tab click is taken over by onClick.
        creator.add("主页", TabMainFragment.class);
        creator.add("油豆", TabOilbeanFragment.class);
        creator.add("石化钱包", TabOilbeanFragment.class);
        creator.add("购物车", TabNavFragment.class);
        creator.add("我的", TabMeFragment.class);
        adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        frame_mainTab.setAdapter(adapter);
        // A limit of 4 with five pages keeps every tab fragment alive once created.
        frame_mainTab.setOffscreenPageLimit(4);
        frame_mainTab.setCanScroll(false);
        tabLayout.setViewPager(frame_mainTab);
        tabLayout.setOnPageChangeListener(this);
        tabLayout.setSmoothScrollingEnabled(false);
        tabLayout.setHorizontalScrollBarEnabled(false);
        // Tab 2 gets this activity as its click listener, so tapping it runs onClick.
        tabLayout.getTabAt(2).setOnClickListener(this);
        tabLayout.setClickable(true);
    }
    //EW对接
    @Override
    public void onClick(View v) {

        // A logged-in user is handed to EWalletManager with a JSON string built from the stored
        // account and phone. Otherwise UserActivity3 opens with toPage set to the literal string
        // "null".
        if(StorageHelper.isLogin){
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("thirduid",StorageHelper.acctNo);
            jsonObject.put("syssource","CQSY");//渠道编码
            jsonObject.put("mobilephone",StorageHelper.phoneNo);
            jsonObject.put("crmnumber","");
            jsonObject.put("memcardnum","");
            jsonObject.put("ccbpayscheme","YOUR_CCB_PAY_SCHEME");
            jsonObject.put("packagename","com.lanvaria.chongqingapp902978");
            jsonObject.put("crmnumber","");
            jsonObject.put("memcardnum","");
            jsonObject.put("orgCode","");
            jsonObject.put("preCertNo","");
            jsonObject.put("preName","");
            jsonObject.put("stnServiceType","");
            jsonObject.put("thirdrcode","");
            jsonObject.put("routePage","");
            jsonObject.put("wxLaunchminiAppid","YOUR_WECHAT_MINI_APP_ID");
            EWalletManager.getInstance().jumpEwallet(jsonObject.toJSONString());
        }else{
            Intent intent=new Intent(this, UserActivity3.class);
            Bundle bundle=new Bundle();
            bundle.putString("toPage","null");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Only the mobile and disconnected cases show a toast; any state that is neither wifi nor
     * mobile counts as disconnected.
     */
    private void checkNetState() {
        int netState = NetworkUtil.getNetWorkState(this);
        if (netState == ConnectivityManager.TYPE_WIFI) {
            Log.d(TAG, "wifi has connected");
        } else if (netState == ConnectivityManager.TYPE_MOBILE) {
            Log.d(TAG, "mobile has connected");
            Toast.makeText(this, "当前正在使用流量，建议切换到WiFi", Toast.LENGTH_LONG).show();
        } else {
            Log.d(TAG, "network disconnected");
            Toast.makeText(this, "无法连接至服务器,请检查网络连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there even though the download finishes on a worker thread.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle=msg.getData();
            String path=bundle.getString("imgFile");
            String url=bundle.getString("webUrl");
            String imageId=bundle.getString("imageId");

            AdInfoBean bean=new AdInfoBean();
            bean.setHasNewAd(true);
            bean.setImageId(imageId);
            bean.setWebUrl(url);
            // The ad name holds the absolute path of the downloaded file.
            bean.setAdName(path);
            model.updateAdData(bean,MainActivity.this);
        }
    };

    /**
     * The download runs on a new thread. The File callback copies the path, webUrl and imageId
     * into a message for handler, the Bitmap callback is ignored, and a failure is only logged.
     */
    private void downloadAdImage(boolean needDownloadImg,String savefileName,final String webUrl,final String imageId,String fileURL){
        if(needDownloadImg){
            DownloadImageService down = new DownloadImageService(getApplicationContext(),fileURL
                    , savefileName, 0, new ImageDownLoadCallBack() {

                @Override
                public void onDownLoadSuccess(File fileUrl) {
                    Message msg = new Message();
                    msg.what = 0;
                    Bundle bundle = new Bundle();
                    bundle.putString("imgFile", fileUrl.getAbsolutePath());
                    bundle.putString("webUrl", webUrl);
                    bundle.putString("imageId",imageId);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }

                @Override
                public void onDownLoadSuccess(Bitmap bitmap) {

                }

                @Override
                public void onDownLoadFailed() {
                    Log.e(TAG,"广告图片下载失败");
                }
            });
            new Thread(down).start();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only position 2 gets the orange title colour; every other tab, including 1, uses
        // #333333.
        if (position == 1) {
            text_pocket_title.setTextColor(Color.parseColor("#333333"));
        } else if(position == 2){
            text_pocket_title.setTextColor(Color.parseColor("#F97B3E"));
        }else{
            text_pocket_title.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onLoginEvent(MessageEvent event) {
        // Only level-0 events carrying fromRegister=true switch to the first tab, without
        // animation; a missing key returns early.
        if (event.getLevel() == 0) {
            Bundle bundle = event.getBundle();
            if (!bundle.containsKey("fromRegister"))
                return;
            if (bundle.getBoolean("fromRegister"))
                frame_mainTab.setCurrentItem(0, false);
        }
    }

    /**
     * Priority 3 runs this ahead of lower-priority subscribers. With POSTING mode,
     * cancelEventDelivery is allowed, so level-4 events stop here; other levels pass on.
     */
    @Subscribe(priority = 3, threadMode = ThreadMode.POSTING)
    public void onBindEvent(MessageEvent event) {
        if (event.getLevel() == 4) {
            EventBus.getDefault().cancelEventDelivery(event);//事件结束
            Bundle bundle = event.getBundle();
            // A missing errorCode reads as 0, so a bundle with only a channelId is still treated
            // as success.
            int errorCode = bundle.getInt("errorCode");
            if (errorCode == 0 && bundle.getString("channelId") != null) {//上报绑定信息
                StorageHelper.equipmentId = bundle.getString("channelId");
                DeviceRegisterBean bean = new DeviceRegisterBean(StorageHelper.acctNo,
                        StorageHelper.equipmentId, "3");
                model.bindDevice(bean, this);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pending HTTP calls and the token timer stop before the receiver is removed.
        OkGo.getInstance().cancelAll();
        tokenTimer.cancel();
        this.unregisterReceiver(receiver);
        // If any call in this try throws, the later ones in it are skipped, but super.onDestroy
        // still runs in finally.
        try {
            if (NIOManager.getInstance() != null) {
                NIOManager.getInstance().releaseInstance();
            }
            WechatUtils.unRegisterApi();
            EventBus.clearCaches();
            EventBus.getDefault().unregister(this);
            PushManager.stopWork(this);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
            System.gc();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unregistering before registering again avoids a double registration. It works because
        // onCreate registered the receiver before the first resume.
        this.unregisterReceiver(receiver);
        this.registerReceiver(receiver, filter);
        // Push work is resumed only for a logged-in user whose push has been stopped.
        if (StorageHelper.isLogin)
            if (!PushManager.isPushEnabled(this))
                PushManager.resumeWork(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two presses within 2000 ms exit. A press at 5000 ms shows the toast and stores 5000; a
        // second at 6500 ms (gap 1500) calls finish, while one at 7500 ms shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public ViewPager getFrame_mainTab() {
        return frame_mainTab;
    }

    @Override
    public void onNetChange(int netMobile) {
        if (netMobile == 1) {
            Log.d(TAG, "wifi has connected");
        } else if (netMobile == 0) {
            Log.d(TAG, "mobile has connected");
        } else {
            Log.d(TAG, "network disconnected");
            Toast.makeText(this, "当前无法连接至服务器", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDeviceSuccess(String msg) {
        Log.d(TAG, "推送绑定成功");
    }

    @Override
    public void onDeviceError(String msg) {
        Log.d(TAG, "推送绑定失败,返回" + msg);
    }

    @Override
    public void onUpdateSuccess() {
        Log.d(TAG, "广告图片更新成功");
        // Both success and failure cancel the model's database task, so it never outlives one
        // result.
        model.cancelDBTask();
    }

    @Override
    public void onUpdateError(String error) {
        Log.d(TAG, "广告图片更新失败,返回" + error);
        model.cancelDBTask();
    }

    @Override
    public void onNIORequest(int groupID, byte[] req) {
        Log.d(TAG, "send CrashReq:"+OilPackUtil.bytes2hex(req));
    }
    @Override
    public void onNIOSuccess(int groupID, byte[] rsp) {
        Log.d(TAG, "send CrashRsp:"+OilPackUtil.bytes2hex(rsp));
        // The socket is released once the response arrives, and only then is the crash file
        // removed.
        NIOManager.getInstance().releaseInstance();
        Log.d(TAG,"NIOClient closed");
        ExceptionCrashHandler.getInstance().removeCrashFile();
    }

    @Override
    public void onNIOError(int event, String messag) {
        Log.d(TAG, "send CrashErr:"+messag);
        // The crash file is kept, so the next onCreate uploads it again.
        NIOManager.getInstance().releaseInstance();
    }



    @Override
    public void getPPtImage(List<String> imgFile, List<String> finalFilename, List<String> imageUrl, List<String> imageId) {

    }

    @Override
    public void onPPtError() {

    }
}
