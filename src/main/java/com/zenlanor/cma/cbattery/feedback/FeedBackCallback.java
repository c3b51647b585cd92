/*
 * Lets the feedback fragment ask its host activity to show the empty-content hint.
 */
package com.zenlanor.cma.cbattery.feedback;

public interface FeedBackCallback {
	void showHint();
}
