/*
 * Base for fragments that handle their own clicks. onClick forwards each click to the subclass's
 * onViewClicked, and onCreate caches the host activity for findView.
 */
package com.zenlanor.cma.cbattery.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

public abstract class BaseFragment extends Fragment implements
		View.OnClickListener {
	protected Activity activity;

	/**
	 * Searches the activity's whole layout, not just this fragment's view. It fails before
	 * onCreate has set activity.
	 */
	protected final View findView(int id) {
		return activity.findViewById(id);
	}

	protected abstract void onViewClicked(View view);

	public void onClick(View view) {
		onViewClicked(view);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}
}
