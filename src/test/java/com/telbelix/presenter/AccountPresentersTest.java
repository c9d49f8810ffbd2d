package com.telbelix.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.db.UserInfoBean;
import com.helper.StorageHelper;
import com.mobile.rsa.RsaJniTest;
import com.telbelix.bean.UserRegisterBean2;
import com.telbelix.contrac.IUserLoginContract;
import com.telbelix.contrac.IUserRegisterContract;
import com.utils.HttpType;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Jobs 2 and 5: account login (UserLoginPresenter, UserLoginModel) and registration
 * (UserRegisterPresenter), against the host API on this machine and the Realm stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountPresentersTest {
    private static final String LOGIN = "/csp_rest/restful/loginAppWithAcctType";
    private static final String CHECK = "/csp_rest/restful/checkToRest";
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private Activity activity;
    private Realm realm;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Realm.init(activity);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("login" + System.nanoTime() + ".realm").build());
        realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.createObject(UserInfoBean.class, 1); // the record WelcomeActivity writes on agreeing
        realm.commitTransaction();
        StorageHelper.isLogin = false;
        StorageHelper.phoneNo = "";
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.close();
        realm.close();
    }

    @Test
    public void passwordLoginStoresTheSessionAndRegistersTheDevice() throws Exception {
        server.replies.put(CHECK, "false");
        server.replies.put(LOGIN, "{\"success\":true,\"acctNoMi\":\"MI100\",\"info\":{\"acctNo\":\"A100\","
                + "\"acctType\":\"1\",\"realName\":\"张三\",\"sessionNo\":\"S100\"}}");
        server.replies.put("/csp_wechat/api/unAuthBus/queryIsEmployee", "{\"result\":true,\"code\":\"0000\"}");
        server.replies.put("/csp_rest/restful/getData", "[{\"identitycardNo\":\"500103199001011234\",\"mobile\":\"13800000000\"}]");
        server.replies.put("/csp_rest/restful/addAcctEquipment", "0000");

        new UserLoginPresenter(view()).validateCredentials("A100", "pw", "1");
        LocalServer.await(() -> calls.contains("onLoginSuccess[登陆成功]"));

        assertEquals("{\"acctType\":\"1\",\"loginId\":\"A100\",\"acctPass\":\"pw\"}", server.received.get(LOGIN));
        JSONObject userQuery = new JSONObject(server.received.get("/csp_rest/restful/getData"));
        assertEquals("queryUserinfoService", userQuery.getString("serviceName"));
        assertEquals("acctNo`A100", userQuery.getString("paramMap"));
        // The channel the Baidu push bind reported is registered for the account.
        assertFalse(StorageHelper.equipmentId.isEmpty());
        assertTrue(server.received.get("/csp_rest/restful/addAcctEquipment").contains("\"baiduEquipmentId\":\"" + StorageHelper.equipmentId + "\""));
        assertTrue(StorageHelper.isLogin && StorageHelper.isEmpolyee);
        assertEquals("S100", StorageHelper.sessionNo);
        assertEquals("MI100", StorageHelper.acctNoMi);
        UserInfoBean stored = realm.where(UserInfoBean.class).findFirst();
        assertTrue(stored.isLogin());
        assertEquals("A100", stored.getAcctNo());
        assertEquals("pw", stored.getPassword());
    }

    @Test
    public void resetAccountsWrongPasswordsAndEmptyNamesStopTheLogin() throws Exception {
        IUserLoginContract.IUserLoginView view = view();
        new UserLoginPresenter(view).validateCredentials("", "pw", "1");
        assertTrue(calls.contains("setUsernameError"));

        server.replies.put(CHECK, "true");
        new UserLoginPresenter(view).validateCredentials("A100", "pw", "1");
        LocalServer.await(() -> calls.contains("toPage"));
        assertFalse(server.received.containsKey(LOGIN));

        server.replies.put(CHECK, "false");
        server.replies.put(LOGIN, "{\"success\":false,\"code\":\"001001\",\"msg\":\"密码错误\"}");
        new UserLoginPresenter(view).validateCredentials("A100", "bad", "1");
        LocalServer.await(() -> calls.contains("onError[密码错误]"));
        assertFalse(StorageHelper.isLogin);
    }

    @Test
    public void registrationIsSignedWithThePhoneCodeAndVersion() throws Exception {
        HttpType.HttpUrl.signVer = "r1";
        server.replies.put("/csp_rest/restful/registerOrLoginApp", "{\"success\":false,\"msg\":\"验证码错误\"}");
        UserRegisterBean2 bean = new UserRegisterBean2();
        bean.setPhoneNo("13800000000");
        bean.setSmsValidCode("123456");
        bean.setOpeType("0");
        new UserRegisterPresenter(view(IUserRegisterContract.IUserRegisterView.class)).register2(bean);
        LocalServer.await(() -> calls.contains("onRegisterError[验证码错误]"));

        JSONObject sent = new JSONObject(server.received.get("/csp_rest/restful/registerOrLoginApp"));
        assertEquals("13800000000", sent.getString("phoneNo"));
        assertEquals("13800000000@123456@r1", RsaJniTest.decrypt(sent.getString("sign")));
        assertFalse(StorageHelper.isLogin);
    }

    private IUserLoginContract.IUserLoginView view() {
        return view(IUserLoginContract.IUserLoginView.class);
    }

    /** A login or register screen: records each call; remembers the password; its activity is a plain one. */
    private <T> T view(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{type}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    switch (method.getName()) {
                        case "isRemenber":
                            return true;
                        case "getContext":
                        case "getAttachActivity":
                            return activity;
                        default:
                            return null;
                    }
                }));
    }
}
