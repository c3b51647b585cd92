/*
 * Passes the slider's final position to the activity's snapProgress once the user lets go;
 * progress changes during the drag and the touch start are ignored, so snapProgress runs once per
 * drag.
 */
package com.zenlanor.cma.cbattery;

import android.widget.SeekBar;

final class AutoSavingSeekListener implements SeekBar.OnSeekBarChangeListener {
    final BatteryAutoSavingSettingActivity activity;

    AutoSavingSeekListener(BatteryAutoSavingSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        this.activity.snapProgress(seekBar, progress);
    }
}
