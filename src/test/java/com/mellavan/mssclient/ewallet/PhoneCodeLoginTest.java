/*
 * Tests e-wallet login by phone number and SMS code, as reached when a host opens the e-wallet
 * without a user id. The openLogin and sendCode helpers drive the screens up to a sent code and
 * are also reused by other test classes. The fake server stores each SMS code by phone number, and
 * the tests read it back from there to type it in. After login, the tests check where the app goes
 * next and what session values EW_Constant holds.
 */
package com.mellavan.mssclient.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.manger.EWalletManager;
import com.mellavan.mssclient.noninductiveaddoil.ArriveStationAddOilActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.EWalletCustomers;

/** E-wallet login by phone and SMS code, for a host that opens the e-wallet without its own user id. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCodeLoginTest {

    /** EWalletManager.jumpEwallet as a host calls it with no thirduid: TransitionActivity opens the phone login. */
    static Activity openLogin(AppDriver app) throws Exception {
        // Location permissions are granted before the jump so the flow is not held up by a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        EWalletManager.getInstance().jumpEwallet("{\"syssource\":\"CQSY\",\"mobilephone\":\"13900000001\","
                + "\"ccbpayscheme\":\"CCB\",\"packagename\":\"" + RuntimeEnvironment.getApplication().getPackageName() + "\"}");
        // The jump only starts an activity, so the intent is taken from the shadow application and
        // shown through the driver.
        Activity transition = app.show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Activity login = app.next(transition);
        assertTrue(login instanceof PhoneCodeLoginActivity);
        return login;
    }

    /** Picks the first province the server lists, types the phone and asks for a code. */
    static void sendCode(Activity login, String phone) throws Exception {
        login.findViewById(R.id.llo_province).performClick();
        // The province picker is a dialog that fills in from the server, so the test waits for its
        // confirm button before tapping it.
        AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "确定") != null);
        AppDriver.click(AppDriver.dialogView(), "确定");
        // The first province confirmed is expected to be 重庆.
        assertEquals("重庆", ((TextView) login.findViewById(R.id.tv_province)).getText().toString());
        AppDriver.type(login.findViewById(R.id.et_phone), phone);
        login.findViewById(R.id.tv_send_msg).performClick();
        // Waits on the latest toast, because sending the code goes through the server
        // asynchronously.
        AppDriver.await(() -> "验证码发送成功，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newPhoneLogsInWithTheSmsCodeAndGoesOnToOpenAnAccount() throws Exception {
        try (AppDriver app = new AppDriver()) {
            Activity login = openLogin(app);
            sendCode(login, "13900000001");
            // The send-code request carries the merchant code EW500001.
            assertEquals("EW500001", app.ewallet.last(EW_Constant.REQUEST_SEND_MOBILE_CODE).param("mchCode"));
            AppDriver.type(login.findViewById(R.id.et_sms_code), app.ewallet.customers.codes.get("13900000001"));
            login.findViewById(R.id.btn_login).performClick();

            assertTrue(app.next(login) instanceof RegistEWalletActivity);
            // With no customer set up beforehand, the login creates exactly one customer, which is
            // taken here.
            EWalletCustomers.Customer customer = app.ewallet.customers.customers.values().iterator().next();
            assertEquals("13900000001", customer.mobilephone);
            // The session values in EW_Constant are filled from the new customer: its user id and
            // its phone.
            assertEquals(customer.userid, EW_Constant.getUserId());
            assertEquals("13900000001", EW_Constant.getMobilePhone());
        }
    }

    @Test
    public void emptyFieldsAndAWrongCodeAreRefusedTheRightCodeOpensTheWallet() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // The customer exists and is real-named before the login, so the right code goes
            // straight to the home screen instead of the registration form.
            EWalletCustomers.Customer customer = app.ewallet.customers.open("CQSY", "", "13900000002");
            app.ewallet.customers.realName(customer, "赵六", "500101199303031234", "50");
            Activity login = openLogin(app);
            // The checks fire in order: empty phone first, then a missing province, then (at the
            // login button) an empty code.
            login.findViewById(R.id.tv_send_msg).performClick();
            assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
            AppDriver.type(login.findViewById(R.id.et_phone), "13900000002");
            login.findViewById(R.id.tv_send_msg).performClick();
            assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
            sendCode(login, "13900000002");
            login.findViewById(R.id.btn_login).performClick();
            assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

            String code = app.ewallet.customers.codes.get("13900000002");
            // Builds a code that is sure to be wrong. If the real code is "000000", "000001" is
            // typed; otherwise "000000" is.
            AppDriver.type(login.findViewById(R.id.et_sms_code), code.equals("000000") ? "000001" : "000000");
            login.findViewById(R.id.btn_login).performClick();
            AppDriver.await(() -> ShadowToast.showedToast("验证码错误"));
            // A wrong code leaves the login screen open.
            assertFalse(login.isFinishing());

            AppDriver.type(login.findViewById(R.id.et_sms_code), code);
            login.findViewById(R.id.btn_login).performClick();
            assertTrue(app.next(login) instanceof ArriveStationAddOilActivity);
            assertEquals(customer.userid, EW_Constant.getUserId());
            assertEquals(customer.csrSmy, EW_Constant.getcsrSmy());
            // Logging into an existing record must not create a second customer.
            assertEquals(1, app.ewallet.customers.customers.size());
        }
    }
}
