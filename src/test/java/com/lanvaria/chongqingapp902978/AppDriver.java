package com.lanvaria.chongqingapp902978;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.helper.CommonEnv;
import com.helper.StorageHelper;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.ewallet.BandedAddOilCardDetailActivity;
import com.mellavan.mssclient.noninductiveaddoil.QuickPayCheckoutActivity;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;
import com.mellavan.mssclient.utils.EWalletPayUtils;
import com.mellavan.washcarlibary.constans.Constans;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.telbelix.model.MainPageModel;
import com.telbelix.model.UserLoginModel;
import com.utils.HttpType;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import server.CrashReportServer;
import server.EWalletCustomers;
import server.EWalletServer;
import server.HostAccounts;
import server.HostServer;
import server.ScanShopServer;

/**
 * Runs the app as its user does, for the tests and the start: starts the server stand-ins and points
 * the app's addresses at them, launches WelcomeActivity from the launcher intent, opens each screen
 * the code starts, and finds, types into and taps views by their text or id.
 */
public class AppDriver implements AutoCloseable {
    public final HostServer host;
    /** The e-wallet server: one per JVM, emptied for each AppDriver. */
    public final EWalletServer ewallet;
    public final ScanShopServer scanShop;
    public final CrashReportServer crash;
    private final Map<Activity, ActivityController<? extends Activity>> shown = new HashMap<>();
    /** The start sets it: each screen shown is printed with its visible texts. */
    public boolean print;
    /** login ticks 记住密码 when set: the next start logs in by itself. */
    public boolean remember;

    public AppDriver() throws Exception {
        // static state another test's screens left behind in this class loader
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        for (Field field : StorageHelper.class.getFields()) {
            Object blank = field.getType() == boolean.class ? false : field.getType() == long.class ? 0L
                    : field.getType() == int.class ? 0 : "";
            field.set(null, blank);
        }
        host = new HostServer();
        host.accounts.apiUser(CommonEnv.apiUser, CommonEnv.apiPass, CommonEnv.apiSecret);
        HttpType.HttpUrl.HttpUrl = host.url();
        HttpType.HttpUrl.ScanUrl = host.url();
        MainPageModel.WEATHER_URL = host.url() + "/weatherdata/weather.json";
        MainPageModel.WEATHER_URL2 = host.url() + "/weather/weather.json";
        UserLoginModel.WECHAT_API = host.url();
        scanShop = new ScanShopServer();
        Constans.SCANSHOP_BASEURL = scanShop.url();
        crash = new CrashReportServer();
        MainActivity.CRASH_HOST = "127.0.0.1";
        MainActivity.CRASH_PORT = crash.port();
        // EW_Constant reads ew.server once, when it loads: the build sets it to the port the server takes
        ewallet = EWalletServer.start();
        if (!EW_Constant.BASE_QUANGUO_URL.startsWith(ewallet.url())) {
            throw new IllegalStateException("EW_Constant was loaded before AppDriver set ew.server");
        }
        ewallet.apps.put("CQSY", RuntimeEnvironment.getApplication().getPackageName());
        EW_Constant.BASEURL_WEBSOCKET = ewallet.payCodes.websocketUrl();
        BandedAddOilCardDetailActivity.INVOICE_HOST = ewallet.url();
        QuickPayCheckoutActivity.IP_LOOKUP_URL = ewallet.url() + "/api/ip";
        // what utilcodex's UtilsFileProvider does at process start (Robolectric starts no providers)
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        // the e-wallet's preferences: this test's application's, not a previous one's
        Field preferences = EWSharedPreferencesUtil.class.getDeclaredField("util");
        preferences.setAccessible(true);
        preferences.set(null, null);
        EWSharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication(), "ew_application_config");
        // EWalletPayUtils keeps the context of the first screen that pays: a new process has none
        for (String name : new String[]{"instance", "mContext"}) {
            Field payUtils = EWalletPayUtils.class.getDeclaredField(name);
            payUtils.setAccessible(true);
            payUtils.set(null, null);
        }
    }

    /** From the launcher to MainActivity, agreeing to the terms when they are asked. */
    public MainActivity launch() throws Exception {
        return launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** From an intent the system delivers to WelcomeActivity (the launcher's, a link's) to MainActivity. */
    public MainActivity launch(Intent launch) throws Exception {
        Activity activity = show(launch);
        while (!(activity instanceof MainActivity)) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), "同意") != null) {
                if (print) {
                    System.out.println("== dialog " + dialog.getClass().getSimpleName() + "\n"
                            + texts(dialog.getWindow().getDecorView()) + "-> the user taps 同意");
                }
                click(dialog.getWindow().getDecorView(), "同意");
            }
            activity = next(activity);
        }
        return (MainActivity) activity;
    }

    /** Puts WeChat on the device, signed as the WeChat SDK checks it: the next start finds it installed. */
    public static void installWechat() throws Exception {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** Logs in from 我的 through UserActivity3 with an account or phone and password; back on MainActivity. */
    public void login(MainActivity main, String loginId, String password) throws Exception {
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.frame_mainTab)).setCurrentItem(4);
        settle(300);
        main.findViewById(R.id.btn_me_login).performClick();
        Activity login = next(main);
        type(login.findViewById(R.id.edit_account), loginId);
        type(login.findViewById(R.id.edit_pwd), password);
        ((android.widget.CheckBox) login.findViewById(R.id.check_accremenber)).setChecked(remember);
        login.findViewById(R.id.btn_login).performClick();
        await(() -> StorageHelper.isLogin && find(dialogView(), "确认") != null);
        click(dialogView(), "确认");
        await(login::isFinishing);
    }

    /**
     * Taps MainActivity's e-wallet tab: the login gate, or EWalletManager.jumpEwallet. Location is
     * allowed first, as TransitionActivity asks for it.
     */
    public void tapEWallet(MainActivity main) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        ((SmartTabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).performClick();
        settle(100);
    }

    /**
     * A host account (password "secret") and its e-wallet customer, real-named in 重庆, with a wallet
     * account holding the given cents.
     */
    public EWalletCustomers.Customer walletCustomer(String phone, String name, long cents) {
        HostAccounts.Account account = host.accounts.open("1", phone, "", "secret", name);
        EWalletCustomers.Customer customer = ewallet.customers.open("CQSY", account.acctNo, phone);
        ewallet.customers.realName(customer, name, "50010119900101" + phone.substring(7), "50");
        ewallet.accounts.open(customer, cents);
        return customer;
    }

    /** From the launcher, logged in as a walletCustomer, through the e-wallet tab to the screen it reaches (ASAO). */
    public Activity enterEWallet(EWalletCustomers.Customer customer) throws Exception {
        MainActivity main = launch();
        login(main, customer.mobilephone, "secret");
        tapEWallet(main);
        return next(next(main));
    }

    /** Builds and shows the activity an intent names, as the system does; the screens that finished are destroyed. */
    public Activity show(Intent intent) throws Exception {
        shown.values().removeIf(old -> {
            if (old.get().isFinishing()) {
                old.close();
            }
            return old.get().isDestroyed();
        });
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controller.windowFocusChanged(true);
        shown.put(controller.get(), controller);
        settle(300);
        if (print) {
            System.out.println("== " + type.getSimpleName() + "\n" + texts(controller.get().getWindow().getDecorView()));
        }
        return controller.get();
    }

    /** Back to a shown activity from the screens opened over it: the system stops and restarts it. */
    public void resume(Activity activity) throws InterruptedException {
        shown.get(activity).pause().stop().restart().start().resume();
        settle(300);
    }

    /**
     * The screen an activity starts next (waiting for the network answers that lead there), shown;
     * a system request (a permission prompt, no component) is passed over.
     */
    public Activity next(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return show(next[0]);
    }

    /** A step of a test that may throw. */
    public interface Step {
        void run() throws Exception;
    }

    /**
     * Runs a step with the JVM's HTTPS proxy on a local port that answers nothing, so that the served
     * pay SDKs' gateways (Alipay's) are held here and never reached; returns the CONNECT lines sent.
     */
    public static List<String> heldGateways(Step step) throws Exception {
        // Alipay's PayTask answers 5000 (a repeated request) within 3 s of the last pay by the device
        // clock, which each test starts anew: the last pay of an earlier test is forgotten
        Field lastPay = Class.forName("com.alipay.sdk.m.y.c").getDeclaredField("b");
        lastPay.setAccessible(true);
        lastPay.set(null, Long.MIN_VALUE / 2);
        List<String> asked = new CopyOnWriteArrayList<>();
        try (ServerSocket gateway = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try {
                    while (true) {
                        try (Socket socket = gateway.accept()) {
                            asked.add(new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
                        }
                    }
                } catch (IOException closed) {
                    // the step is over
                }
            }).start();
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(gateway.getLocalPort()));
            try {
                step.run();
            } finally {
                System.clearProperty("https.proxyHost");
                System.clearProperty("https.proxyPort");
            }
        }
        return asked;
    }

    /** Lets the main looper run for a while: background replies post to it. */
    public static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            settle(50);
        }
    }

    /** The decor view of the last shown dialog still showing, or null. */
    public static View dialogView() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i).getWindow().getDecorView();
            }
        }
        return null;
    }

    /** Types a pay password on the keypad of the password popup showing last (SelectPopupWindow). */
    public static void typePayPassword(String password) throws InterruptedException {
        View keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (char digit : password.toCharArray()) {
            click(keypad, String.valueOf(digit));
        }
    }

    /** The first visible TextView (or button) under root whose text is this, or null. */
    public static TextView find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view with this text, waiting for it under root or in the dialog showing (one a reply brings). */
    public static void click(View root, String text) throws InterruptedException {
        TextView view = find(root, text);
        for (long end = System.currentTimeMillis() + 30000; view == null && System.currentTimeMillis() < end; ) {
            settle(50);
            view = find(root, text) != null ? find(root, text) : find(dialogView(), text);
        }
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen:\n" + texts(root));
        }
        view.performClick();
        settle(100);
    }

    public static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /** The visible texts under root, a line each. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Override
    public void close() {
        host.close();
        scanShop.close();
        crash.close();
    }
}
