package com.telbelix.presenter;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.baidu.android.pushservice.PushManager;
import com.db.UserInfoBean;
import com.helper.StorageHelper;
import com.telbelix.contrac.ISettingContract;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Job: logout through SettingPresenter and SettingModel, the host API on this machine, Realm and push stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingPresenterTest {
    private static final String UNREGISTER = "/csp_rest/restful/deleteAcctEquipment";
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private Activity activity;
    private Realm realm;
    private LocalServer server;
    private SettingPresenter presenter;

    @Before
    public void setUp() throws Exception {
        // Presenters left subscribed by other tests would take the level-4 event first.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Realm.init(activity);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("setting" + System.nanoTime() + ".realm").build());
        realm = Realm.getDefaultInstance();
        // The session a login leaves: static fields, the stored user, push bound.
        StorageHelper.isLogin = true;
        StorageHelper.isRemember = true;
        StorageHelper.acctNo = "A100";
        StorageHelper.sessionNo = "S100";
        StorageHelper.equipmentId = "C1";
        PushManager.startWork(activity, 0, "C1");
        shadowOf(Looper.getMainLooper()).idle(); // the bind it reports comes before this screen
        server = new LocalServer();
        presenter = new SettingPresenter(view());
    }

    @After
    public void tearDown() {
        presenter.detachView();
        server.close();
        realm.close();
    }

    @Test
    public void logoutUnregistersTheDeviceStopsPushAndClearsTheStoredLogin() throws Exception {
        realm.beginTransaction();
        UserInfoBean user = realm.createObject(UserInfoBean.class, 1);
        user.setLogin(true);
        user.setAcctNo("A100");
        user.setPassword("pw");
        realm.commitTransaction();
        server.replies.put(UNREGISTER, "0000");

        presenter.logout();
        LocalServer.await(() -> !PushManager.isPushEnabled(activity));
        assertFalse(StorageHelper.isLogin);
        assertEquals("{\"baiduEquipmentId\":\"C1\",\"userId\":\"A100\"}", server.received.get(UNREGISTER));
        LocalServer.await(() -> calls.contains("onLogoutSuccess"));

        UserInfoBean stored = Realm.getDefaultInstance().where(UserInfoBean.class).findFirst();
        assertFalse(stored.isLogin());
        assertEquals("A100", stored.getAcctNo());
        assertEquals("pw", stored.getPassword());
        assertTrue(stored.isRemenber());
    }

    @Test
    public void logoutFinishesWhenTheUnregisterFailsAndNoUserIsStored() throws Exception {
        presenter.logout(); // the host API has no answer for the unregister: an HTTP error
        LocalServer.await(() -> !PushManager.isPushEnabled(activity));
        LocalServer.await(() -> calls.contains("onLogoutSuccess"));

        assertNull(realm.where(UserInfoBean.class).findFirst());
        assertFalse(StorageHelper.isLogin);
    }

    /** The settings screen: records each call; its activity is a plain one. */
    private ISettingContract.ISettingView view() {
        return (ISettingContract.ISettingView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ISettingContract.ISettingView.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getName().equals("getActivity") || method.getName().equals("getContext") ? activity : null;
                });
    }
}
