package com.zenlanor.cma.cbattery.update;

import android.app.Dialog;
import android.content.Context;

import com.zenlanor.cma.cbattery.custom.CustomDialogBuilder2;

public final class UpdatePrompter {
	Context context;
	UpdateInfo info;

	public UpdatePrompter(Context context1) {
		context = context1;
	}

	private Dialog dialog;

	public final void show(UpdateInfo updateinfo) {
		info = updateinfo;
		if (dialog == null || !dialog.isShowing()) {
			CustomDialogBuilder2 customdialogbuilder = new CustomDialogBuilder2(
					context);
			if (info.message != null) {
				customdialogbuilder.setMessage(info.message);
			} else {
				customdialogbuilder.setMessageFromResource();
			}
			customdialogbuilder.setTitleFromResource();
			customdialogbuilder
					.setPositiveButton(new UpdateClickListener(this));
			customdialogbuilder.setNegativeButton();
			dialog = customdialogbuilder.create();
			dialog.show();
		}
	}
}
