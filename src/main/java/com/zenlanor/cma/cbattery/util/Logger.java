/*
 * Writes debug log lines under a fixed tag. Each line carries the current thread id and the simple
 * class and method name of the caller, found by walking the stack past Logger's own frames.
 */
package com.zenlanor.cma.cbattery.util;

import android.util.Log;

import java.util.Locale;

public class Logger {
    public static boolean loggable = Log.isLoggable("BatteryBodyguard", Log.VERBOSE);
    public static String tag = "BatteryBodyguard";

    public static void log(String message, Object... args) {
        // With no extra arguments the message is logged as it is, so a '%' in it needs no escape.
        if (args != null && args.length > 0) {
            message = String.format(Locale.US, message, args);
        }
        // Stays "<unknown>" if every frame belongs to Logger.
        String prefix = "<unknown>";
        StackTraceElement[] stack = new Throwable().fillInStackTrace().getStackTrace();
        // Frame 0 is log itself. Frames still inside Logger are skipped, and the first frame
        // outside it names the caller. For example, method run in com.a.Foo$Bar gives the prefix
        // Bar.run.
        for (int i = 1; i < stack.length; i++) {
            StackTraceElement e = stack[i];
            if (!e.getClassName().equals(Logger.class.getName())) {
                String name = e.getClassName();
                name = name.substring(name.lastIndexOf('.') + 1);
                int index = name.lastIndexOf('$');
                if (index >= 0) {
                    name = name.substring(index + 1);
                }
                prefix = name + "." + e.getMethodName();
                break;
            }
        }
        Log.d(tag, String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), prefix, message));
    }

}
