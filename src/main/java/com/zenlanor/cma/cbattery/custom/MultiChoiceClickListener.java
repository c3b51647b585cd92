/*
 * For each row click in a multi-choice list, copies the ListView's checked state for that row into
 * params.checkedItems, then reports the position and state to multiChoiceListener. ListView
 * toggles the check before calling onItemClick, so isItemChecked already returns the new state.
 */
package com.zenlanor.cma.cbattery.custom;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class MultiChoiceClickListener implements AdapterView.OnItemClickListener{
	
	final AlertParams params;
	
	private final ListView listView;
	
	private final DialogController controller;
	
	MultiChoiceClickListener(AlertParams params,ListView listView,DialogController controller){
		this.params=params;
		this.listView=listView;
		this.controller=controller;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Without a checkedItems array, the listener is still notified; only the stored state is
		// skipped.
		if (params.checkedItems != null) {
            params.checkedItems[position] = listView.isItemChecked(position);
        }
        params.multiChoiceListener.onClick(controller.dialog,
                position, listView.isItemChecked(position));
	}
}
