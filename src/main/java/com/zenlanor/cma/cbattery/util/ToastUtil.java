/*
 * Shows short toasts on the application context while suppressing repeats. The last message text,
 * held in a soft reference, and the time of the last toast decide whether a new call is shown.
 */
package com.zenlanor.cma.cbattery.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.lang.ref.SoftReference;

/**
 * 
 * 
 * encapsulate toast methods.to prevent massive toasts.
 * 
 */
public final class ToastUtil {

    // 记录上次显示的提示信息
    private static SoftReference<String> lastMessage;
    private static long lastToastTime;
    
    
    /** 如果提示信息相同，那么2秒内不显示相同的信息*/
    public static final void showToast(Context context, final String message) {
        // Null or empty messages are ignored.
        if (TextUtils.isEmpty(message))
            return;
        context = context.getApplicationContext();

        boolean sameToast = false;
        // The match ignores case, and a soft reference that has been cleared counts as a new
        // message.
        if (lastMessage != null && lastMessage.get() != null) {
            sameToast = lastMessage.get().equalsIgnoreCase(message);
        }

        if (!sameToast) {

            if (lastMessage != null) {
                lastMessage.clear();
            }
            lastMessage = new SoftReference<String>(message);

        }

        if (sameToast) {
            long curTime = System.currentTimeMillis();
            long duration = curTime - lastToastTime;
            // A repeat shows only once more than 2000 ms have passed: one at 1500 ms is dropped,
            // while one at 2100 ms shows and restarts the timer.
            if (duration  > 2000) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                lastToastTime = curTime;
            }

        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

            lastToastTime = System.currentTimeMillis();
        }

    }


}
