/*
 * Turns each BatteryMonitor call into one binder transaction on the remote object. The request
 * parcel gets the stub's interface token, then the single argument, and is sent with that method's
 * transaction code. Booleans travel as the ints 1 or 0 and the tag as a string. An exception that
 * the remote side wrote into the reply is rethrown to the caller.
 */
package com.zenlanor.cma.cbattery.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of BatteryMonitor for a binder in another process: one transact per call.
 */
final class BatteryMonitorProxy implements BatteryMonitor {
    private final IBinder remote;

    BatteryMonitorProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private void call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 make this a two-way call, so it waits for the reply before going on.
            remote.transact(code, data, reply, 0);
            // Rethrows an exception the other side wrote into the reply; without this line a
            // remote failure would pass unnoticed.
            reply.readException();
        } finally {
            // Both parcels are recycled even when transact or readException throws, so a caller
            // must not touch data after handing it in.
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Shared by the int and boolean setters: the token is written first, then the value.
     */
    private void call(int code, int value) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(BatteryMonitorStub.DESCRIPTOR);
        data.writeInt(value);
        call(code, data);
    }

    @Override
    public void setBatteryLevel(int batteryLevel) throws RemoteException {
        call(BatteryMonitorStub.TRANSACTION_setBatteryLevel, batteryLevel);
    }

    @Override
    public void setTag(String tags) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(BatteryMonitorStub.DESCRIPTOR);
        data.writeString(tags);
        call(BatteryMonitorStub.TRANSACTION_setTag, data);
    }

    @Override
    public void setMonitoring(boolean enabled) throws RemoteException {
        call(BatteryMonitorStub.TRANSACTION_setMonitoring, enabled ? 1 : 0);
    }

    @Override
    public void setThreshold(int threshold) throws RemoteException {
        call(BatteryMonitorStub.TRANSACTION_setThreshold, threshold);
    }

    @Override
    public void setAutoMode(boolean isAutoMode) throws RemoteException {
        call(BatteryMonitorStub.TRANSACTION_setAutoMode, isAutoMode ? 1 : 0);
    }
}
