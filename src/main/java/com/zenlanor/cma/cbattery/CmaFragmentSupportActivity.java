/*
 * Gives the portrait-locked FragmentActivity base a second name and adds no behavior of its own.
 */
package com.zenlanor.cma.cbattery;

public class CmaFragmentSupportActivity extends FixeOrientationFragmentSupportActivity {
}
