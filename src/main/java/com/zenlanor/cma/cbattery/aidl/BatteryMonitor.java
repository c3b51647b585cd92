/*
 * Declares the five one-way setter calls a battery-monitor binder accepts. Each takes a single
 * value and can throw RemoteException when it crosses processes.
 */
package com.zenlanor.cma.cbattery.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface BatteryMonitor extends IInterface {
    void setBatteryLevel(int batteryLevel) throws RemoteException;

    void setTag(java.lang.String tags) throws RemoteException;

    void setMonitoring(boolean enabled) throws RemoteException;

    void setThreshold(int threshold) throws RemoteException;

    void setAutoMode(boolean isAutoMode) throws RemoteException;
}
