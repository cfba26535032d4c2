/*
 * A Binder that is also its own IInterface: the constructor registers it under the given
 * descriptor, asBinder returns itself, and subclasses use routeToSuperOrEnforceInterface before
 * handling a transaction.
 */
package com.google.vr.sdk.common.deps;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Basic implementation for a Binder interface that serves as its own interface.
 */
public class b extends Binder implements IInterface {
  protected b(String interfaceDescriptor) {
    attachInterface(this, interfaceDescriptor);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  protected boolean routeToSuperOrEnforceInterface(
      int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    // Codes above LAST_CALL_TRANSACTION go to Binder's own handler; for user codes,
    // enforceInterface rejects a mismatched descriptor, and false tells the subclass the call is
    // still its to handle.
    if (code > LAST_CALL_TRANSACTION) {
      return super.onTransact(code, data, reply, flags);
    } else {
      data.enforceInterface(getInterfaceDescriptor());
      return false;
    }
  }
}
