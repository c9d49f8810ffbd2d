/*
 * Opens two of the shop's order screens by hand and checks what each shows. The goods orders open
 * through their own start method from the e-wallet home. The appraisal page opens from a bare
 * intent.
 */
package com.mellavan.mssclient.newoilstation.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.orderlist.appraise.EW_OrderAppraiseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop's order screens nothing starts: the goods orders (by its own start) and the appraisal page. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderActivityTest {

    @Test
    public void theyOpenFromTheIntentsTheirCodeReads() throws Exception {
        try (AppDriver app = new AppDriver()) {
            Activity home = app.enterEWallet(app.walletCustomer("13800000064", "张三", 0));
            // The second argument is the tab to open, passed as a string: "2" puts the pager on
            // index 2, the third page counting from 0.
            ShopOrderActivity.start(home, "2");
            Activity orders = app.next(home);
            assertTrue(orders instanceof ShopOrderActivity);
            assertEquals(2, ((ViewPager) orders.findViewById(R.id.vp_viewpager)).getCurrentItem());
            String shown = AppDriver.texts(orders.getWindow().getDecorView());
            assertTrue(shown, shown.contains(orders.getString(R.string.str_order_shop)) && shown.contains(orders.getString(R.string.str_order_to_car)));

            // The appraisal screen gets an intent with no extras and must still come up with a
            // visible window.
            Activity appraise = app.show(new Intent(home, EW_OrderAppraiseActivity.class));
            assertTrue(appraise.getWindow().getDecorView().isShown());
        }
    }
}
