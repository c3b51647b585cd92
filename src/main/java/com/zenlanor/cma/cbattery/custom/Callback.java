/*
 * Declares a single refresh hook, onRefresh, with no arguments and no result.
 */
package com.zenlanor.cma.cbattery.custom;

public interface Callback {
    void onRefresh();
}
