/*
 * Holds what a dialog needs until installContent builds its window. The setters store title,
 * message, icon, custom view and button texts, and setButton turns each button's listener into a
 * Message for ButtonHandler. installContent reads these values once to fill the custom_dialog
 * layout and hides every part left unset, so it has to run after them. The list fields, the flags
 * and the three Button references are package-visible.
 */
package com.zenlanor.cma.cbattery.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cma.cbattery.R;

/**
 * Lays out a CustomDialog or CustomDialog2 from what AlertParams.apply gave it: title, icon,
 * message, custom view, list and up to three buttons.
 */
public final class DialogController {
	final DialogInterface dialog;
	private final Window window;
	boolean showTitle;
	boolean showFlag;
	boolean canceledOnTouchOutside;
	private CharSequence title;
	private CharSequence message;
	private Drawable icon;
	private int iconId;
	private View view;
	ListView listView;
	ListAdapter listAdapter;
	/**
	 * -1 means no row is checked; installContent checks and scrolls only to a position above -1.
	 */
	int checkedItemPosition = -1;
	final int listLayout = R.layout.dialog_list;
	final int simpleItemLayout = R.layout.dialog_list_item;
	final int iconItemLayout = R.layout.dialog_list_item;
	/**
	 * Single- and multi-choice rows share one layout, as do plain and icon rows.
	 */
	final int singleChoiceItemLayout = R.layout.battery_setting_singlechoice;
	final int multiChoiceItemLayout = R.layout.battery_setting_singlechoice;
	Button positiveButton;
	Button negativeButton;
	Button neutralButton;
	private CharSequence positiveText;
	private CharSequence negativeText;
	private CharSequence neutralText;
	Message positiveMessage;
	Message negativeMessage;
	Message neutralMessage;
	final Handler handler;

	public DialogController(Context context, DialogInterface dialog, Window window) {
		this.dialog = dialog;
		this.window = window;
		// Built without an explicit Looper, so the controller must be created on a thread that has
		// one, normally the main thread.
		handler = new ButtonHandler(dialog);
	}

	/**
	 * A button's message carries its listener; message 1 dismisses the dialog it carries.
	 */
	private static final class ButtonHandler extends Handler {
		private final DialogInterface dialog;

		ButtonHandler(DialogInterface dialog) {
			this.dialog = dialog;
		}

		@Override
		public void handleMessage(Message msg) {
			// For the three button cases, what is the button constant and obj holds the listener
			// it is passed back to.
			switch (msg.what) {
			case DialogInterface.BUTTON_POSITIVE:
			case DialogInterface.BUTTON_NEGATIVE:
			case DialogInterface.BUTTON_NEUTRAL:
				((DialogInterface.OnClickListener) msg.obj).onClick(dialog, msg.what);
				break;
			// In this case msg.obj must be the dialog itself, not a listener.
			case 1:
				((DialogInterface) msg.obj).dismiss();
				break;
			default:
				break;
			}
		}
	}

	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public void setMessage(CharSequence message) {
		this.message = message;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public void setView(View view) {
		this.view = view;
	}

	/**
	 * Without a message of its own, a listener is wrapped in one for the handler.
	 */
	public void setButton(int whichButton, CharSequence text,
			DialogInterface.OnClickListener listener, Message msg) {
		// A Message supplied by the caller wins over the listener, and with neither the button
		// gets no action. For example setButton(BUTTON_POSITIVE, "OK", l, null) stores
		// obtainMessage(-1, l).
		if (msg == null && listener != null) {
			msg = handler.obtainMessage(whichButton, listener);
		}
		switch (whichButton) {
		case DialogInterface.BUTTON_POSITIVE:
			positiveText = text;
			positiveMessage = msg;
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			negativeText = text;
			negativeMessage = msg;
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			neutralText = text;
			neutralMessage = msg;
			break;
		default:
			// Only the three DialogInterface button constants are accepted.
			throw new IllegalArgumentException("Button does not exist");
		}
	}

	public void installContent() {
		// Each call inflates a fresh custom_dialog layout; values set after this call are not
		// shown.
		window.setContentView(R.layout.custom_dialog);
		TextView titleView = (TextView) window.findViewById(R.id.dialog_title);
		ImageView iconView = (ImageView) window.findViewById(R.id.dialog_icon);
		// The title bar shows only when showTitle is set and a title exists. The drawable wins
		// over iconId, and an iconId of 0 or less hides the icon.
		if (showTitle && title != null) {
			titleView.setText(title);
			if (icon != null) {
				iconView.setImageDrawable(icon);
			} else if (iconId > 0) {
				iconView.setImageResource(iconId);
			} else {
				iconView.setVisibility(View.GONE);
			}
		} else {
			window.findViewById(R.id.dialog_title_bar).setVisibility(View.GONE);
		}
		TextView messageView = (TextView) window.findViewById(R.id.dialog_message);
		if (message != null) {
			messageView.setText(message);
		} else {
			messageView.setVisibility(View.GONE);
		}
		FrameLayout custom = (FrameLayout) window.findViewById(R.id.dialog_custom);
		// A list takes precedence over a custom view; if both are set, the view is never added.
		if (listView != null) {
			listView.setAdapter(listAdapter);
			// Checking and then selecting the saved row keeps the chosen item in view when the
			// list opens.
			if (checkedItemPosition > -1) {
				listView.setItemChecked(checkedItemPosition, true);
				listView.setSelection(checkedItemPosition);
			}
			custom.addView(listView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else if (view != null) {
			custom.addView(view);
		} else {
			custom.setVisibility(View.GONE);
		}
		positiveButton = setUpButton(R.id.dialog_button_positive, positiveText);
		negativeButton = setUpButton(R.id.dialog_button_negative, negativeText);
		neutralButton = setUpButton(R.id.dialog_button_neutral, neutralText);
		// With no button text at all the whole button bar is hidden, not just the three buttons.
		if (positiveText == null && negativeText == null && neutralText == null) {
			window.findViewById(R.id.dialog_buttons).setVisibility(View.GONE);
		}
	}

	/**
	 * A null text hides the button and leaves it without a click listener. The Button is returned
	 * either way, so none of the three fields is null after installContent.
	 */
	private Button setUpButton(int id, CharSequence text) {
		Button button = (Button) window.findViewById(id);
		if (text == null) {
			button.setVisibility(View.GONE);
		} else {
			button.setText(text);
			button.setOnClickListener(new ButtonClickListener(this));
		}
		return button;
	}
}
