/*
 * Collects every dialog setting chosen before a dialog exists and copies it onto a
 * DialogController in apply. The builder fills the public fields. apply pushes each non-null value
 * to the matching controller setter, so unset text, icons or views leave the controller's own
 * defaults. When items or an adapter are present, apply also inflates the controller's list
 * layout, picks an adapter, wires the click listeners and choice mode, and hands both the ListView
 * and the adapter to the controller. apply reads the fields at the moment it runs, so later field
 * changes do not reach that controller.
 */
package com.zenlanor.cma.cbattery.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenlanor.cma.cbattery.R;

public final class AlertParams {

    /**
     * Common
     */

    public final Context context;

    public CharSequence message;

    public View view;

    public CharSequence title;

    public DialogInterface.OnClickListener positiveButtonListener;

    public DialogInterface.OnClickListener negativeButtonListener;

    public CharSequence negativeButtonText;

    public CharSequence positiveButtonText;

    public CharSequence neutralButtonText;

    public DialogInterface.OnClickListener neutralButtonListener;

    public boolean cancelable;

    public boolean showTitle;

    public boolean showFlag;

    public boolean canceledOnTouchOutside;

    public Drawable icon;

    /**
     * Starts at 0, not -1, so apply passes the check below and calls setIconId(0) unless a caller
     * stores a negative value.
     */
    public int checkedItemId = 0;

    public DialogInterface.OnCancelListener cancelListener;

    public final LayoutInflater inflater;

    /**
     * ListView specific
     */

    public Drawable[] itemIcons;

    public CharSequence[] items;

    public android.content.DialogInterface.OnClickListener itemClickListener;

    public android.content.DialogInterface.OnMultiChoiceClickListener multiChoiceListener;

    public ListAdapter adapter;

    public AdapterView.OnItemSelectedListener itemSelectedListener;

    public boolean isMultiChoice;

    public boolean isSingleChoice;

    public boolean[] checkedItems;

    /**
     * -1 means no row is preselected; apply copies it unchanged to controller.checkedItemPosition.
     */
    public int checkedItem = -1;

    public AlertParams(Context context) {
        this.context = context;
        this.cancelable = true;
        this.showTitle = true;
        // Fetched once here and shared: apply inflates the list with it, and ItemListAdapter
        // inflates icon rows with it.
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final void apply(DialogController controller) {
        controller.showTitle = showTitle;
        controller.showFlag = showFlag;
        controller.canceledOnTouchOutside = canceledOnTouchOutside;
        if (message != null) {
            controller.setMessage(message);
        }
        if (icon != null) {
            controller.setIcon(icon);
        }
        // Any value of 0 or more, including the default 0, reaches setIconId.
        if (checkedItemId >= 0) {
            controller.setIconId(checkedItemId);
        }
        if (title != null) {
            controller.setTitle(title);
        }
        // A button is added only when its text is non-null; a listener stored without text is
        // dropped.
        if (positiveButtonText != null) {
            controller.setButton(DialogInterface.BUTTON_POSITIVE,
                    positiveButtonText, positiveButtonListener, null);
        }
        if (negativeButtonText != null) {
            controller.setButton(DialogInterface.BUTTON_NEGATIVE,
                    negativeButtonText, negativeButtonListener, null);
        }
        if (neutralButtonText != null) {
            controller.setButton(DialogInterface.BUTTON_NEUTRAL,
                    neutralButtonText, neutralButtonListener, null);
        }
        if (view != null) {
            controller.setView(view);
        }
        // For a list, the client can either supply an array of items or an
        // adapter
        if ((items != null) || (adapter != null)) {
            // Inflated with a null parent, so the controller places the list itself later.
            ListView listView = (ListView) inflater.inflate(
                    controller.listLayout, null);
            ListAdapter listAdapter;
            // Multi-choice wins over everything else: it builds from items and ignores both
            // adapter and itemIcons.
            if (isMultiChoice) {
                listAdapter = new CheckedArrayAdapter(this, context,
                        controller.multiChoiceItemLayout, items, listView);
            } else {
                if (itemIcons == null) {
                    int layout = isSingleChoice ? controller.singleChoiceItemLayout
                            : controller.simpleItemLayout;
                    // Without icons, a supplied adapter takes precedence over items; items are
                    // wrapped in an ArrayAdapter only when adapter is null.
                    listAdapter = adapter != null ? adapter
                            : new ArrayAdapter<CharSequence>(context, layout,
                                    R.id.text1, items);
                } else {
                    // With icons, ItemListAdapter reads items and itemIcons directly and ignores
                    // adapter, so items must be non-null on this path.
                    listAdapter = new ItemListAdapter(this, controller);
                }
            }
            controller.listAdapter = listAdapter;
            controller.checkedItemPosition = checkedItem;
            // Only one click handler is installed: itemClickListener wins, and multiChoiceListener
            // is used only when it is null.
            if (itemClickListener != null) {
                listView.setOnItemClickListener(new ListItemClickListener(this,
                        controller));
            } else if (multiChoiceListener != null) {
                listView.setOnItemClickListener(new MultiChoiceClickListener(
                        this, listView, controller));
            }
            if (itemSelectedListener != null) {
                listView.setOnItemSelectedListener(itemSelectedListener);
            }

            // With neither flag set, the ListView keeps its default choice mode.
            if (isSingleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            } else if (isMultiChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }

            controller.listView = listView;
        }
    }

}
