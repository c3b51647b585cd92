/*
 * Shows the update dialog for an UpdateInfo, titled with the server message when present and with
 * resource text otherwise. While a dialog is already showing, no second one opens, but info is
 * still replaced, so the open dialog's button uses the newest data.
 */
package com.zenlanor.cma.cbattery.update;

import android.app.Dialog;
import android.content.Context;

import com.zenlanor.cma.cbattery.custom.CustomDialogBuilder2;

public final class UpdatePrompter {
	Context context;
	UpdateInfo info;

	public UpdatePrompter(Context context) {
		this.context = context;
	}

	private Dialog dialog;

	public final void show(UpdateInfo info) {
		this.info = info;
		if (dialog == null || !dialog.isShowing()) {
			CustomDialogBuilder2 builder = new CustomDialogBuilder2(context);
			if (info.message != null) {
				builder.setTitle(info.message);
			} else {
				builder.setTitleFromResource();
			}
			builder.setMessageFromResource();
			builder.setPositiveButton(new UpdateClickListener(this));
			builder.setNegativeButton();
			dialog = builder.create();
			dialog.show();
		}
	}
}
