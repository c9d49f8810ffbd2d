/*
 * Drives the card binding screens against the host. Cards are first issued on the host; the bind
 * screen looks a card up as its number is typed, and a tap binds it. The tests cover the main-card
 * flow into the bound-card web page, the sub and other modes, binding several cards listed for one
 * phone, refusals with their prompts, and the prompts after the host closes. Results are checked
 * on the host itself, through owner and the per-account bindings list, which the assertions expect
 * in the order the binds were made.
 */
package com.telbelix.view.oilcard;

import static com.telbelix.view.oilcard.OilCardMenuTest.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.MainActivity;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.view.multioilcard.MultiOilCardActivity;
import com.telbelix.view.webview.OtherWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.HostAccounts;
import server.HostCards;

/** Binding a main, sub or other card, and several at once, against the host stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BindCardTest {

    @Test
    public void aMainCardBindsAndTheSignedCardPageListsIt() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000018", "", "pw18", "王五");
            app.host.cards.issue("main", "1000115000000000018", null, "王五", "13800000018");
            OilCardMenuActivity menu = OilCardMenuTest.menu(app, account);
            menu.findViewById(R.id.linear_oilcard_bind).performClick();
            Activity bind = app.next(menu);

            // In main mode only the last 11 digits are typed: "00000000018" stands for card
            // 1000115000000000018. The lookup runs on typing, with no tap.
            AppDriver.type(bind.findViewById(R.id.edit_bindcard_no), "00000000018");
            // The lookup is asynchronous, so the test waits until the card type shows before it
            // reads the phone.
            AppDriver.await(() -> "个人卡".contentEquals(((TextView) bind.findViewById(R.id.text_oilcard_type)).getText()));
            // The phone is shown masked. Of 13800000018, the first four and last four digits stay
            // and the middle three become asterisks.
            assertEquals("1380***0018", ((TextView) bind.findViewById(R.id.text_oilcard_phone)).getText().toString());
            bind.findViewById(R.id.btn_bindCard).performClick();
            confirm("绑定成功");

            assertEquals(account.acctNo, app.host.cards.owner("1000115000000000018"));
            // After the bind, the app opens the web page of bound cards.
            Activity page = app.next(bind);
            assertTrue(page instanceof OtherWebViewActivity);
            String url = OilCardMenuTest.loadedUrl(page.getWindow().getDecorView());
            // The URL must carry this account number as its first query parameter, with more
            // parameters after it.
            assertTrue(url, url.startsWith(app.host.url() + "/csp_rest/app/appOilCardController/toBindedOilCardPage?acctNo=" + account.acctNo + "&"));
            // Fetching the page from the host returns the bound card numbers as a JSON array.
            assertEquals("[\"1000115000000000018\"]", OilCardMenuTest.fetch(url));
        }
    }

    @Test
    public void subAndOtherCardsBindAndSeveralMainCardsAtOnce() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000019", "", "pw19", "赵六");
            // Sub card 101 is issued under a company main card whose phone differs from the
            // account's. Other card 102 and main cards 103 and 104 carry the account's phone.
            HostCards.Card company = app.host.cards.issue("main", "1000115000000000100", null, "示例公司", "13900000100");
            app.host.cards.issue("sub", "1000115000000000101", company, "赵六", "13800000019");
            app.host.cards.issue("other", "9000220000000000102", null, "赵六", "13800000019");
            app.host.cards.issue("main", "1000115000000000103", null, "赵六", "13800000019");
            app.host.cards.issue("main", "1000115000000000104", null, "赵六", "13800000019");
            MainActivity main = OilCardMenuTest.login(app, account);

            Activity bind = app.show(new Intent(main, BindCardActivity.class));
            // Sub mode still takes the last 11 digits. The other mode below is given the full
            // 19-digit number.
            bind.findViewById(R.id.text_subCard_bind).performClick();
            AppDriver.type(bind.findViewById(R.id.edit_bindcard_no), "00000000101");
            bind.findViewById(R.id.btn_bindCard).performClick();
            confirm("绑定成功");

            bind = app.show(new Intent(main, BindCardActivity.class));
            bind.findViewById(R.id.text_otherCard_bind).performClick();
            AppDriver.type(bind.findViewById(R.id.edit_bindcard_no), "9000220000000000102");
            bind.findViewById(R.id.btn_bindCard).performClick();
            confirm("绑定成功");

            bind = app.show(new Intent(main, BindCardActivity.class));
            // The exchange entry opens the multi-card screen, which lists cards by phone number.
            bind.findViewById(R.id.linear_bindcard_exchange).performClick();
            Activity multi = app.next(bind);
            AppDriver.type(multi.findViewById(R.id.edit_bindcard_phone), "13800000019");
            multi.findViewById(R.id.btn_queryCard).performClick();
            ListView list = multi.findViewById(R.id.list_cardno);
            AppDriver.await(() -> list.getAdapter() != null);
            // The adapter can be set before the rows are laid out, so settle lets them appear
            // before they are counted.
            AppDriver.settle(200);
            // Two rows are listed for the phone. Ticking both and binding adds 103 and 104.
            assertEquals(2, list.getChildCount());
            for (int i = 0; i < list.getChildCount(); i++) {
                list.getChildAt(i).findViewById(R.id.check_multi_card).performClick();
            }
            multi.findViewById(R.id.btn_bindCard).performClick();
            confirm("绑卡成功");

            // All four bindings appear in the order they were made: sub, other, then the two main
            // cards from the multi-card screen.
            assertEquals(List.of("1000115000000000101", "9000220000000000102", "1000115000000000103", "1000115000000000104"),
                    app.host.cards.bindings.get(account.acctNo));
        }
    }

    @Test
    public void refusedCardsAndAStoppedServerShowTheirMessages() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000020", "", "pw20", "孙七");
            app.host.cards.issue("main", "1000115000000000200", null, "周八", "13900000200");
            app.host.cards.issue("main", "1000115000000000201", null, "孙七", "13800000020");
            MainActivity main = OilCardMenuTest.login(app, account);
            Activity bind = app.show(new Intent(main, BindCardActivity.class));

            // An empty field is refused before any lookup.
            bind.findViewById(R.id.btn_bindCard).performClick();
            confirm("请输入后11位卡号");
            // Typing the 11 digits alone starts the lookup. 00000000299 matches no issued card, so
            // the prompt comes without a tap.
            AppDriver.type(bind.findViewById(R.id.edit_bindcard_no), "00000000299");
            confirm("未找到卡信息，请确认卡号是否输入准确");
            // Tapping bind on the unknown card is refused again, with the host's not-found
            // message.
            bind.findViewById(R.id.btn_bindCard).performClick();
            confirm("加油卡信息不存在");
            AppDriver.type(bind.findViewById(R.id.edit_bindcard_no), "00000000200");
            // The lookup for card 200 must finish before the tap. That card is issued to another
            // phone, so the bind is refused for the phone mismatch.
            AppDriver.settle(300);
            bind.findViewById(R.id.btn_bindCard).performClick();
            confirm("该卡手机号和帐户手机号不一致/该卡未维护手机号");
            // Card 201 is a main card, so sub mode refuses it.
            bind.findViewById(R.id.text_subCard_bind).performClick();
            AppDriver.type(bind.findViewById(R.id.edit_bindcard_no), "00000000201");
            bind.findViewById(R.id.btn_bindCard).performClick();
            confirm("不是副卡");
            bind.findViewById(R.id.text_otherCard_bind).performClick();
            // Nine digits in other mode fail the 19-digit check.
            AppDriver.type(bind.findViewById(R.id.edit_bindcard_no), "100011500");
            bind.findViewById(R.id.btn_bindCard).performClick();
            confirm("请输入完整19位卡号");

            // With the host closed, typing in main mode fails the lookup and the tap fails the
            // bind, each with its own network prompt.
            app.host.close();
            bind.findViewById(R.id.text_mainCard_bind).performClick();
            AppDriver.type(bind.findViewById(R.id.edit_bindcard_no), "00000000201");
            confirm("查询失败,请检查网络连接");
            bind.findViewById(R.id.btn_bindCard).performClick();
            confirm("绑定失败,请检查网络连接");
        }
    }

    /**
     * MultiOilCardActivity is started directly with a phone in its "mobile" extra, without going
     * through the menu.
     */
    @Test
    public void theOrphanMultiCardScreenListsAPhonesCardsAndBindsTheTickedOnes() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000021", "", "pw21", "李一");
            app.host.cards.issue("main", "1000115000000000210", null, "李一", "13800000021");
            app.host.cards.issue("main", "1000115000000000211", null, "李一", "13800000021");
            app.host.cards.issue("main", "1000115000000000212", null, "李二", "13900000212");
            MainActivity main = OilCardMenuTest.login(app, account);

            Activity multi = app.show(new Intent(main, MultiOilCardActivity.class).putExtra("mobile", "13800000021"));
            ListView list = multi.findViewById(R.id.list_cardno);
            AppDriver.await(() -> list.getAdapter() != null);
            AppDriver.settle(200);
            // Only cards 210 and 211 carry this phone, so there are two rows. Ticking the second
            // row binds 211 alone, and the screen finishes.
            assertEquals(2, list.getChildCount());
            list.getChildAt(1).findViewById(R.id.check_multi_card).performClick();
            multi.findViewById(R.id.btn_multi_bind).performClick();
            confirm("批量绑卡成功");
            assertTrue(multi.isFinishing());
            assertEquals(List.of("1000115000000000211"), app.host.cards.bindings.get(account.acctNo));

            // For a phone that is not the account's, the card is listed but the bind is refused.
            // The prompt joins the card number and the host's message, then ends with "\r\n\t".
            Activity other = app.show(new Intent(main, MultiOilCardActivity.class).putExtra("mobile", "13900000212"));
            ListView otherList = other.findViewById(R.id.list_cardno);
            AppDriver.await(() -> otherList.getAdapter() != null);
            AppDriver.settle(200);
            otherList.getChildAt(0).findViewById(R.id.check_multi_card).performClick();
            other.findViewById(R.id.btn_multi_bind).performClick();
            confirm("1000115000000000212:该卡手机号和帐户手机号不一致/该卡未维护手机号\r\n\t");
        }
    }
}
