/*
 * Shows the version name, starts BatteryMonitorService and, three seconds later, opens
 * BatteryMasterActivity through a delayed message 1 handled by SplashHandler. Pressing Back
 * removes that pending message, so the main screen isn't opened after the user leaves.
 */
package com.zenlanor.cma.cbattery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zenlanor.cma.cbattery.base.BaseActivity;
import com.zenlanor.cma.cbattery.network.VersionUtils;
import com.zenlanor.cma.cbattery.service.BatteryMonitorService;

public class SplashActivity extends BaseActivity {
    private Handler handler = new SplashHandler(this);

    static void openMainActivity(SplashActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, BatteryMasterActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        ((TextView) this.findViewById(R.id.version_number)).setText(
            VersionUtils.getVersionName(this.getApplicationContext()));
        startService(new Intent(this, BatteryMonitorService.class));
        Message msg = handler.obtainMessage();
        msg.what = 1;
        // 3000 ms; the what value must match the 1 checked by SplashHandler and onKeyDown.
        handler.sendMessageDelayed(msg, 3L * 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the pending message is cancelled; the key still goes on to the default
            // handling.
            handler.removeMessages(1);
        }
        return super.onKeyDown(keyCode, event);
    }
}
