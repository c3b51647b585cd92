/*
 * Popup menu anchored to a view with settings, update check, feedback and about entries; init
 * inflates the layout and routes clicks from its direct LinearLayout children to onClick, which
 * starts the matching screen or update check for the host activity and then closes the popup.
 */
package com.zenlanor.cma.cbattery;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenlanor.cma.cbattery.custom.BasePopup;
import com.zenlanor.cma.cbattery.feedback.FeedBackActivity;

public final class MainSettingPopup extends BasePopup implements View.OnClickListener {
	private Context context;
	final BatteryMasterActivity activity;

	public MainSettingPopup (final BatteryMasterActivity batteryMasterActivity, final View anchorView, final Context context) {
		super (anchorView);
		activity = batteryMasterActivity;
		this.context = context;
	}

	@Override
	protected final void init () {
		final LayoutInflater inflater = (LayoutInflater) anchorView.getContext ().getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		final ViewGroup popupView = (ViewGroup) inflater.inflate (R.layout.main_setting_popup, null);
		// Only direct children that are LinearLayouts get the listener; nested rows or other view
		// types aren't clickable through this popup.
		for (int i = 0; i < popupView.getChildCount (); i++) {
			final View itemView = popupView.getChildAt (i);
			if (itemView instanceof LinearLayout) {
				((LinearLayout) itemView).setOnClickListener (this);
			}
		}
		setContentView (popupView);
	}

	@Override
	public final void onClick (final View v) {
		// Matching is by view id, so a row with none of these four ids falls to default and only
		// closes the popup.
		switch (v.getId ()) {
			case R.id.setting:
				final Intent settingIntent = new Intent (activity, BatteryOptimizationSettingActivity.class);
				activity.startActivity (settingIntent);
				break;
			case R.id.update:
				BatteryMasterActivity.checkUpdateManually (activity);
				break;
			case R.id.userfeedback:
				final Intent feedbackIntent = new Intent (activity, FeedBackActivity.class);
				activity.startActivity (feedbackIntent);
				break;
			case R.id.about:
				final Intent aboutIntent = new Intent (activity, AboutActivity.class);
				activity.startActivity (aboutIntent);
				break;
			default:
				break;
		}
		// The popup closes after every click, once the chosen screen or update check has been
		// started.
		dismiss ();
	}
}
