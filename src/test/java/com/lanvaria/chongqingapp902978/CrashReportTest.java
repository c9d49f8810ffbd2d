package com.lanvaria.chongqingapp902978;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.KeyEvent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sapcis.protobuf.app.SapcisApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The crash report: with storage and phone state granted, an uncaught exception is written to the
 * crash file, and the next start sends it packed and framed over the socket to the crash-report
 * server; the file goes once the server has answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CrashReportTest.GrantedApplication.class)
public class CrashReportTest {

    /** The app as it starts after the user granted what the home page asked for on an earlier run. */
    public static class GrantedApplication extends MainApplication {
        @Override
        public void onCreate() {
            shadowOf(this).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            super.onCreate();
        }
    }

    @Test
    public void aCrashIsSentAtTheNextStartAndItsFileRemoved() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.launch();
            File crashFile = crash();
            app.launch();
            AppDriver.await(() -> !crashFile.exists() && !app.crash.reports.isEmpty());

            assertEquals(1, app.crash.reports.size());
            SapcisApp.AndroidCrashReport report = app.crash.reports.get(0);
            assertTrue(report.getCrashid(), report.getCrashid().startsWith("chongqing-1.5.6-"));
            assertTrue(report.getCrashcontent().toStringUtf8().contains("IllegalStateException: 油卡余额解析失败"));
        }
    }

    @Test
    public void withTheServerDownTheFileIsKept() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.launch();
            File crashFile = crash();
            app.crash.close();
            MainActivity main = app.launch();
            AppDriver.settle(2000);

            assertTrue(crashFile.exists());
            assertTrue(app.crash.reports.isEmpty());
            // the user leaves the app
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(main.isFinishing());
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        }
    }

    @Test
    public void aServerThatHangsUpWithoutAnAnswerLeavesTheFile() throws Exception {
        try (AppDriver app = new AppDriver(); ServerSocket hangsUp = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            app.launch();
            File crashFile = crash();
            MainActivity.CRASH_PORT = hangsUp.getLocalPort();
            app.launch();
            try (Socket socket = hangsUp.accept()) {
                socket.shutdownOutput();
                AppDriver.settle(2000);
            }

            assertTrue(crashFile.exists());
        }
    }

    /** A worker thread of the app throws and nothing catches it; the crash file it left. */
    private static File crash() throws InterruptedException {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("油卡余额解析失败");
        }, "worker");
        worker.start();
        worker.join();
        File crashFile = ExceptionCrashHandler.getInstance().getCrashFile();
        assertTrue(crashFile.exists());
        return crashFile;
    }
}
