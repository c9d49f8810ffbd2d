/*
 * Drives the settings screen reached from btn_meConfig and the upgrade offered at launch. Results
 * are checked on the screen, in the host's records, in push state and in the UserInfoBean row kept
 * in Realm. Two helpers play the system's parts: checkForUpdates answers the storage permission
 * request that tapping 检查更新 starts, and download copies the last queued DownloadManager request
 * from its URL into its destination, then broadcasts completion. The upgrade tests keep the order
 * release, launch or check, confirm, then download, because download serves only the request
 * queued last.
 */
package com.telbelix.view.set;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.db.UserInfoBean;
import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.MainActivity;
import com.lanvaria.chongqingapp902978.R;
import com.ui.WelcomeAgreeDialog;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import server.HostAccounts;

/**
 * The settings screen from 我的 (clear cache, licence, about, log out, check for updates) and
 * the upgrade the start offers: the APK the host stand-in holds is downloaded and handed to the
 * installer.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * The two permissions checkForUpdates reports as granted; their order pairs with the two-entry
     * results array it sends.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};

    /**
     * Logout must empty the account's device list on the host, disable push and clear isLogin,
     * while the Realm row keeps the acctNo.
     */
    @Test
    public void settingsClearTheCacheShowTheLicenceAndAboutAndLogOut() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000005", "", "secret5", "钱七");
            // Set before the first login so that the second launch below can log in without the
            // form.
            app.remember = true;
            app.login(app.launch(), "13800000005", "secret5");
            MainActivity main = app.launch(); // the next start logs in by itself and binds push again
            // The second start's push binding is done once the host lists this device's
            // equipmentId; logout later must empty that list.
            AppDriver.await(() -> account.devices.contains(StorageHelper.equipmentId));
            File cached = new File(main.getCacheDir(), "page.html");
            // A 2048-byte file gives the cache a size to clear; after the confirmed clear, the
            // file is gone and the size label reads 0.0B.
            Files.write(cached.toPath(), new byte[2048]);
            main.findViewById(R.id.btn_meConfig).performClick();
            Activity settings = app.next(main);

            settings.findViewById(R.id.linear_setting_clear).performClick();
            AppDriver.click(AppDriver.dialogView(), "确认");
            assertFalse(cached.exists());
            assertEquals("0.0B", ((TextView) settings.findViewById(R.id.text_set_cache)).getText().toString());

            settings.findViewById(R.id.linear_setting_lic).performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof WelcomeAgreeDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_welcome_agree).performClick();
            settings.findViewById(R.id.linear_setting_aboutUs).performClick();
            assertTrue(app.next(settings) instanceof AboutUsActivity);

            settings.findViewById(R.id.btn_logout).performClick();
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "登出成功") != null);
            assertTrue(account.devices.isEmpty());
            assertFalse(StorageHelper.isLogin);
            assertFalse(PushManager.isPushEnabled(main));
            try (Realm realm = Realm.getDefaultInstance()) {
                UserInfoBean stored = realm.where(UserInfoBean.class).findFirst();
                assertFalse(stored.isLogin());
                assertEquals(account.acctNo, stored.getAcctNo()); // the account is kept for the next login
            }
        }
    }

    /**
     * The upgrade found at launch is downloaded into the public Downloads folder and opened with
     * an ACTION_VIEW intent for the APK type through the app's fileprovider authority. 下次直接安装 is
     * stored in Realm, so the next start installs the same file without queuing a second download.
     */
    @Test
    public void theOfferedUpgradeDownloadsTheApkAndOpensTheInstaller() throws Exception {
        try (AppDriver app = new AppDriver()) {
            byte[] apk = {'P', 'K', 3, 4};
            // Published before launch so the start's check finds it; the last argument is the
            // exact content the downloaded file must hold.
            app.host.content.release("1.6.0", "修复已知问题", "chongqing-1.6.0", apk);
            Application application = RuntimeEnvironment.getApplication();
            // Granted up front so the start asks for nothing before offering the upgrade.
            shadowOf(application).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_PHONE_STATE);
            // as on a device, the public folders are in the external storage (Robolectric keeps them apart)
            ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
            app.launch();
            // The dialog is found by its release note, and 下次直接安装 is ticked before 立即更新 starts the
            // download.
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "修复已知问题") != null);
            AppDriver.click(AppDriver.dialogView(), "下次直接安装");
            AppDriver.click(AppDriver.dialogView(), "立即更新");
            try (Realm realm = Realm.getDefaultInstance()) {
                assertTrue(realm.where(UserInfoBean.class).findFirst().isUpdateDirectly());
            }

            download(application);
            // The file name is the release's file name with .apk appended, in the Downloads folder
            // the request was queued to.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "chongqing-1.6.0.apk");
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
            Intent install = shadowOf(application).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.lanvaria.chongqingapp902978.fileprovider", install.getData().getAuthority());

            app.launch(); // 下次直接安装: the next start installs the APK it has, without downloading again
            AppDriver.click(AppDriver.dialogView(), "立即安装");
            assertEquals(Intent.ACTION_VIEW, shadowOf(application).getNextStartedActivity().getAction());
            // One request in total: the second start reused the file rather than downloading
            // again.
            assertEquals(1, shadowOf(application.getSystemService(DownloadManager.class)).getRequestCount());
        }
    }

    /**
     * With no release the check says there is none, and with one it offers v1.6.0. If the host
     * then closes, the download fails and no installer opens. A later check fails with the network
     * message, and logout still ends logged out with push off.
     */
    @Test
    public void checkingForUpdatesAndLoggingOutWhenTheServerFails() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.host.accounts.open("1", "13800000006", "", "secret6", "孙八");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_PHONE_STATE);
            MainActivity main = app.launch();
            app.login(main, "13800000006", "secret6");
            main.findViewById(R.id.btn_meConfig).performClick();
            SettingActivity settings = (SettingActivity) app.next(main);
            // The settings screen shows its version label followed by V1.5.6.
            assertNotNull(AppDriver.find(settings.getWindow().getDecorView(), settings.getString(R.string.me_about_version) + " V1.5.6"));

            checkForUpdates(settings);
            assertNotNull(AppDriver.find(AppDriver.dialogView(), "当前无新版本"));
            AppDriver.click(AppDriver.dialogView(), "确认");

            app.host.content.release("1.6.0", "修复已知问题", "chongqing-1.6.0", new byte[]{1});
            checkForUpdates(settings);
            assertNotNull(AppDriver.find(AppDriver.dialogView(), "当前有新版本:v1.6.0"));
            AppDriver.click(AppDriver.dialogView(), "升级");
            // Closing the host after 升级 makes the queued download fail inside download.
            app.host.close();
            download(RuntimeEnvironment.getApplication()); // the download fails: no installer opens
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

            checkForUpdates(settings);
            assertNotNull(AppDriver.find(AppDriver.dialogView(), "更新失败,请检查网络连接"));
            AppDriver.click(AppDriver.dialogView(), "确认");

            settings.findViewById(R.id.btn_logout).performClick(); // the device can't be unregistered
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "登出成功") != null);
            assertFalse(PushManager.isPushEnabled(settings));
            try (Realm realm = Realm.getDefaultInstance()) {
                assertFalse(realm.where(UserInfoBean.class).findFirst().isLogin());
            }
        }
    }

    /** Taps 检查更新; on the system's permission screen the user allows storage. */
    private static void checkForUpdates(SettingActivity settings) throws Exception {
        // Tapping starts the system permission screen; its Intent is taken from the
        // started-activity queue and answered with RESULT_OK, both STORAGE permissions granted.
        settings.findViewById(R.id.linear_setting_update).performClick();
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
        // The wait ends on a dialog other than a WelcomeAgreeDialog, so an open licence dialog
        // alone cannot satisfy it.
        AppDriver.await(() -> AppDriver.dialogView() != null && !(ShadowDialog.getLatestDialog() instanceof WelcomeAgreeDialog));
    }

    /** Plays the system's download service: fetches the last queued request into its destination and reports it done. */
    private static void download(Application application) throws Exception {
        ShadowDownloadManager downloads = shadowOf(application.getSystemService(DownloadManager.class));
        long id = downloads.getRequestCount() - 1; // ids count from 0
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
        // The request URI is read as a plain URL and copied over any earlier file at the
        // destination path.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, new File(request.getDestination().getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException failed) {
            // the download fails: nothing is written
        }
        // The completion broadcast is sent even after a failed fetch, so the app gets its signal
        // with nothing written, as the failing-download check needs; the settle lets the receiver
        // run.
        application.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppDriver.settle(100);
    }
}
