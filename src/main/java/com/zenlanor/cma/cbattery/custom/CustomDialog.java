/*
 * Dialog themed with customDialogStyle that hands its content to a DialogController created in the
 * constructor. AlertParams.apply configures that controller before the dialog is shown, and
 * installContent runs in onCreate, so the layout is built from the finished configuration.
 */
package com.zenlanor.cma.cbattery.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zenlanor.cma.cbattery.R;

public final class CustomDialog extends Dialog implements DialogInterface {

    DialogController controller;

    protected CustomDialog(Context context) {
        super(context, R.style.customDialogStyle);
        controller = new DialogController(context, this, getWindow());
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.installContent();
    }

}
