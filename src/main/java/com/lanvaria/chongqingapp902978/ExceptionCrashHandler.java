/*
 * A singleton uncaught-exception handler writes a text report (time, device, thread name and stack
 * trace) to a file and then passes the exception on to the handler that was installed before it.
 * init must run first, since it stores the context needed to find the file path and installs the
 * handler. getCrashFile resolves the path, under the external "crash" folder or internal files as
 * a fallback, and removeCrashFile deletes the report.
 */
package com.lanvaria.chongqingapp902978;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 崩溃日志：未捕获的异常写入 crash 文件（设备信息 + 堆栈），再交给系统默认处理。
 * MainActivity uploads the file on the next start and removes it once the server has it.
 */
public class ExceptionCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String CRASH_FILE = "crash.log";
    private static ExceptionCrashHandler instance;
    private Context mContext;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private ExceptionCrashHandler() {
    }

    public static synchronized ExceptionCrashHandler getInstance() {
        if (instance == null) {
            instance = new ExceptionCrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context, so holding it does not keep an activity alive.
        mContext = context.getApplicationContext();
        // Without this check, a repeated init would store this handler as its own default, and
        // uncaughtException would then call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * The crash file (it may not exist); before init, an empty path.
     */
    public File getCrashFile() {
        if (mContext == null) {
            return new File("");
        }
        // getExternalFilesDir returns null when shared storage is unavailable, which is why the
        // internal files directory is the fallback.
        File dir = mContext.getExternalFilesDir("crash");
        return new File(dir != null ? dir : mContext.getFilesDir(), CRASH_FILE);
    }

    public void removeCrashFile() {
        File file = getCrashFile();
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // FileWriter opened without append overwrites the file, so only the latest crash is kept;
        // a failed write is caught, so the exception is still passed on below.
        try (PrintWriter writer = new PrintWriter(new FileWriter(getCrashFile()))) {
            writer.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                    + " (SDK " + Build.VERSION.SDK_INT + ")");
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passing the exception on lets the earlier handler end the process as usual;
        // defaultHandler is null when no handler was set before init.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
