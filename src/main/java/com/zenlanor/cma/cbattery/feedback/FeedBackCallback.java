package com.zenlanor.cma.cbattery.feedback;

public abstract interface FeedBackCallback {
	public abstract void showHint();
}
