/*
 * Compile-only stand-in of the pre-4.3 platform's hidden IBatteryStats binder interface, with just
 * the members PowerUsageCalculator calls. Declarations only; never on a run-time class path.
 */
package com.android.internal.app;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBatteryStats extends IInterface {
    byte[] getStatistics() throws RemoteException;

    abstract class Stub extends android.os.Binder implements IBatteryStats {
        public static native IBatteryStats asInterface(IBinder obj);
    }
}
