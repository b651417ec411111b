package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder registers itself under the descriptor passed in, so asBinder and queryLocalInterface
 * return this object.
 */
public abstract class BinderStub extends Binder implements IInterface {
    public BinderStub(String str) {
        attachInterface(this, str);
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }

    public abstract boolean handleTransaction(int i, Parcel parcel, Parcel parcel2);

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        boolean zHandleTransaction = false;
        // Codes up to 16777215 are user calls. These must carry this interface's descriptor, and
        // enforceInterface throws otherwise. Higher codes go to Binder first.
        if (i <= 16777215) {
            parcel.enforceInterface(getInterfaceDescriptor());
        } else {
            zHandleTransaction = super.onTransact(i, parcel, parcel2, i2);
        }
        if (zHandleTransaction) {
            return true;
        }
        // User codes always reach here. System codes reach here only when Binder did not handle
        // them.
        return handleTransaction(i, parcel, parcel2);
    }
}
