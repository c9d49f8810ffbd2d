/*
 * Checks the card-management entry of the menu. With no bound card it prompts and opens
 * BindCardActivity; once a card is bound, it opens the bound-card web page. Either way the host
 * must receive three bound-card queries, and flags reads their flags back from the logged
 * requests.
 */
package com.telbelix.view.oilcard;

import static com.telbelix.view.oilcard.OilCardMenuTest.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.HostAccounts;
import server.HostServer;

/** 卡管理 looks for bound main, sub and other cards; one opens the card page, none leads to binding. */
@RunWith(RobolectricTestRunner.class)
public class CardManageTest {

    @Test
    public void aBoundCardOpensTheCardPageAndNoneLeadsToBinding() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000040", "", "pw40", "钱二");
            app.host.cards.issue("other", "9000220000000000400", null, "钱二", "13800000040");
            OilCardMenuActivity menu = OilCardMenuTest.menu(app, account);

            menu.findViewById(R.id.linear_oilcard_manage).performClick();
            Activity manage = app.next(menu);
            // The other card is issued but not yet bound, so the menu finds no bound card.
            confirm("您还未绑卡，请先绑卡");
            assertEquals(BindCardActivity.class, app.next(manage).getClass());
            assertEquals(List.of("1", "0", "3"), flags(app.host));

            // The card is bound directly on the host and the request log is cleared. The second
            // flags call then sees only the queries from the second tap.
            app.host.cards.bind(account.acctNo, "9000220000000000400");
            app.host.received.clear();
            menu.findViewById(R.id.linear_oilcard_manage).performClick();
            Activity page = app.next(menu);
            AppDriver.await(() -> OilCardMenuTest.loadedUrl(page.getWindow().getDecorView()) != null);
            assertEquals(List.of("1", "0", "3"), flags(app.host));
            String url = OilCardMenuTest.loadedUrl(page.getWindow().getDecorView());
            assertTrue(url, url.startsWith(app.host.url() + "/csp_rest/app/appOilCardController/toBindedOilCardPage?acctNo=" + account.acctNo + "&"));
            assertEquals("[\"9000220000000000400\"]", OilCardMenuTest.fetch(url));
        }
    }

    /** The flags of the bound-card queries the host received, in order. */
    private static List<String> flags(HostServer host) {
        // Keeps only getData requests that name the bound-card service, and pulls the digit after
        // "flag`" out of paramMap. For example, a paramMap containing flag`3 gives "3".
        List<String> flags = new ArrayList<>();
        for (HostServer.Request request : host.received("/csp_rest/restful/getData")) {
            if (request.param("serviceName").equals("queryBindingCardByAcctNoAppService")) {
                String paramMap = request.param("paramMap");
                // If paramMap has no "flag`" followed by a digit, the pattern matches nothing and
                // the whole paramMap is added unchanged.
                flags.add(paramMap.replaceAll(".*flag`(\\d).*", "$1"));
            }
        }
        return flags;
    }
}
