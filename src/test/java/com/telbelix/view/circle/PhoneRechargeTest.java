/*
 * Opens PhoneRechargeActivity for a logged-in account with type "2". It checks that the menu of
 * that type is requested and shown under its title. It then checks that an operator item opens its
 * page with the account number appended.
 */
package com.telbelix.view.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.MainActivity;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.view.webview.WorkWebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.HostAccounts;

/**
 * The phone-recharge menu (PhoneRechargeActivity, opened with the "type" the old SMS login screen
 * puts): the menu of that type, served or bundled, and an operator's page with the account.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRechargeTest {

    @Test
    public void anOperatorOpensItsRechargePageWithTheAccount() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000047", "", "pw47", "冯三");
            MainActivity main = app.launch();
            app.login(main, "13800000047", "pw47");
            Activity recharge = app.show(new Intent(main, PhoneRechargeActivity.class).putExtra("type", "2"));
            View screen = recharge.getWindow().getDecorView();
            AppDriver.await(() -> AppDriver.find(screen, "电信") != null);

            // The type extra is sent on unchanged as the appPage request's type parameter.
            assertEquals("2", app.host.last("/csp_wechat/api/unAuthBus/appPage").param("type"));
            assertEquals("话费充值", ((TextView) recharge.findViewById(R.id.text_title)).getText().toString());
            ((ViewGroup) AppDriver.find(screen, "电信").getParent()).performClick();
            // Tapping the row holding 电信 starts WorkWebviewActivity with id 16 and the served URL,
            // to which ?acctNo= and the account's number are added.
            Intent page = shadowOf(recharge).getNextStartedActivity();
            assertEquals(WorkWebviewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(16, page.getIntExtra("id", 0));
            assertTrue(page.getStringExtra("url").endsWith("/phone/ctcc?acctNo=" + account.acctNo));
        }
    }
}
