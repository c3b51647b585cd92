/*
 * Fluent builder that gathers settings into one AlertParams and turns them into a CustomDialog in
 * create. Each setter overwrites its fields and returns the builder, so a later call replaces an
 * earlier one; for example, setOkButton after setPositiveButton leaves the OK text. create builds
 * a fresh dialog, copies the params onto its controller and then sets cancel behaviour. Calling
 * create twice yields two dialogs from the same params.
 */
package com.zenlanor.cma.cbattery.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.zenlanor.cma.cbattery.R;

public final class CustomDialogBuilder {

    private final AlertParams params;

    public CustomDialogBuilder(Context context) {
        params = new AlertParams(context);
    }

    public final CustomDialogBuilder setCancelButton() {
        // The listener is cleared, so a click sends no callback, but ButtonClickListener still
        // posts the dismiss.
        params.negativeButtonText = params.context.getText(R.string.str_cancel);
        params.negativeButtonListener=null;
        return this;
    }

    public final CustomDialogBuilder setOkButton(
            DialogInterface.OnClickListener listener) {
        // Replaces any text and listener set earlier by setPositiveButton.
        params.positiveButtonText = params.context.getText(R.string.str_ok);
        params.positiveButtonListener = listener;
        return this;
    }

    public final CustomDialogBuilder setView(View view) {
        params.view = view;
        return this;
    }

    public final CustomDialogBuilder setMessage(CharSequence message) {
        params.message = message;
        return this;
    }

    public final CustomDialogBuilder setPositiveButton(CharSequence text,
            final DialogInterface.OnClickListener listener) {
        params.positiveButtonText = text;
        params.positiveButtonListener = listener;
        return this;
    }

    public final CustomDialog create() {
        CustomDialog dialog = new CustomDialog(params.context);
        // Must run before the dialog is shown, because installContent in onCreate reads what apply
        // stored.
        params.apply(dialog.controller);
        dialog.setCancelable(params.cancelable);
        // A cancelable dialog always cancels on an outside touch, whatever
        // params.canceledOnTouchOutside holds. That field only reaches the controller through
        // apply.
        if (params.cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        // Passes cancelListener through even when it is null.
        dialog.setOnCancelListener(params.cancelListener);
        return dialog;
    }

    public final CustomDialogBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public final CustomDialogBuilder setNegativeButton(CharSequence text,
            final DialogInterface.OnClickListener listener) {
        params.negativeButtonText = text;
        params.negativeButtonListener = listener;
        return this;
    }
}
