/*
 * Builds the About screen from the about layout: it sets the title, shows the version name read
 * through VersionUtils, removes the right title-bar button and wires only the left one, which
 * closes the screen.
 */
package com.zenlanor.cma.cbattery;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.cbattery.base.BaseActivity;
import com.zenlanor.cma.cbattery.network.VersionUtils;

/**
 * Shows the app's name and version; the title bar's back button closes it.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// Clicks from any other view are ignored, so the screen stays open.
		if (v.getId() == R.id.btn_left) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		findViewById(R.id.btn_left).setOnClickListener(this);
		// GONE rather than INVISIBLE, so the unused button takes no room in the title bar.
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.about);
		((TextView) findViewById(R.id.version_number)).setText(
				VersionUtils.getVersionName(this));
	}
}
