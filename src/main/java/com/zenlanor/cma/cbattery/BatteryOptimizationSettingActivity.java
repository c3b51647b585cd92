/*
 * Shows the battery settings screen. The activity sets up a title bar whose left button closes it
 * and places a PreferenceFragment in R.id.content. The fragment loads its entries from
 * R.xml.battery_set and looks up three CustomPreference entries by key. When one is clicked, it
 * logs an analytics event through MobclickAgent and opens the matching settings activity for
 * saving mode, low-battery reminder or automatic saving.
 */
package com.zenlanor.cma.cbattery;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenlanor.cma.cbattery.base.BaseActivity;
import com.zenlanor.cma.cbattery.preference.CustomPreference;
import com.umeng.analytics.MobclickAgent;

public class BatteryOptimizationSettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton leftButton;
    private ImageButton rightButton;
    private TextView titleView;

    @Override
    public void onClick(View v) {
        // Only the left title-bar button is handled; any other view id falls through and does
        // nothing.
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
        setContentView(R.layout.battery_settings_activity);
        this.leftButton = (ImageButton) findViewById(R.id.btn_left);
        this.rightButton = (ImageButton) findViewById(R.id.btn_right);
        // The right title-bar button has no job on this screen, so it is hidden with GONE and
        // takes no space.
        this.rightButton.setVisibility(View.GONE);
        this.leftButton.setOnClickListener(this);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.titleView.setText(R.string.battery_settings);
        // replace, rather than add, means that when the activity is recreated, the fragment
        // restored into R.id.content is swapped for a fresh one instead of a second one being
        // stacked on top.
        getFragmentManager().beginTransaction().replace(R.id.content, new PrefsFragement()).commit();
    }

    /**
     * Static so the framework can re-create it through its no-argument constructor; it reaches the
     * host through getActivity() instead of holding an outer reference.
     */
    public static class PrefsFragement extends PreferenceFragment implements Preference.OnPreferenceClickListener {
        private CustomPreference autoSavingPref;

        private CustomPreference lowTipPref;

        private CustomPreference savingPref;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The entries must be inflated before findPreference can see them; each cast assumes
            // the key is declared as a CustomPreference, and a missing key gives null, which fails
            // at the listener calls below.
            addPreferencesFromResource(R.xml.battery_set);
            savingPref = (CustomPreference) findPreference("power_saving");
            lowTipPref = (CustomPreference) findPreference("power_low_tips");
            autoSavingPref = (CustomPreference) findPreference("power_low_auto_saving");
            autoSavingPref.setOnPreferenceClickListener(this);
            lowTipPref.setOnPreferenceClickListener(this);
            savingPref.setOnPreferenceClickListener(this);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            // Supplies the fragment's own layout instead of the default one; attachToRoot is false
            // because the fragment manager attaches the view itself.
            return inflater.inflate(R.layout.desktop_setting_list, container, false);
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Matching is by identity against the three cached fields; returning false for any
            // other preference lets the default click handling go on.
            boolean handled = false;
            if (preference == savingPref) {
                MobclickAgent.onEvent(getActivity(),
                        "battery_saving_mode");
                Intent intent = new Intent(getActivity(), BatterySavingModeSettingActivity.class);
                getActivity().startActivity(intent);
                handled = true;
            } else if (preference == lowTipPref) {
                MobclickAgent.onEvent(getActivity(),
                        "low_battery_remind");
                Intent intent = new Intent(getActivity(), BatteryLowTipSettingActivity.class);
                getActivity().startActivity(intent);
                handled = true;
            } else if (preference == autoSavingPref) {
                MobclickAgent.onEvent(getActivity(),
                        "auto_saving_battery");
                Intent intent = new Intent(getActivity(), BatteryAutoSavingSettingActivity.class);
                getActivity().startActivity(intent);
                handled = true;
            }
            return handled;
        }

    }
}
