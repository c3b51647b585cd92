/*
 * Collects dialog settings in an AlertParams object through chained setters, most of which read
 * fixed string resources. create then builds a CustomDialog2, copies the params into its
 * controller and applies the cancel settings.
 */
package com.zenlanor.cma.cbattery.custom;

import android.content.Context;
import android.content.DialogInterface;

import com.zenlanor.cma.cbattery.R;

public final class CustomDialogBuilder2 {
	private final AlertParams params;

	public CustomDialogBuilder2(Context context) {
		params = new AlertParams(context);
	}

	/**
	 * Fills params.message with the update title string; setTitle and setTitleFromResource fill
	 * params.title.
	 */
	public final CustomDialogBuilder2 setMessageFromResource() {
		params.message = params.context.getText(R.string.soft_update_title);
		return this;
	}

	public final CustomDialogBuilder2 setPositiveButton(DialogInterface.OnClickListener listener) {
			params.positiveButtonText = params.context.getText(R.string.str_ok);
			params.positiveButtonListener = listener;
		return this;
	}

	public final CustomDialogBuilder2 setTitle(CharSequence title) {
		params.title = title;
		return this;
	}
	
	
	public final CustomDialogBuilder2 setTitleFromResource() {
		params.title = params.context.getText(R.string.soft_update_info);
		return this;
	}

	public final CustomDialogBuilder2 setNegativeButton() {
		params.negativeButtonText = params.context.getText(R.string.str_cancel);
		// The negative button gets no listener.
		params.negativeButtonListener = null;
		return this;
	}
	

	public final CustomDialog2 create() {
		CustomDialog2 dialog = new CustomDialog2(params.context);
		// The params reach the controller before the dialog is shown, so they are in place when
		// onCreate installs the content.
		params.apply(dialog.controller);
		dialog.setCancelable(params.cancelable);
		// Touching outside cancels the dialog only when it is cancelable.
		if(params.cancelable)
		{
			dialog.setCanceledOnTouchOutside(true);
		}
		dialog.setOnCancelListener(params.cancelListener);
		return dialog;
	}
}
