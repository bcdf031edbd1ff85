/*
 * Captures the default uncaught-exception handler when constructed, then for each uncaught
 * throwable logs it, writes it to crash.log in the Cocos2d-x writable directory unless it is an
 * OutOfMemoryError, and forwards it to the captured handler. The forwarding target and the log
 * path are both fixed at construction, so later changes to the default handler are not followed.
 */
package com.cyvebex.tool;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxHelper;

public class CrashProtectionUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler defaultUEH;
    private final String crashLogPath;

    public CrashProtectionUncaughtExceptionHandler() {
        defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        crashLogPath = Cocos2dxHelper.getCocos2dxWritablePath() + "/crash.log";
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Writing the file needs new strings and buffers, which an exhausted heap may not supply,
        // so this path only logs.
        if (throwable instanceof OutOfMemoryError) {
            Log.e("CrashProtection", "Uncaught exception", throwable);
            // 内存不足时只打印信息，不写log，直接交给默认处理程序。
            defaultUEH.uncaughtException(thread, throwable);
        } else {
            // 其他异常先保存log，再交给默认处理程序。
            Log.e("CrashProtection", "Uncaught exception", throwable);
            saveCrashLog(throwable);

            // 调用默认处理程序
            defaultUEH.uncaughtException(thread, throwable);
        }
    }


    private void saveCrashLog(Throwable throwable) {
        File file = new File(crashLogPath);
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, false); // 覆盖已有的log
            // Layout is a fixed first line, then the throwable's toString, then one stack frame
            // per line; causes and suppressed exceptions are not written.
            writer.write("Source:Jave" + "\n" + throwable.toString() + "\n");
            for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                writer.write(stackTraceElement.toString() + "\n");
            }
            writer.flush();
        } catch (IOException e) {
            Log.e("CrashProtection", "Error writing crash log", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.e("CrashProtection", "Error closing writer", e);
                }
            }
        }
    }
}
