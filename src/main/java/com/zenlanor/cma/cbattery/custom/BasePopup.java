/*
 * Wraps a PopupWindow anchored to a view. The constructor builds the window, attaches a touch
 * interceptor, looks up the window manager and then calls the init hook for subclasses. A caller
 * must pass a view to setContentView before show, or show throws. show then sets size, focus and
 * background, installs a key listener on the content and displays the window. The touch and key
 * listeners reach back into this object's popupWindow and menuKeyPressed fields to dismiss it.
 */
package com.zenlanor.cma.cbattery.custom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zenlanor.cma.cbattery.R;

public class BasePopup {
	private View contentView;
	
	private Drawable background = null;
	final PopupWindow popupWindow;
	boolean menuKeyPressed;
	private final WindowManager windowManager;
	private int enterAnimation = R.style.Animations_GrowFromTop;//,弹出
	private int exitAnimation = R.style.Animations_GrowFromBottom;//,消失
	protected View anchorView;

	public BasePopup(View anchor) {
		this.anchorView = anchor;
		popupWindow = new PopupWindow(this.anchorView.getContext());
		popupWindow.setTouchInterceptor(new PopupTouchListener(this));

		windowManager = (WindowManager) anchorView.getContext().getSystemService(Context.WINDOW_SERVICE);
		// init runs inside this constructor, so a subclass override runs before that subclass's
		// own field initializers.
		init();
	}

	protected void init() {}

	public final void show(int x, int y) {
		if (contentView == null) {
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}
		// When no background was given, an empty BitmapDrawable is set, because PopupWindow needs
		// some background for outside touches to reach it.
		if (background == null) {
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		} else {
			popupWindow.setBackgroundDrawable(background);
		}

		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		popupWindow.setContentView(contentView);

		// Focusable in touch mode lets the content view receive the key events that
		// PopupKeyListener counts.
		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new PopupKeyListener(this));

		popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu);
		// With NO_GRAVITY, x and y are offsets from the top-left of the anchor's window.
		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
	}

	public final void setContentView(View root) {
		contentView = root;
		// The view is also handed to the window here, and show sets it again.
		popupWindow.setContentView(root);
	}

	public final void dismiss() {
		popupWindow.dismiss();
	}
}
