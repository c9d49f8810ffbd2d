/*
 * Checks end to end, against the local test host, the profile form opened from 我的: client-side
 * field checks, a server refusal, the three-level area picker, an SMS-verified phone change, and
 * reading the profile back. ProvinceActivity, CityActivity and DistrictActivity are also driven on
 * their own, to cover every province and to survive recreation. Helpers fill fields as id/text
 * pairs and confirm the dialog that follows, hand each picker's result back to its opener, and tap
 * RecyclerView rows by binding a fresh holder for a position and clicking its name view.
 */
package com.telbelix.view.updateinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.MainActivity;
import com.lanvaria.chongqingapp902978.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import server.HostAccounts;

/**
 * The profile from 我的, loaded from and saved to the host stand-in, with the area picker
 * (province, city and district lists from assets/area, the choice handed back up).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profileChangesWithTheAreaPickerAreTheOnesReadBack() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000012", "", "pw12", "周九");
            // Stores an 18-digit ID number on the account; the form later typed back to this exact
            // value passes the ID checks.
            account.idCard = "500103199001011232";
            MainActivity main = app.launch();
            app.login(main, "13800000012", "pw12");
            Activity form = profile(app, main);
            // profile waits only for the name; reading the phone confirms the form was filled from
            // the account.
            assertEquals("13800000012", text(form, R.id.edit_update_phone));

            // what the form checks before it sends, then what the server refuses
            save(form, "姓名不能为空", R.id.edit_update_name, "");
            // The name is set to a valid value again, and a 17-digit ID counts as not entered.
            save(form, "请输入身份证号", R.id.edit_update_name, "周九九", R.id.edit_update_id, "50010319900101123");
            // Only the last digit differs from the stored number, and the ID check rejects it as
            // invalid.
            save(form, "身份证号不合法", R.id.edit_update_id, "500103199001011233");
            // Restores the valid ID; a 10-digit phone counts as not entered.
            save(form, "请输入手机号", R.id.edit_update_id, "500103199001011232", R.id.edit_update_phone, "1380000001");
            // A phone other than the account's needs an SMS code before it can be saved.
            save(form, "手机号已修改,请获取验证码进行验证", R.id.edit_update_phone, "13800000014");
            // Back to the account's own phone; a 3-digit code is rejected before anything is sent.
            save(form, "请输入6位验证码", R.id.edit_update_phone, "13800000012", R.id.edit_update_code, "123");
            // Clears the code; a 7-digit referrer phone is rejected.
            save(form, "请输入11位推荐人手机号", R.id.edit_update_code, "", R.id.edit_update_promotor, "1380000");
            // The referrer may not be the account's own phone.
            save(form, "推广人不能输入自己手机号", R.id.edit_update_promotor, "13800000012");
            // Clears the referrer and sets the new phone with a 6-digit code the host never
            // issued, so the form sends and the server answers 失败.
            save(form, "失败", R.id.edit_update_promotor, "", R.id.edit_update_phone, "13800000014", R.id.edit_update_code, "123456");

            // The area row starts the province screen, and the province and city picks each start
            // the screen below.
            form.findViewById(R.id.ll_area).performClick();
            Activity province = app.next(form);
            tap(province, "广东省");
            Activity city = app.next(province);
            tap(city, "深圳市");
            Activity district = app.next(city);
            tap(district, "南山区");
            // Results are handed back innermost first, from district to city to province to form,
            // as the back stack would deliver them.
            handBack(district, city);
            handBack(city, province);
            handBack(province, form);
            // The form shows the three names joined with hyphens.
            assertEquals("广东省-深圳市-南山区", text(form, R.id.tv_area));

            // The phone field still holds the new number from the refused save, so the code is
            // requested for it, and the host records it in smsCodes.
            form.findViewById(R.id.btn_update_code).performClick();
            AppDriver.await(() -> app.host.accounts.smsCodes.containsKey("13800000014"));
            // With the issued code the save succeeds and the form finishes.
            save(form, "更新成功", R.id.edit_update_code, app.host.accounts.smsCodes.get("13800000014"));
            assertTrue(form.isFinishing());
            assertEquals("周九九", account.realName);
            assertEquals("13800000014", account.phone);
            // The picker's codes, not its names, reach the account: 440000, 440300 and 440305 for
            // the three picks.
            assertEquals(List.of("440000", "440300", "440305"), List.of(account.province, account.city, account.district));

            // Reopening reads the profile back from the host, showing the saved phone and area.
            Activity again = profile(app, main);
            assertEquals("13800000014", text(again, R.id.edit_update_phone));
            assertEquals("广东省-深圳市-南山区", text(again, R.id.tv_area));
        }
    }

    @Test
    public void everyProvinceListedHasItsCitiesAndRegionsWithoutThemReturnAtOnce() {
        // setup runs create, start and resume, so the list is built before it is counted.
        ProvinceActivity province = Robolectric.buildActivity(ProvinceActivity.class).setup().get();
        int provinces = list(province).getAdapter().getItemCount();
        // The province list must have exactly 34 rows.
        assertEquals(34, provinces);
        for (int i = 0; i < provinces; i++) {
            // Each tap starts the city screen when the province has cities; otherwise the screen
            // returns at once.
            String name = tap(province, i);
            ShadowActivity.IntentForResult toCity = shadowOf(province).getNextStartedActivityForResult();
            if (toCity == null) { // Taiwan, Hong Kong and Macau have no cities to pick
                assertEquals(name, shadowOf(province).getResultIntent().getStringExtra("provinceName"));
                // 1000 is the result code these provinces return with.
                assertEquals(1000, shadowOf(province).getResultCode());
                continue;
            }
            // The city screen is built from the very intent the province screen sent, so its
            // extras arrive as the app passes them.
            CityActivity city = Robolectric.buildActivity(CityActivity.class, toCity.intent).setup().get();
            assertTrue(name, list(city).getAdapter().getItemCount() > 0);
        }

        // A city under 440000 with no districts: tapping it returns at once, with the city code
        // and no district name.
        CityActivity city = Robolectric.buildActivity(CityActivity.class, new Intent().putExtra("code", "440000")).setup().get();
        tap(city, "东莞市");
        // The city returns ProvinceActivity.RESULT_DATA as its result code, the constant also used
        // below as the request code.
        assertEquals(ProvinceActivity.RESULT_DATA, shadowOf(city).getResultCode());
        assertEquals("441900", shadowOf(city).getResultIntent().getStringExtra("cityCode"));
        assertFalse(shadowOf(city).getResultIntent().hasExtra("districtName"));
        assertNull(shadowOf(city).getNextStartedActivityForResult()); // no district screen
    }

    @Test
    public void theProvinceAndCityPickedSurviveTheirScreensBeingRecreated() {
        // The controllers are kept so the province and city screens can be recreated later.
        ActivityController<ProvinceActivity> provinces = Robolectric.buildActivity(ProvinceActivity.class).setup();
        tap(provinces.get(), "广东省");
        Intent toCity = shadowOf(provinces.get()).getNextStartedActivityForResult().intent;
        ActivityController<CityActivity> cities = Robolectric.buildActivity(CityActivity.class, toCity).setup();
        tap(cities.get(), "深圳市");
        Intent toDistrict = shadowOf(cities.get()).getNextStartedActivityForResult().intent;
        DistrictActivity district = Robolectric.buildActivity(DistrictActivity.class, toDistrict).setup().get();
        tap(district, "南山区");

        // the device turns while the district list is open: the screens below are made anew
        CityActivity city = cities.recreate().get();
        // recreate destroys and rebuilds each activity through saved state, so the picks made
        // before must come back from that state.
        ProvinceActivity province = provinces.recreate().get();
        // Results are delivered by hand, the district's into the new city and then the city's into
        // the new province, with RESULT_DATA as the request code.
        shadowOf(city).callOnActivityResult(CityActivity.RESULT_DATA, shadowOf(district).getResultCode(),
                shadowOf(district).getResultIntent());
        shadowOf(province).callOnActivityResult(ProvinceActivity.RESULT_DATA, shadowOf(city).getResultCode(),
                shadowOf(city).getResultIntent());
        // The province screen's result carries all five values, so both picks survived recreation.
        Intent picked = shadowOf(province).getResultIntent();
        assertEquals(List.of("广东省", "440000", "深圳市", "440300", "南山区"), Arrays.asList(picked.getStringExtra("provinceName"),
                picked.getStringExtra("provinceCode"), picked.getStringExtra("cityName"), picked.getStringExtra("cityCode"),
                picked.getStringExtra("districtName")));
    }

    /** From 我的, the profile form, filled from the server. */
    private static Activity profile(AppDriver app, MainActivity main) throws Exception {
        // Opens the form from the main screen's update button.
        main.findViewById(R.id.btn_me_update).performClick();
        Activity form = app.next(main);
        // The form loads from the server asynchronously; a non-empty name shows the load finished.
        AppDriver.await(() -> text(form, R.id.edit_update_name).length() > 0);
        return form;
    }

    /** Fills fields (id, text, ...), taps 保存 and waits for the dialog that says message. */
    private static void save(Activity form, String message, Object... fields) throws InterruptedException {
        // fields holds id/text pairs, so the loop steps by two; an odd count would index past the
        // end.
        for (int i = 0; i < fields.length; i += 2) {
            AppDriver.type(form.findViewById((Integer) fields[i]), (String) fields[i + 1]);
        }
        form.findViewById(R.id.btn_update_save).performClick();
        AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), message) != null);
        // Every message, whether a refusal or a success, is dismissed with 确认, so the next call
        // starts with no dialog open.
        AppDriver.click(AppDriver.dialogView(), "确认");
    }

    /** The picker screen's result goes back to the screen that opened it. */
    private static void handBack(Activity picked, Activity opener) {
        // The picker's own starting intent is passed so the opener's shadow matches it to the
        // request it made; the code and data are those the picker set when it finished.
        shadowOf(opener).receiveResult(picked.getIntent(), shadowOf(picked).getResultCode(), shadowOf(picked).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rv_list);
    }

    /** Binds each row as the list would and taps the one showing the name. */
    private static void tap(Activity activity, String name) {
        // row binds a new holder for every index, so the matching row is bound again for the
        // click.
        for (int i = 0; i < list(activity).getAdapter().getItemCount(); i++) {
            if (name.equals(row(activity, i).getText().toString())) {
                row(activity, i).performClick();
                return;
            }
        }
        // Reaching the end means no bound row showed the name.
        throw new AssertionError("no row " + name);
    }

    /** Taps row i; its name. */
    private static String tap(Activity activity, int i) {
        TextView row = row(activity, i);
        // The click goes to the freshly bound holder's name view, which carries whatever listener
        // the adapter set for position i.
        row.performClick();
        return row.getText().toString();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static TextView row(Activity activity, int i) {
        RecyclerView rv = list(activity);
        // View type 0 is assumed for every row; binding outside a layout fills the holder without
        // the RecyclerView showing it.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, i);
        return holder.itemView.findViewById(R.id.default_item_city_name_tv);
    }
}
