/*
 * Drives the card application screens against the host each AppDriver starts, and checks what the
 * host stores and what the status query shows. Both tests follow one order: open an account and
 * reach the apply screen, save a picture to MediaStore with photo, pick it as the front and back
 * ID photo with pick, fill the form with fill, then submit and confirm the prompt. The second test
 * then closes the host to reach the network-failure prompts, and feeds a permission result
 * straight into the activity. FileImageDecoder is installed for the whole class through @Config,
 * so the picked pictures can be shown in the ImageViews.
 */
package com.telbelix.view.oilcard;

import static com.telbelix.view.oilcard.OilCardMenuTest.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.MainActivity;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.view.applycard.ApplyCardActivity;
import com.telbelix.view.applycard.ApplyCardQueryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import server.HostAccounts;
import server.HostCards;
import server.HostContent;

/** Applying for a card with ID photos from the gallery, compressed by the app, then its status. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ApplyCardTest.FileImageDecoder.class)
public class ApplyCardTest {
    /**
     * An 18-character ID number ending in X that the apply form accepts. fill types it, and the
     * first test expects it back in the stored application.
     */
    private static final String ID_NO = "11010519491231002X";

    @Test
    public void anApplicationWithItsPhotosIsKeptAndItsStatusQueried() throws Exception {
        // try-with-resources closes the driver even when an assertion fails.
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000060", "", "pw60", "卫六");
            OilCardMenuActivity menu = OilCardMenuTest.menu(app, account);
            menu.findViewById(R.id.linear_oilcard_apply).performClick();
            Activity applyMenu = app.next(menu);
            applyMenu.findViewById(R.id.btn_toApply).performClick();
            Activity apply = app.next(applyMenu);

            // The saved picture is 2560 by 1920, and the host must receive 1280 by 960. Each side
            // is halved, the 4:3 shape is kept, and the result arrives as JPEG bytes.
            photo(2560, 1920);
            pick(app, apply, R.id.image_applycard_front);
            pick(app, apply, R.id.image_applycard_oppo);
            fill(apply, "卫六", "13800000060");
            apply.findViewById(R.id.btn_apply).performClick();
            confirm("预约申请成功");
            assertTrue(apply.isFinishing());

            // Index 0 works because this host has received only this one application.
            HostCards.Application application = app.host.cards.applications.get(0);
            assertEquals(account.acctNo, application.fields.get("acctNo"));
            assertEquals("卫六", application.fields.get("name"));
            assertEquals(ID_NO, application.fields.get("idNo"));
            // The front and back images go through the same size and format checks.
            for (byte[] sent : List.of(application.frontImg, application.oppositeImg)) {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(sent));
                assertEquals(1280, image.getWidth());
                assertEquals(960, image.getHeight());
                assertTrue(sent[0] == (byte) 0xFF && sent[1] == (byte) 0xD8); // a JPEG
            }

            // The query screen opens from the same apply menu, which is still under the finished
            // apply screen.
            applyMenu.findViewById(R.id.btn_toApplyQuery).performClick();
            Activity query = app.next(applyMenu);
            AppDriver.type(query.findViewById(R.id.edit_phoneNo), "13800000060");
            query.findViewById(R.id.typeface_search).performClick();
            // The status arrives asynchronously, so the test polls until the status text reads the
            // pending state rather than reading it once.
            AppDriver.await(() -> "预约申请中".contentEquals(((TextView) query.findViewById(R.id.text_result_status)).getText()));
            // The time shown must equal the time the host stored with the application.
            assertEquals(application.time, ((TextView) query.findViewById(R.id.text_result_time)).getText().toString());
            assertEquals("无", ((TextView) query.findViewById(R.id.text_result_msg)).getText().toString());
        }
    }

    @Test
    public void missingFieldsARepeatedApplicationAndAStoppedServer() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000061", "", "pw61", "蒋七");
            MainActivity main = OilCardMenuTest.login(app, account);
            Activity apply = app.show(new Intent(main, ApplyCardActivity.class));
            // Submitting the empty form stops at the first check, the missing name.
            apply.findViewById(R.id.btn_apply).performClick();
            confirm("请输入姓名");
            fill(apply, "蒋七", "13800000061");
            // This ID differs from ID_NO only in its last character, and the app rejects it as
            // badly formed. Typing ID_NO next lets validation move on to the missing front photo.
            AppDriver.type(apply.findViewById(R.id.edit_apply_id), "110105194912310021");
            apply.findViewById(R.id.btn_apply).performClick();
            confirm("身份证格式错误");
            AppDriver.type(apply.findViewById(R.id.edit_apply_id), ID_NO);
            apply.findViewById(R.id.btn_apply).performClick();
            confirm("请选择身份证正面照");

            // A smaller 800 by 600 picture is saved once. Every later pick, including those on the
            // second screen, selects it from the gallery.
            photo(800, 600);
            pick(app, apply, R.id.image_applycard_front);
            pick(app, apply, R.id.image_applycard_oppo);
            apply.findViewById(R.id.btn_apply).performClick();
            confirm("预约申请成功");
            // A second apply screen with the same ID and phone is refused while the first
            // application is pending, so the host still holds one application.
            Activity again = app.show(new Intent(main, ApplyCardActivity.class));
            pick(app, again, R.id.image_applycard_front);
            pick(app, again, R.id.image_applycard_oppo);
            fill(again, "蒋七", "13800000061");
            again.findViewById(R.id.btn_apply).performClick();
            confirm("该身份证或手机号已有预约申请中的办卡记录，不能再申请");
            assertEquals(1, app.host.cards.applications.size());

            Activity query = app.show(new Intent(main, ApplyCardQueryActivity.class));
            // Ten digits is neither an 11-digit phone nor an 18-character ID, so the query screen
            // refuses the number itself.
            AppDriver.type(query.findViewById(R.id.edit_phoneNo), "1380000006");
            query.findViewById(R.id.typeface_search).performClick();
            confirm("请输入11位手机号或者18位身份证号");
            // A valid phone with no application gets the no-record text in the result area rather
            // than a prompt.
            AppDriver.type(query.findViewById(R.id.edit_phoneNo), "13900000061");
            query.findViewById(R.id.typeface_search).performClick();
            AppDriver.await(() -> "无申请记录".contentEquals(((TextView) query.findViewById(R.id.text_result_error)).getText()));

            // Closing the host makes the next submit and the next query fail. The second apply
            // screen still holds its photos and fields, so its submit gets past validation to the
            // network.
            app.host.close();
            again.findViewById(R.id.btn_apply).performClick();
            confirm("提交失败,请检查网络连接");
            query.findViewById(R.id.typeface_search).performClick();
            confirm("查询失败,请检查网络");

            // only reading the pictures is refused: the prompt names storage
            ((ApplyCardActivity) again).onRequestPermissionsResult(100, new String[3], new int[]{PackageManager.PERMISSION_GRANTED,
                    PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
            // The expected message is the storage hint string placed between the fixed prefix and
            // suffix.
            assertEquals("当前无" + again.getString(R.string.permission_write_external_hint) + ",请先开启权限",
                    ((TextView) AppDriver.dialogView().findViewById(android.R.id.message)).getText().toString());
        }
    }

    /** A picture of the given size saved to the device's pictures (MediaStore), with camera and storage granted. */
    private static void photo(int width, int height) throws Exception {
        // The permissions are granted on the application itself, so every activity the test opens
        // sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "id.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // insert returns the new row's Uri, and querying its DATA column gives the file path the
        // provider assigned to it.
        Uri saved = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor picture = resolver.query(saved, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // The query is for a single row's Uri, so one moveToNext reaches that row.
            picture.moveToNext();
            File file = new File(picture.getString(0));
            // The directory behind the path may not exist yet in the test's file system, so it is
            // created before the write.
            file.getParentFile().mkdirs();
            // The bytes written are a PNG of the requested size, matching the MIME type stored in
            // the row.
            Files.write(file.toPath(), HostContent.png(width, height, Color.ORANGE));
        }
    }

    /** Taps an ID photo and picks the picture in the gallery; waits until the compressed copy shows. */
    private static void pick(AppDriver app, Activity apply, int imageId) throws Exception {
        ImageView image = apply.findViewById(imageId);
        // The drawable is kept from before the click. The wait below ends only once the view shows
        // a different one, the compressed copy.
        Drawable placeholder = image.getDrawable();
        image.performClick();
        // app.next returns the gallery screen the click opened, and its grid is found by walking
        // that screen's views.
        grid(app.next(apply).getWindow().getDecorView()).performItemClick(null, 1, 1); // the first cell is the camera
        AppDriver.await(() -> image.getDrawable() != placeholder);
    }

    /**
     * Depth-first search from root that returns the first GridView met, finishing each child's
     * whole subtree before trying the next child. For a view that is not a ViewGroup the loop
     * condition fails at once, and null comes back when no GridView is found.
     */
    private static GridView grid(View root) {
        if (root instanceof GridView) {
            return (GridView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            GridView found = grid(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Types the name, phone and ID the tests check, plus an empty email and a fixed address, and
     * ticks the check box. After two picks, a submit then has nothing left to reject.
     */
    private static void fill(Activity apply, String name, String phone) {
        AppDriver.type(apply.findViewById(R.id.edit_apply_name), name);
        AppDriver.type(apply.findViewById(R.id.edit_apply_phone), phone);
        AppDriver.type(apply.findViewById(R.id.edit_apply_email), "");
        AppDriver.type(apply.findViewById(R.id.edit_apply_id), ID_NO);
        AppDriver.type(apply.findViewById(R.id.edit_apply_address), "重庆市渝中区示例路1号");
        ((CompoundButton) apply.findViewById(R.id.check_accremenber)).setChecked(true);
    }

    /**
     * Robolectric 4.18's ImageDecoder shadow can't decode from a file descriptor, which
     * ImageView.setImageURI(file) takes to show a photo: this one reads the file's bytes and decodes those.
     */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        /**
         * Applies only from API 34 up. Below that, ShadowImageDecoder's own behaviour stays in
         * place.
         */
        @Implementation(minSdk = 34)
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
                throws IOException {
            byte[] data = new FileInputStream(fd).readAllBytes(); // the caller closes the descriptor
            // Hands the bytes to the byte-array overload with offset 0 and the full length, so the
            // file decodes like an in-memory image.
            return nCreate(data, 0, data.length, preferAnimation, src);
        }
    }
}
