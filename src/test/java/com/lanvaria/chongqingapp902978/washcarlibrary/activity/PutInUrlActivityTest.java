/*
 * Drives PutInUrlActivity through its three input checks: a tap with no address, a tap with an
 * address but no phone, then a tap with both, which starts ScanShopActivity with its web view
 * loading the typed address plus a fixed path and query. The default scan-and-buy base address is
 * first pointed at a closed local port, so only the typed address reaches the local scan-and-buy
 * server.
 */
package com.lanvaria.chongqingapp902978.washcarlibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.R;
import com.mellavan.washcarlibary.constans.Constans;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The debug screen nothing starts: scan-and-buy at the address and with the phone the user enters. */
@RunWith(RobolectricTestRunner.class)
public class PutInUrlActivityTest {

    @Test
    public void theEnteredAddressAndPhoneOpenScanAndBuy() throws Exception {
        try (AppDriver app = new AppDriver()) {
            Constans.SCANSHOP_BASEURL = "http://127.0.0.1:9";
            Activity putIn = app.show(new Intent(RuntimeEnvironment.getApplication(), PutInUrlActivity.class));
            putIn.findViewById(R.id.btn_in).performClick();
            assertEquals("请输入网址", ShadowToast.getTextOfLatestToast());
            // The spaces around the address are part of the case: the asserted URL has none, so
            // the address must be trimmed before the page address is built from it.
            AppDriver.type(putIn.findViewById(R.id.et_url), " " + app.scanShop.url() + " ");
            putIn.findViewById(R.id.btn_in).performClick();
            assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

            AppDriver.type(putIn.findViewById(R.id.et_phone), "13800000099");
            putIn.findViewById(R.id.btn_in).performClick();
            ScanShopActivity scan = (ScanShopActivity) app.next(putIn);
            // No login happens in this test, and cardNum and userPwd come out as YOUR_USER_ID and
            // the text null.
            assertEquals(app.scanShop.url() + "/sell-web/index?phoneNumber=13800000099&cardNum=YOUR_USER_ID&userPwd=null",
                    shadowOf(scan.webview).getLastLoadedUrl());
        }
    }
}
