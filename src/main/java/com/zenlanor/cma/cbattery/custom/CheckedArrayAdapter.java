/*
 * Array adapter for multi-choice dialog lists. As each row is built, it marks that ListView
 * position checked when params.checkedItems says so, so the initial choices show up as rows
 * appear.
 */
package com.zenlanor.cma.cbattery.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenlanor.cma.cbattery.R;

final class CheckedArrayAdapter extends ArrayAdapter<CharSequence> {

	private final ListView listView;

	final AlertParams params;

	CheckedArrayAdapter(AlertParams params, Context context, int layout,
			CharSequence[] objects, ListView listView) {
		super(context, layout, R.id.text1, objects);
		this.params = params;
		this.listView = listView;
	}

	@Override
	public final View getView(int position, View model, ViewGroup parent) {
		View convertView = super.getView(position, model, parent);
		// Only ever checks a row, never unchecks one. checkedItems must be at least as long as
		// items, or a later row index overruns it.
		if (params.checkedItems != null && params.checkedItems[position]) {
			listView.setItemChecked(position, true);
		}
		return convertView;
	}
}
