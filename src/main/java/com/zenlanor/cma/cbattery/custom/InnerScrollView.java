/*
 * ScrollView meant to sit inside an outer ScrollView. On touch down it stops the outer view from
 * intercepting. During moves it hands the gesture back once it reaches its own top or bottom in
 * the drag direction. While parentView is null it behaves as a plain ScrollView.
 */
package com.zenlanor.cma.cbattery.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 适配scrollView之间的冲突的scrollView
 * 
 */
public class InnerScrollView extends ScrollView {
	private ScrollView parentView;
	private int scrollOffset = 0;
	private int threshold = 10;
	private int lastTouchY = 0;

	public InnerScrollView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	private void allowParentIntercept(boolean allowed) {
		parentView.requestDisallowInterceptTouchEvent(!allowed);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean interceptEvent;
		if (parentView == null) {
			interceptEvent = super.onInterceptTouchEvent(ev);
		} else {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				lastTouchY = (int) ev.getY();
				allowParentIntercept(false);
				interceptEvent = super.onInterceptTouchEvent(ev);
			} else {
				if (ev.getAction() == MotionEvent.ACTION_UP) {
					// On release the outer view may intercept again for the next gesture.
					allowParentIntercept(true);
				}
				interceptEvent = super.onInterceptTouchEvent(ev);
			}
		}
		return interceptEvent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		View childView = getChildAt(0);
		if (parentView != null) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// The largest scroll offset is the child's height minus this view's height, so 900
				// - 300 allows a scrollY of up to 600.
				int verticalScrollRange = childView.getMeasuredHeight() -
						getMeasuredHeight();
				int scrollY = getScrollY();
				int currentTouchY = (int) event.getY();

				// A downward finger at the top, or an upward finger at the bottom, cannot scroll
				// this view any further. The outer view is allowed to intercept, and false leaves
				// the event unused.
				if (lastTouchY < currentTouchY) {
					if (scrollY <= 0) {
						allowParentIntercept(true);
						return false;
					} else {
						allowParentIntercept(false);
					}
				} else if (lastTouchY > currentTouchY) {
					if (scrollY >= verticalScrollRange) {
						allowParentIntercept(true);
						return false;
					} else {
						allowParentIntercept(false);
					}
				}
				lastTouchY = currentTouchY;
			}
		}
		return super.onTouchEvent(event);
	}
}
