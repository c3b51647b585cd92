/*
 * Declares an empty, package-private final class with no fields or methods.
 */
package com.zenlanor.cma.cbattery.util;

 final class TabCallback {
}
