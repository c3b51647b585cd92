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
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private static Parcel request() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(BatteryMonitorStub.DESCRIPTOR);
        return data;
    }

    @Override
    public void setBatteryLevel(int batteryLevel) throws RemoteException {
        Parcel data = request();
        data.writeInt(batteryLevel);
        call(BatteryMonitorStub.TRANSACTION_setBatteryLevel, data);
    }

    @Override
    public void setTag(String tags) throws RemoteException {
        Parcel data = request();
        data.writeString(tags);
        call(BatteryMonitorStub.TRANSACTION_setTag, data);
    }

    @Override
    public void setMonitoring(boolean isCharging) throws RemoteException {
        Parcel data = request();
        data.writeInt(isCharging ? 1 : 0);
        call(BatteryMonitorStub.TRANSACTION_setMonitoring, data);
    }

    @Override
    public void setThreshold(int threshold) throws RemoteException {
        Parcel data = request();
        data.writeInt(threshold);
        call(BatteryMonitorStub.TRANSACTION_setThreshold, data);
    }

    @Override
    public void setAutoMode(boolean isAutoMode) throws RemoteException {
        Parcel data = request();
        data.writeInt(isAutoMode ? 1 : 0);
        call(BatteryMonitorStub.TRANSACTION_setAutoMode, data);
    }
}
