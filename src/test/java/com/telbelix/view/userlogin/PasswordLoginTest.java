package com.telbelix.view.userlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.db.UserInfoBean;
import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.MainActivity;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.HostAccounts;

/** Job 2: log in from 我的 with a phone and password against the host stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    @Test
    public void loginStoresTheSessionAndRegistersTheDevice() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000001", "", "secret1", "张三");
            account.employee = true;
            MainActivity main = app.launch();
            app.login(main, "13800000001", "secret1");

            assertEquals(account.acctNo, StorageHelper.acctNo);
            assertEquals(account.sessionNo, StorageHelper.sessionNo);
            assertTrue(StorageHelper.isEmpolyee);
            AppDriver.await(() -> account.devices.contains(StorageHelper.equipmentId));
            try (Realm realm = Realm.getDefaultInstance()) {
                UserInfoBean stored = realm.where(UserInfoBean.class).findFirst();
                assertTrue(stored.isLogin());
                assertEquals(account.acctNo, stored.getAcctNo());
            }
        }
    }
}
