/*
 * A Dialog in the custom dialog style whose layout comes from a DialogController. The builder
 * fills the controller before the dialog is shown, and onCreate then has the controller install
 * the content.
 */
package com.zenlanor.cma.cbattery.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zenlanor.cma.cbattery.R;

public final class CustomDialog2 extends Dialog implements DialogInterface {
	DialogController controller;

	protected CustomDialog2(Context context) {
		super(context, R.style.customDialogStyle);
		controller = new DialogController(context, this, getWindow());
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller.installContent();
	}
}
