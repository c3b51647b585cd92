/*
 * Receives BatteryMonitor calls on the service side of a binder. onTransact maps each transaction
 * code to one of the abstract setters after unpacking that setter's single argument from the
 * parcel. asInterface is the caller's entry point: it returns the local object when caller and
 * service share a process, and otherwise wraps the binder in BatteryMonitorProxy. The DESCRIPTOR
 * string ties both sides together, and each setter transaction checks it before reading its
 * argument.
 */
package com.zenlanor.cma.cbattery.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BatteryMonitorStub extends Binder implements BatteryMonitor {

    public BatteryMonitorStub() {
        // Registering this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
        // find it when the caller is in the same process.
        attachInterface(this, DESCRIPTOR);
    }

    public static BatteryMonitor asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        // The local object is returned directly only when it really implements BatteryMonitor.
        // Otherwise every call goes through the proxy, which sends it as a transaction over the
        // binder.
        if (iin != null && iin instanceof BatteryMonitor) {
            return (BatteryMonitor) iin;
        }
        return new BatteryMonitorProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                // Answering INTERFACE_TRANSACTION with the descriptor lets a caller learn which
                // interface this binder serves. No argument is read for this code.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_setMonitoring: {
                data.enforceInterface(DESCRIPTOR);
                boolean _arg0;
                // Booleans travel as ints, so any nonzero value reads as true and only 0 reads as
                // false.
                _arg0 = 0 != data.readInt();
                this.setMonitoring(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setBatteryLevel: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                this.setBatteryLevel(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setAutoMode: {
                data.enforceInterface(DESCRIPTOR);
                boolean _arg0;
                _arg0 = 0 != data.readInt();
                this.setAutoMode(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setThreshold: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                this.setThreshold(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setTag: {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                this.setTag(_arg0);
                reply.writeNoException();
                return true;
            }
        }
        // Any code not listed above falls through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    static final java.lang.String DESCRIPTOR = "com.zenlanor.cma.cbattery.aidl.BatteryMonitorBinder";
    /**
     * Each transaction code is FIRST_CALL_TRANSACTION plus an index. The sending side must use the
     * same numbering, so renumbering these makes calls land on the wrong setter.
     */
    static final int TRANSACTION_setMonitoring = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_setBatteryLevel = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_setAutoMode = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_setThreshold = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_setTag = (IBinder.FIRST_CALL_TRANSACTION + 4);
}
