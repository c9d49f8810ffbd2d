/*
 * Robolectric tests for the 我的 tab. After login the tab fetches points, expiring points and grade
 * from the local host's member service, masks the phone number, shows employee rows, and opens one
 * web page per row with account and token parameters. The failure tests change the host's API
 * credentials, clear its tokens or close it, then trigger a pull-to-refresh and wait for the
 * matching toast. The helpers read text views by id, start the refresh layout's refresh, and poll
 * for a toast with AppDriver.await.
 */
package com.telbelix.view.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.helper.CommonEnv;
import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.MainActivity;
import com.lanvaria.chongqingapp902978.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import server.HostAccounts;
import server.HostMember;

/** The 我的 member centre, its points and grade from the server, and its pages. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Test
    public void theMemberCentreShowsTheServersPointsAndGradeAndOpensItsPages() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000006", "", "secret6", "钱七");
            // The employee flag is expected to make the employee container visible later in the
            // test.
            account.employee = true;
            HostMember.Member member = app.host.member.member(account.acctNo);
            member.points = 1200;
            member.expiring = 30;
            member.grade = "金卡会员";
            MainActivity main = app.launch();
            // Before login the tab shows the not-logged-in text.
            assertNotNull(AppDriver.find(MallTest.tab(main, TabMeFragment.class), "您还未登录"));
            app.login(main, "13800000006", "secret6");

            // points, expiring points and grade come in separate replies, each shown when it arrives
            AppDriver.await(() -> "1200".equals(text(main, R.id.text_me_credit))
                    && "金卡会员".equals(text(main, R.id.text_me_level)) && "30".equals(text(main, R.id.text_overdate_credit)));
            assertEquals(account.acctNo, text(main, R.id.text_me_accNo));
            // The phone keeps its first three and last three digits with five stars between, so
            // 13800000006 becomes 138*****006.
            assertEquals("138*****006", text(main, R.id.text_me_phone));
            assertEquals("金卡会员", text(main, R.id.text_me_level));
            assertEquals("30", text(main, R.id.text_overdate_credit));
            assertEquals(View.VISIBLE, main.findViewById(R.id.linear_empolyee_container).getVisibility());

            String host = app.host.url();
            String a = account.acctNo;
            // StorageHelper.token holds the token the app stored at login; it must be valid on the
            // host, and several pages below embed it.
            String token = StorageHelper.token;
            assertTrue(app.host.accounts.validToken(token));
            // LinkedHashMap keeps the clicks in insertion order, so the first mismatch names the
            // row that failed.
            Map<Integer, String> pages = new LinkedHashMap<>();
            pages.put(R.id.linear_me_idcard, host + "/csp_rest/app/appVipManagerController/toVipElecMemberShipCardPage?acctNo=" + a + "&channel=3");
            pages.put(R.id.linear_me_manager, host + "/csp_wechat/app/imall/myCustom?channel=3&acctNo=" + a);
            pages.put(R.id.linear_me_publish, host + "/csp_marketing_web/wechat/appTicket/totgmPage?acctNo=" + a + "&channel=3");
            pages.put(R.id.linear_me_creditbill, host + "/csp_marketing_web/wechat/integral/integralBill?channel=3&token=" + token + "&acctNo=" + a);
            pages.put(R.id.linear_me_rechargecard, host + "/csp_wechat/weixin/rechargeCard/orderList?channel=3&token=" + token + "&acctNo=" + a);
            pages.put(R.id.linear_empolyee_coupon, host + "/csp_marketing_web/wechat/appTicket/thankyouPage?acctNo=" + a + "&employeeLimit=Y");
            pages.put(R.id.linear_empolyee_card, host + "/csp_marketing_web/wechat/appCspCardRegister/toPage?acctNo=" + a);
            pages.put(R.id.linear_me_rechargeorder, host + "/csp_marketing_web/static/recharge_rec.html?acctNo=" + a + "&token=" + token);
            pages.put(R.id.linear_me_oilorder, host + "/csp_marketing_web/static/csp_cash_rec.html?acctNo=" + a + "&token=" + token);
            for (Map.Entry<Integer, String> page : pages.entrySet()) {
                main.findViewById(page.getKey()).performClick();
                String url = shadowOf(MallTest.web(app.next(main).getWindow().getDecorView())).getLastLoadedUrl();
                // Some pages append time and md5 parameters whose values change each run; the
                // regex strips them, for example ...&token=t&time=17&md5=ab becomes ...&token=t.
                assertEquals(page.getValue(), url.replaceAll("&time=\\d+&md5=\\w+", ""));
            }
        }
    }

    @Test
    public void aRefusedTokenAFailingPointsQueryAndAStoppedServerAreReported() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.host.accounts.open("1", "13800000007", "", "secret7", "孙八");
            // The API user's secret is changed on the host, so the app's token request is refused;
            // the app reports this as a connection failure and leaves the points at 0.
            app.host.accounts.apiUser(CommonEnv.apiUser, CommonEnv.apiPass, "another secret");
            MainActivity main = app.launch();
            app.login(main, "13800000007", "secret7");
            awaitToast("连接失败,请检查网络连接");
            assertEquals("0", text(main, R.id.text_me_credit));

            // Restoring the credentials lets the next refresh obtain a token and show the new
            // points.
            app.host.accounts.apiUser(CommonEnv.apiUser, CommonEnv.apiPass, CommonEnv.apiSecret);
            app.host.member.member(StorageHelper.acctNo).points = 50;
            pull(main);
            AppDriver.await(() -> "50".equals(text(main, R.id.text_me_credit)));
            // the token service's password travels in the request body, never in the URL
            assertTrue(app.host.received("/csp_wechat/api/auth/login").stream().noneMatch(r -> r.query.containsKey("passWord")));

            // the server forgets the tokens it issued: the points query refuses the app's token
            app.host.accounts.tokens.clear();
            // Points are raised to 80 so that a refresh that wrongly succeeded would show it; the
            // refusal must keep 50.
            app.host.member.member(StorageHelper.acctNo).points = 80;
            pull(main);
            awaitToast("刷新失败,token已失效");
            assertEquals("50", text(main, R.id.text_me_credit));

            // Closing the host makes the request fail outright, which is reported with a different
            // message from a refused token.
            app.host.close();
            pull(main);
            awaitToast("刷新失败,请检查网络连接");
        }
    }

    @Test
    public void anAccountWithoutAPhoneShowsItsPoints() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // With an empty phone number the account number serves as the login id.
            HostAccounts.Account account = app.host.accounts.open("1", "", "", "secret8", "周九");
            app.host.member.member(account.acctNo).points = 300;
            MainActivity main = app.launch();
            app.login(main, account.acctNo, "secret8");

            AppDriver.await(() -> "300".equals(text(main, R.id.text_me_credit)));
            // The extra wait lets any late reply arrive before the test checks that the failure
            // toast never appeared.
            AppDriver.settle(300);
            assertFalse(ShadowToast.showedToast("刷新失败,请检查网络连接"));
        }
    }

    private static String text(MainActivity main, int id) {
        // The id must name a TextView, or the cast throws.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The user pulls the page down to refresh it. */
    private static void pull(MainActivity main) {
        ((TwinklingRefreshLayout) main.findViewById(R.id.twink_scroll)).startRefresh();
    }

    private static void awaitToast(String text) throws InterruptedException {
        // showedToast checks every toast shown so far in the test, so a toast from an earlier step
        // also satisfies the wait.
        AppDriver.await(() -> ShadowToast.showedToast(text));
    }
}
