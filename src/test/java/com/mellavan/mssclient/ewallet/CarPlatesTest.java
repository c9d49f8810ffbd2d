/*
 * Tests the e-wallet plate screens against the e-wallet server in app.ewallet. Each test seeds
 * customers, oil products, brands, plates, parameters or device offers there, enters the wallet
 * home as one customer and drives the screens with taps, typed text and the picker dialog. Results
 * are checked in the server's records (plate fields, status, isdefault, confirmStatus) and on the
 * screens still open behind, which must refresh after each change. A tap by text climbs from the
 * matching view to the nearest ancestor with a click listener. A pick confirms the first value of
 * the dialog's wheel and returns all the values it listed.
 */
package com.mellavan.mssclient.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.MyCarNoInfo;
import com.mellavan.mssclient.constants.EW_Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.EWalletCars;
import server.EWalletCustomers;

/** The plates a customer keeps on the e-wallet server, added, edited, deleted and restored. */
@RunWith(RobolectricTestRunner.class)
public class CarPlatesTest {

    @Test
    public void aPlateAddedFromTheWalletHomeIsKeptAndShownThere() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000021", "赵六", 50000);
            // After this oil product is chosen on the form, the amount field is filled with 300.
            app.ewallet.cars.oil("50", "92", "92#汽油", 30000);
            // B11 names B1 where B1 names 0, and the brand wheel lists only B1's name while the
            // model wheel lists only B11's.
            app.ewallet.cars.brands.add(new EWalletCars.Brand("B1", "0", "大众"));
            app.ewallet.cars.brands.add(new EWalletCars.Brand("B11", "B1", "朗逸"));
            app.ewallet.cars.systemData.put("cardevice", Map.of("1", "ETC"));
            Activity home = app.enterEWallet(customer);
            // The add-plate row shows while the customer has no plates.
            AppDriver.await(() -> home.findViewById(R.id.rlo_add_carnum).getVisibility() == View.VISIBLE);

            home.findViewById(R.id.llo_right_arrow_carno).performClick();
            Activity plates = app.next(home);
            // The count goes from three before the bind to two after it; the two spaces match the
            // screen text exactly.
            AppDriver.await(() -> "您还可以添加  3个车牌".equals(text(plates, R.id.tv_can_add_carno_nunber)));
            plates.findViewById(R.id.rlo_title_right).performClick();
            Activity adding = app.next(plates);
            // The province prefix defaults to 渝 and goes in front of the typed number.
            AppDriver.await(() -> "渝".equals(text(adding, R.id.tv_carno_type)));
            // Typed in lower case, the number is saved as 渝A12345, so the form turns it into upper
            // case.
            AppDriver.type(adding.findViewById(R.id.et_car_no), "a12345");
            assertEquals(List.of("92#汽油"), pick(adding, R.id.tv_oil_type));
            // The amount is filled only after the oil is chosen, so the test waits for it.
            AppDriver.await(() -> "300".equals(text(adding, R.id.et_amount)));
            assertEquals("92#汽油", text(adding, R.id.tv_oil_type));
            assertEquals(List.of("大众"), pick(adding, R.id.tv_car_brand));
            assertEquals(List.of("朗逸"), pick(adding, R.id.tv_car_model));
            assertEquals("朗逸", text(adding, R.id.tv_car_model));

            // Opens the device screen; once it is confirmed, the form's device list becomes
            // visible.
            adding.findViewById(R.id.tv_add_ele_message).performClick();
            Activity device = app.next(adding);
            assertEquals(List.of("ETC"), pick(device, R.id.llo_choice_equipment));
            AppDriver.type(device.findViewById(R.id.et_equipment_no), "ETC0001");
            device.findViewById(R.id.btn_confirm).performClick();
            assertTrue(device.isFinishing());
            assertEquals(View.VISIBLE, adding.findViewById(R.id.rv_car_ee).getVisibility());

            adding.findViewById(R.id.btn_finish).performClick();
            AppDriver.await(adding::isFinishing);
            assertTrue(ShadowToast.showedToast("车牌绑定成功"));
            // The first plate on the server is the one just bound, because none existed before.
            EWalletCars.Plate plate = app.ewallet.cars.plates.get(0);
            assertEquals("渝A12345", plate.carNum);
            assertEquals(customer.userid, plate.userid);
            // preAmount is the 300 shown in the amount field; delta 0 requires the exact value.
            assertEquals(300, plate.preAmount, 0);
            assertEquals("朗逸", plate.carTypeName);
            // Device type 1 gets its name ETC from the cardevice entry seeded in systemData.
            assertEquals(Map.of("deviceType", "1", "deviceNo", "ETC0001", "deviceTypeName", "ETC"), plate.carDeviceList.get(0));
            // The plate list and the wallet home behind it both show the new plate without being
            // reopened.
            AppDriver.await(() -> AppDriver.find(plates.getWindow().getDecorView(), "渝A12345") != null);
            assertEquals("您还可以添加  2个车牌", text(plates, R.id.tv_can_add_carno_nunber));
            // Brand and model are joined by spaces, with a trailing space.
            assertNotNull(AppDriver.find(plates.getWindow().getDecorView(), "大众 朗逸 "));
            AppDriver.await(() -> AppDriver.find(home.findViewById(R.id.rv_carno), "渝A12345") != null);
            assertEquals(View.GONE, home.findViewById(R.id.rlo_add_carnum).getVisibility());
        }
    }

    @Test
    public void aPlateIsEditedDeletedAndRestoredFromTheWalletOverviewAndChosenForAnOrder() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000022", "钱七", 50000);
            // A plate seeded for the customer with oil 92 and amount 300.
            EWalletCars.Plate plate = app.ewallet.cars.plate(customer, "渝B23456", "92", "92#汽油", 300);
            Activity home = app.enterEWallet(customer);
            AppDriver.await(() -> AppDriver.find(home.findViewById(R.id.rv_carno), "渝B23456") != null);
            home.findViewById(R.id.llo_ewallet).performClick();
            Activity wallet = app.next(home);
            AppDriver.await(() -> "渝B23456".equals(text(wallet, R.id.tv_car_no)));

            wallet.findViewById(R.id.llo_addoil_preauthorization).performClick();
            Activity plates = app.next(wallet);
            AppDriver.await(() -> AppDriver.find(plates.getWindow().getDecorView(), "渝B23456") != null);
            row(plates, "渝B23456");
            Activity editing = app.next(plates);
            assertEquals("渝B23456", text(editing, R.id.tv_edit_carno));
            // Toggling default sets isdefault to 1 on the server, and the list then adds 【默认】 to
            // the number.
            editing.findViewById(R.id.switch_car_default).performClick();
            editing.findViewById(R.id.btn_finish).performClick();
            AppDriver.await(editing::isFinishing);
            assertTrue(ShadowToast.showedToast("编辑成功"));
            assertEquals(1, plate.isdefault);
            AppDriver.await(() -> AppDriver.find(plates.getWindow().getDecorView(), "渝B23456【默认】") != null);

            row(plates, "渝B23456【默认】");
            Activity deleting = app.next(plates);
            AppDriver.click(deleting.getWindow().getDecorView(), "删除");
            // bt_create is the dialog button that confirms the delete; status 1 marks the plate
            // deleted, and restoring sets it back to 0.
            AppDriver.dialogView().findViewById(R.id.bt_create).performClick();
            AppDriver.await(() -> plate.status == 1 && plates.findViewById(R.id.llo_empty_page).getVisibility() == View.VISIBLE);
            AppDriver.await(() -> AppDriver.find(plates.findViewById(R.id.rv_car), "渝B23456【默认】") == null);
            // With its only plate deleted, the wallet overview shows the add prompt in place of a
            // number.
            AppDriver.await(() -> "去添加".equals(text(wallet, R.id.tv_car_no)));

            AppDriver.click(plates.getWindow().getDecorView(), "查看可恢复车牌");
            Activity deleted = app.next(plates);
            AppDriver.await(() -> AppDriver.find(deleted.getWindow().getDecorView(), "渝B23456") != null);
            // The deleted list shows the time as yyyy-MM-dd HH:mm:ss followed by a line break; the
            // pattern accepts any digits there.
            assertTrue(AppDriver.texts(deleted.getWindow().getDecorView()).matches("(?s).*删除时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n.*"));
            row(deleted, "渝B23456");
            deleted.findViewById(R.id.btn_recover_carno).performClick();
            AppDriver.dialogView().findViewById(R.id.bt_create).performClick();
            AppDriver.await(deleted::isFinishing);
            assertTrue(ShadowToast.showedToast("恢复车牌成功"));
            assertEquals(0, plate.status);
            AppDriver.await(() -> "渝B23456".equals(text(wallet, R.id.tv_car_no)));

            // the shop's order form picks a plate (DaoCheShopFillOrderActivity's intent)
            Activity choosing = app.show(new Intent(home, MyCarNoActivity.class)
                    .putExtra(MyCarNoActivity.IS_CHOOSE_VEHICLE_FLAG, true));
            AppDriver.await(() -> AppDriver.find(choosing.getWindow().getDecorView(), "渝B23456") != null);
            row(choosing, "渝B23456");
            // The tapped plate comes back with RESULT_OK as a MyCarNoInfo under VEHICLE_INFO.
            assertEquals(Activity.RESULT_OK, shadowOf(choosing).getResultCode());
            assertEquals("渝B23456", ((MyCarNoInfo) shadowOf(choosing)
                    .getResultIntent().getParcelableExtra(MyCarNoActivity.VEHICLE_INFO)).getCarNum());
        }
    }

    @Test
    public void theWalletHomeChoosesAmongThePlatesLeftWhenAnotherIsDeleted() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000025", "吴十", 50000);
            EWalletCars.Plate first = app.ewallet.cars.plate(customer, "渝F11111", "92", "92#汽油", 300);
            app.ewallet.cars.plate(customer, "渝F22222", "92", "92#汽油", 300);
            Activity home = app.enterEWallet(customer);
            RecyclerView rows = home.findViewById(R.id.rv_carno);
            // Both plates must be in the adapter before the list scrolls to the second.
            AppDriver.await(() -> rows.getAdapter().getItemCount() == 2);
            // The scroll lays out the second row so its text can be found and tapped.
            rows.scrollToPosition(1);
            AppDriver.settle(100);
            // The second plate is tapped on the home; deleting the first must then leave that one
            // highlighted.
            row(home, "渝F22222");
            home.findViewById(R.id.llo_right_arrow_carno).performClick();
            Activity plates = app.next(home);
            AppDriver.await(() -> AppDriver.find(plates.getWindow().getDecorView(), "渝F11111") != null);
            row(plates, "渝F11111");
            Activity deleting = app.next(plates);
            AppDriver.click(deleting.getWindow().getDecorView(), "删除");
            AppDriver.dialogView().findViewById(R.id.bt_create).performClick();
            // The home list drops to one row once the server marks the first plate deleted.
            AppDriver.await(() -> first.status == 1 && rows.getAdapter().getItemCount() == 1);
            AppDriver.settle(300);
            // The remaining plate's text is drawn in opaque red, 0xFFFF0000.
            assertEquals(0xFFFF0000, ((TextView) AppDriver.find(rows, "渝F22222")).getCurrentTextColor());
        }
    }

    @Test
    public void aPlateACarDeviceOffersIsAddedWithTheDeviceOnceTheCustomerAgrees() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000023", "孙八", 50000);
            // The unionid ties this customer to the device offer created below.
            customer.unionid = "UN" + customer.userid;
            // With is_smartdevice_confirm at 1, tapping the add row first shows the device offer
            // in a dialog.
            app.ewallet.params.put("is_smartdevice_confirm", "1");
            app.ewallet.cars.oil("50", "92", "92#汽油", 20000);
            // Offer BD1 for the customer's unionid proposes plate 渝C34567 with device BD0001, type
            // 2.
            EWalletCars.Confirm offer = new EWalletCars.Confirm("BD1", customer.unionid, "渝C34567", "BD0001", "2", "北斗");
            app.ewallet.cars.confirms.add(offer);
            Activity home = app.enterEWallet(customer);
            AppDriver.await(() -> home.findViewById(R.id.rlo_add_carnum).getVisibility() == View.VISIBLE);

            home.findViewById(R.id.rlo_add_carnum).performClick();
            Activity later = app.next(home);
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "下次提醒") != null);
            assertTrue(text(AppDriver.dialogView(), R.id.tv_message).contains("渝C34567"));
            // Putting the offer off is sent to the server with REQUEST_DO_CARCONFIRM and sets
            // confirmStatus to 2; binding the plate later sets it to 1.
            AppDriver.click(AppDriver.dialogView(), "下次提醒");
            AppDriver.await(() -> app.ewallet.last(EW_Constant.REQUEST_DO_CARCONFIRM) != null);
            assertEquals(2, offer.confirmStatus);
            // The screen opened behind the put-off dialog is closed by hand, so the next tap
            // starts a new one.
            later.finish();

            home.findViewById(R.id.rlo_add_carnum).performClick();
            Activity adding = app.next(home);
            AppDriver.await(() -> AppDriver.dialogView() != null && AppDriver.dialogView().findViewById(R.id.tv_open) != null);
            AppDriver.dialogView().findViewById(R.id.tv_open).performClick();
            // The first tap only gives the toast; the agreement must be ticked before tv_open goes
            // on.
            assertTrue(ShadowToast.showedToast("请阅读并同意《第三方无感加油用户协议》"));
            AppDriver.dialogView().findViewById(R.id.llo_agree_xieyi).performClick();
            AppDriver.dialogView().findViewById(R.id.tv_open).performClick();
            // The offered plate is filled in without 渝, which stays in the province field.
            assertEquals("C34567", text(adding.getWindow().getDecorView(), R.id.et_car_no));
            pick(adding, R.id.tv_oil_type);
            // The 20000 given to this oil shows as 200, just as 30000 showed as 300 in the first
            // test.
            AppDriver.await(() -> "200".equals(text(adding.getWindow().getDecorView(), R.id.et_amount)));
            adding.findViewById(R.id.btn_finish).performClick();
            AppDriver.await(() -> offer.confirmStatus == 1);
            EWalletCars.Plate plate = app.ewallet.cars.plates.get(0);
            assertEquals("渝C34567", plate.carNum);
            assertEquals(Map.of("deviceType", "2", "deviceNo", "BD0001", "deviceTypeName", "北斗"), plate.carDeviceList.get(0));
        }
    }

    @Test
    public void theFormAndTheServerRefuseAPlateThatCannotBeSaved() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000024", "周九", 50000);
            EWalletCustomers.Customer other = app.ewallet.customers.open("CQSY", "other", "13900000024");
            // Another customer already holds 渝D45678, so the server refuses this bind and keeps
            // its one plate.
            app.ewallet.cars.plate(other, "渝D45678", "92", "92#汽油", 100);
            // This oil's last value is 0, so picking it leaves the amount empty and the form asks
            // for one.
            app.ewallet.cars.oil("50", "95", "95#汽油", 0);
            Activity home = app.enterEWallet(customer);
            AppDriver.await(() -> home.findViewById(R.id.rlo_add_carnum).getVisibility() == View.VISIBLE);
            home.findViewById(R.id.rlo_add_carnum).performClick();
            Activity adding = app.next(home);
            View finish = adding.findViewById(R.id.btn_finish);
            finish.performClick();
            assertTrue(ShadowToast.showedToast("请输入车牌号码"));
            AppDriver.type(adding.findViewById(R.id.et_car_no), "D4567");
            finish.performClick();
            assertTrue(ShadowToast.showedToast("请选择油品型号"));
            pick(adding, R.id.tv_oil_type);
            finish.performClick();
            assertTrue(ShadowToast.showedToast("请输入单次最大加油金额"));
            AppDriver.type(adding.findViewById(R.id.et_amount), "0");
            finish.performClick();
            assertTrue(ShadowToast.showedToast("单次最大加油金额不能为0元"));
            // A lone dot counts as no amount and gives the same prompt as an empty field; the
            // latest toast is read because showedToast would also match the earlier one.
            AppDriver.type(adding.findViewById(R.id.et_amount), ".");
            finish.performClick();
            assertEquals("请输入单次最大加油金额", ShadowToast.getTextOfLatestToast());
            AppDriver.type(adding.findViewById(R.id.et_amount), "200");
            finish.performClick();
            // D4567 has five characters after the prefix and fails the ordinary plate check;
            // D45678 passes it and reaches the server.
            assertTrue(ShadowToast.showedToast("不符合普通车牌号规范"));
            AppDriver.type(adding.findViewById(R.id.et_car_no), "D45678");
            finish.performClick();
            AppDriver.await(() -> ShadowToast.showedToast("车牌渝D45678已被绑定"));
            assertEquals(1, app.ewallet.cars.plates.size());

            // a year's plates added: no more can be
            app.ewallet.params.put("carbind_num", "1");
            app.ewallet.cars.plate(customer, "渝E56789", "95", "95#汽油", 100);
            Activity full = app.show(new Intent(home, MyCarNoActivity.class));
            AppDriver.await(() -> "您还可以添加  0个车牌".equals(text(full.getWindow().getDecorView(), R.id.tv_can_add_carno_nunber)));
            assertEquals(View.GONE, full.findViewById(R.id.rlo_title_right).getVisibility());

            // With the server stopped, the list's request fails and the exception text is shown as
            // a toast.
            app.ewallet.stop();
            app.show(new Intent(home, MyCarNoActivity.class));
            AppDriver.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("java.net.ConnectException"));
        }
    }

    /** Taps the list row (or other view that takes taps) around the text shown. */
    public static void row(Activity activity, String text) throws InterruptedException {
        // find gives the view showing the text, and the loop climbs its parents until one has a
        // click listener, so a text inside a row taps the whole row.
        View view = AppDriver.find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.settle(100);
    }

    /** Opens the picker a view opens and takes its first choice; answers the names its wheel shows. */
    public static List<String> pick(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        // The picker is ready once its dialog holds btn_sure.
        AppDriver.await(() -> AppDriver.dialogView() != null && AppDriver.dialogView().findViewById(R.id.btn_sure) != null);
        ViewGroup content = AppDriver.dialogView().findViewById(R.id.llo_content);
        // Only the first child of llo_content, the first wheel, is read; its displayed values are
        // the choices offered.
        List<String> shown = Arrays.asList(((NumberPicker) content.getChildAt(0)).getDisplayedValues());
        // Confirming without turning the wheel takes its current value, the first choice.
        AppDriver.dialogView().findViewById(R.id.btn_sure).performClick();
        AppDriver.settle(100);
        return shown;
    }

    /**
     * Searching from the decor view finds ids anywhere in the window.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
