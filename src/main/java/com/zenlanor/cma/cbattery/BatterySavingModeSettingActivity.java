/*
 * Lets the user pick one of four battery-saving modes from a single-choice list backed by a
 * PreferenceStore. onCreate opens the store and builds a styled two-line row (name, then
 * description) for each mode. It checks the row that matches the stored mode string and sends item
 * clicks to BatterySavingModeItemListener. selectMode handles a chosen row. For rows 0 to 2 it
 * shows a dialog listing what the mode changes, with its own OK listener. For row 3 it restores
 * the settings, stores "ModeOff" and refreshes the current-mode label at once. getCurrentModeText
 * and getCurrentModeIndex map the stored string to a label and a row.
 */
package com.zenlanor.cma.cbattery;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cma.cbattery.base.BaseActivity;
import com.zenlanor.cma.cbattery.custom.CustomDialogBuilder;
import com.zenlanor.cma.cbattery.preference.PreferenceStore;
import com.zenlanor.cma.cbattery.util.ToastUtil;

public class BatterySavingModeSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Indexed like modeNames; onCreate reads element i for every name, so this array must be at
     * least as long as modeNames.
     */
    private CharSequence[] modeDescs;

    /**
     * Starts as the plain names from resources; onCreate overwrites each entry with its styled
     * name-plus-description text, and that styled text is what the list shows.
     */
    private CharSequence[] modeNames;

    PreferenceStore modePrefs;
    ListView modeListView;
    TextView currentModeView;
    private ListAdapter adapter;
    private ImageButton leftButton;
    private ImageButton rightButton;
    private TextView titleView;
    /**
     * Text for the toast after a mode change; selectMode resets it on every call and only the off
     * choice replaces it.
     */
    String toastText;

    /**
     * Builds, but does not show, a dialog describing a mode. Positions 0 and 1 have their own
     * value arrays and titles, and any other position gets the alarm-mode values and the third
     * name. A row pairs keys[i] with values[i] for every value, so battery_toast_key needs at
     * least as many entries as the chosen value array, or the lookup throws.
     */
    final CustomDialogBuilder buildToastDialog(int position) {
        CustomDialogBuilder dialog = new CustomDialogBuilder(this);

        String keys[] = getResources().getStringArray(R.array.battery_toast_key);
        String modeNames[] = getResources().getStringArray(R.array.str_array_battery_mode);
        String values[] = null;
        if (position == 0) {
            values = getResources().getStringArray(R.array.battery_best_saving_mode_toast_value);
            dialog.setTitle(modeNames[0]);
        } else if (position == 1) {
            values = getResources().getStringArray(R.array.battery_long_standby_mode_toast_value);
            dialog.setTitle(modeNames[1]);
        } else {
            values = getResources().getStringArray(R.array.battery_mode_alarm_toast_value);
            dialog.setTitle(modeNames[2]);
        }

        // A vertical container holding one inflated key/value row per entry; it becomes the
        // dialog's content view.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout item = null;
        for (int i = 0; i < values.length; i++) {
            item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.battery_mode_toast,
                    null);

            TextView key = (TextView) item.findViewById(R.id.battery_toast_key);
            TextView value = (TextView) item.findViewById(R.id.battery_toast_value);
            key.setText(keys[i]);
            value.setText(values[i]);
            root.addView(item);
        }
        dialog.setView(root);
        return dialog;
    }

    /**
     * Appends the label for the stored mode to a fixed prefix. "general_mode", "ModeOff" and
     * "long_mode" each have their own label, and any other value, including null, gets the alarm
     * label, since equals is called on the literal.
     */
    final String getCurrentModeText() {
        StringBuilder sb = new StringBuilder(getString(R.string.battery_mode_crrent_text));
        String mode = modePrefs.getBatteryMode();

        sb.append("general_mode".equals(mode) ? getString(R.string.battery_mode_best) :
                "ModeOff".equals(mode) ? getString(R.string.battery_mode_null) :
                        "long_mode".equals(mode) ? getString(R.string.battery_mode_longest) :
                                getString(R.string.battery_mode_alarm));

        return sb.toString();
    }

    /**
     * Modes 0-2 show a description dialog first; mode 3 switches the saving mode off directly.
     */
    static void selectMode(BatterySavingModeSettingActivity activity, int position) {
        CustomDialogBuilder dialog = null;
        // Reset on every call so that a message left by an earlier off choice does not carry over
        // into modes 0 to 2.
        activity.toastText = activity.getString(R.string.battery_mode_toast);
        switch (position) {
            case 0:
                dialog = activity.buildToastDialog(0);
                dialog.setOkButton(new BatterySavingModeDialogListener(activity, position));
                break;
            case 1:
                dialog = activity.buildToastDialog(1);
                dialog.setOkButton(new LongModeClickListener(activity, position));
                break;
            case 2:
                dialog = activity.buildToastDialog(2);
                dialog.setOkButton(new AlarmModeClickListener(activity, position));
                break;
            case 3:
                activity.toastText = activity.getString(R.string.battery_mode_colse);
                // Restores settings, stores "ModeOff", then refreshes the label; the label is read
                // back from the store, so it must come after the put to show the new mode.
                activity.modePrefs.restoreSettings(activity);
                activity.modePrefs.putString("BatteryMode", "ModeOff");
                activity.currentModeView.setText(activity.getCurrentModeText());
                ToastUtil.showToast(activity, activity.toastText);
                // Only this branch checks a row itself; for rows 0 to 2 this method checks
                // nothing.
                activity.modeListView.setItemChecked(position, true);
                break;
            default:
                break;
        }
        // dialog stays null for position 3 and for any position outside 0 to 3, so nothing is
        // shown for them.
        if (dialog != null) {
            dialog.create().show();
        }
    }

    /**
     * Maps the stored mode to its list row: "general_mode" gives 0, "long_mode" 1, "ModeOff" 3,
     * and anything else, including null, 2. This is the same fallback getCurrentModeText uses for
     * its alarm label.
     */
    final int getCurrentModeIndex() {
        String strMode = modePrefs.getBatteryMode();

        return "general_mode".equals(strMode) ? 0 :
                "long_mode".equals(strMode) ? 1 :
                        "ModeOff".equals(strMode) ? 3 : 2;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_setting_mode_activity);

        modePrefs = new PreferenceStore(this);
        // The store is opened here, before getCurrentModeText and getCurrentModeIndex read the
        // mode from it later in onCreate.
        modePrefs.open();
        this.modeNames = getResources().getTextArray(R.array.str_array_battery_mode);
        this.modeDescs = getResources().getTextArray(R.array.str_array_battery_mode_desc);

        // Each name becomes "name\ndescription". For a name of length 6, positions 0 to 6 get the
        // mode color at 20 dip. The rest, starting with the newline, gets the description color at
        // 15 dip.
        for (int i = 0; i < this.modeNames.length; i++) {
            String text = new StringBuilder(this.modeNames[i].toString())
            .append("\n").append(modeDescs[i].toString()).toString();

            Spannable sp = new SpannableString(text);
            int nameLength = modeNames[i].length();

            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.battery_setting_mode_color)),
                    0, nameLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Passing true makes AbsoluteSizeSpan read the size in dip, so 20 and 15 scale with
            // screen density.
            sp.setSpan(new AbsoluteSizeSpan(20,true),
                    0, nameLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.battery_setting_mode_desc_color)),
                    nameLength, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(15,true),
                    nameLength, text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The styled text replaces the plain name in place, so from here on modeNames holds
            // Spannables.
            this.modeNames[i] = sp;
        }

        this.modeListView = (ListView) findViewById(R.id.lv_battery_set_mode_select);
        this.currentModeView = (TextView) findViewById(R.id.tv_battery_set_current_mode);
        this.currentModeView.setText(getCurrentModeText());

        this.leftButton = (ImageButton) findViewById(R.id.btn_left);
        this.rightButton = (ImageButton) findViewById(R.id.btn_right);
        this.rightButton.setVisibility(View.GONE);
        this.leftButton.setOnClickListener(this);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.titleView.setText(R.string.battery_setting_saving_mode);

        // The row layout must contain a TextView with id text1; ArrayAdapter sets each
        // CharSequence on it, keeping the spans.
        this.adapter = new ArrayAdapter<CharSequence>(this,
                R.layout.battery_setting_singlechoice, R.id.text1,
                this.modeNames);
        this.modeListView.setAdapter(this.adapter);
        this.modeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The choice mode is set first because setItemChecked has no effect while a ListView is in
        // CHOICE_MODE_NONE.
        this.modeListView.setItemChecked(this.getCurrentModeIndex(), true);
        this.modeListView.setOnItemClickListener(new BatterySavingModeItemListener(this));
    }
}
