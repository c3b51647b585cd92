/*
 * Holds the feedback form: a content field with a clear button and character counter, an email
 * field, and a contact line with one part highlighted. A TextLimitWatcher reads the
 * package-visible views to update the counter. submitFeedback, called by the host activity, hands
 * the text to NetworkService as an action_feedback intent. The host must implement
 * FeedBackCallback, which is used to show a hint when the content is empty.
 */
package com.zenlanor.cma.cbattery.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.cbattery.R;
import com.zenlanor.cma.cbattery.base.BaseFragment;
import com.zenlanor.cma.cbattery.network.NetworkService;

public class FeedBackFragment extends BaseFragment {
	EditText contentEdit;
	private EditText emailEdit;
	ImageView clearButton;
	TextView limitText;
	private TextView connectInfoText;
	private TextWatcher textWatcher = new TextLimitWatcher(this);
	private FeedBackCallback listener;

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// FeedBackCallback.
		listener = (FeedBackCallback) activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.feed_back_fragment,
				container, false);
		
		return rootView;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		contentEdit = (EditText) findView(R.id.userfeedback_content);
		contentEdit.addTextChangedListener(textWatcher);
		emailEdit = (EditText) findView(R.id.userfeedback_mail_address);
		clearButton = (ImageView) findView(R.id.iv_delete);
		clearButton.setOnClickListener(this);
		limitText = (TextView) findView(R.id.text_limit);
		connectInfoText = (TextView) findView(R.id.userfeedback_pc_connect_info);
		// The text must contain bbs with com somewhere after it; the span from the first bbs
		// through the end of the first com is wrapped in a colored font tag, and the rest is kept
		// as is.
		String connectStr = connectInfoText.getText().toString();
		int startIndex = connectStr.indexOf("bbs");
		int endIndex = connectStr.indexOf("com") + 3;
		String before = connectStr.substring(0, startIndex);
		String link = connectStr.substring(startIndex, endIndex);
		String after = connectStr.substring(endIndex, connectStr.length());
		connectInfoText.setText(Html.fromHtml(before + "<font color=#2ba28d>"
				+ link + "</font>" + after));
	}

	public void onDestroyView() {
		super.onDestroyView();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void onDetach() {
		super.onDetach();
	}

	public final boolean submitFeedback() {
		String content = contentEdit.getText().toString();
		String email = emailEdit.getText().toString();
		boolean result = false;
		// Empty content returns false so the activity stays open; the email may be empty and is
		// passed on exactly as typed.
		if (TextUtils.isEmpty(content)) {
			listener.showHint();
		} else {
			Intent intent = new Intent(activity, NetworkService.class);
			intent.setAction("action_feedback");
			intent.putExtra("feedback_content", content);
			intent.putExtra("feedback_email", email);
			activity.startService(intent);
			result = true;
		}
		return result;
	}

	@Override
	protected final void onViewClicked(View v) {
		switch (v.getId()) {
		case R.id.iv_delete:
			contentEdit.setText(null);
			break;
		default:
			break;
		}
	}

}
