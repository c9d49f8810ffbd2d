package com.lanvaria.chongqingapp902978;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, under Robolectric: MainApplication is created from the manifest, the server stand-ins
 * start on this machine and the app's addresses point at them, the launcher activity starts from a
 * launcher intent, and each screen the code opens is shown with its visible texts. The user agrees
 * to the terms when the dialog asks.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.print = true;
            MainActivity main = app.launch();
            AppDriver.settle(2000);
            System.out.println("== MainActivity (after the network answered)\n" + AppDriver.texts(main.getWindow().getDecorView()));
        }
    }
}
