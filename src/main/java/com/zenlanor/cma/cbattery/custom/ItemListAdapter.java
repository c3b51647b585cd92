/*
 * Adapter for dialog lists that carry icons. Each row, inflated from controller.iconItemLayout,
 * shows items[i] next to itemIcons[i].
 */
package com.zenlanor.cma.cbattery.custom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.cbattery.R;

final class ItemListAdapter extends BaseAdapter {

	final AlertParams params;

	DialogController controller;

	public ItemListAdapter(AlertParams params, DialogController controller) {
		this.params = params;
		this.controller = controller;
	}

	@Override
	public final int getCount() {
		// The count comes from items alone, so items must be non-null, while itemIcons may be
		// shorter.
		return params.items.length;
	}

	@Override
	public final Object getItem(int position) {
		// Both the item and its id are just the position, so a listener gets no item object from
		// here.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; only new rows are inflated.
		if (convertView == null) {
			convertView = params.inflater.inflate(controller.iconItemLayout,
					null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image1);
		TextView text = (TextView) convertView.findViewById(R.id.text1);
		text.setText(params.items[position]);
		// Rows past the end of itemIcons get no setImageDrawable call. For example, with 3 items
		// and 2 icons, row 2's image is left as it was.
		if (position < params.itemIcons.length) {
			image.setImageDrawable(params.itemIcons[position]);
		}
		return convertView;
	}
}
