/*
 * Kinds of power consumer an entry can be tagged with, from idle to app.
 */
package com.zenlanor.cma.cbattery;

public enum PowerType {
    IDLE,
    CELL,
    PHONE,
    WIFI,
    BLUETOOTH,
    SCREEN,
    APP,
    KERNEL,
    MEDIASERVER,
}
