/*
 * Forces support-library activities into portrait and then ignores any later orientation request.
 */
package com.zenlanor.cma.cbattery;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class FixeOrientationFragmentSupportActivity extends FragmentActivity {
    private boolean orientationLocked = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and only when portrait is not already requested; that call
        // becomes the one request the override lets through.
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Only the first request reaches the framework and later ones are dropped. If portrait was
        // already requested, onCreate makes no call, so the first later request still gets
        // through.
        if (!orientationLocked) {
            super.setRequestedOrientation(requestedOrientation);
            orientationLocked = true;
        }
    }
}
