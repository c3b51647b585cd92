/*
 * Handles the fragment's message 1 once the rankings are loaded. It stops the loading animation,
 * hides the loading layout, then shows the empty-state layout or hands the rankings to the
 * adapter.
 */
package com.zenlanor.cma.cbattery;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class RankingsHandler extends Handler {
	final PowerRankingsFragment fragment;

	RankingsHandler(PowerRankingsFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// A detached fragment clears every pending handler message, and a finishing activity
			// gets no view updates.
			if (fragment.getActivity() == null) {
				fragment.handler.removeCallbacksAndMessages(null);
			} else if (!fragment.getActivity().isFinishing()) {
				fragment.loadingImage.clearAnimation();
				fragment.loadingLayout.setVisibility(View.GONE);
				if (fragment.rankings.isEmpty()) {
					fragment.noBatteryLayout.setVisibility(View.VISIBLE);
					fragment.listView.setVisibility(View.INVISIBLE);
				} else {
					fragment.adapter.setItems(fragment.rankings);
				}
			}
			break;

		default:
			break;
		}
	}
}
