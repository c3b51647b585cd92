/*
 * Hosts the feedback screen: a title bar whose back button closes the activity and whose send
 * button submits the fragment's text. Sending first checks the network, then asks the fragment to
 * start the upload, and closes only when the fragment accepted the input. The fragment calls back
 * through showHint when the content is empty.
 */
package com.zenlanor.cma.cbattery.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.cbattery.R;
import com.zenlanor.cma.cbattery.base.BaseActivity;
import com.zenlanor.cma.cbattery.util.DeviceSettings;

public class FeedBackActivity extends BaseActivity implements
		View.OnClickListener,FeedBackCallback {
	private FeedBackFragment feedbackFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);
		// The fragment must be declared in the feed_back layout under this id, because it is
		// looked up here rather than added.
		feedbackFragment = (FeedBackFragment) getFragmentManager()
				.findFragmentById(R.id.feedback);

		final TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.pop_feedback);
		
		findViewById(R.id.title_back).setOnClickListener(this);
		ImageView send = (ImageView) findViewById(R.id.title_right);
		send.setBackgroundResource(R.drawable.userfeedback_send_selector);
		send.setVisibility(View.VISIBLE);
		send.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.title_right:
			if (DeviceSettings.isNetworkAvailable(this)) {
				if (feedbackFragment.submitFeedback()) {
					finish();
				}
			} else {
				Toast.makeText(this, R.string.userfeedback_network_error,
						Toast.LENGTH_SHORT).show();
            }
			break;
		}
	}
	@Override
	public final void showHint() {
		Toast.makeText(this, R.string.userfeedback_hint,Toast.LENGTH_SHORT).show();
		
	}

}
