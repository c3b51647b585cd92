/*
 * Forwards a list row click to params.itemClickListener with the dialog and the position. The
 * dialog is then dismissed, except in single-choice mode, where it stays open so the choice can
 * still change.
 */
package com.zenlanor.cma.cbattery.custom;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener{
	
	final AlertParams params;
	
	private final DialogController controller;
	
	ListItemClickListener(AlertParams params,DialogController controller){
		this.params=params;
		this.controller = controller;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		params.itemClickListener.onClick(controller.dialog, position);
        if (!params.isSingleChoice) {
            controller.dialog.dismiss();
        }
	}

}
