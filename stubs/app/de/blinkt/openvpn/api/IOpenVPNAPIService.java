// Stand-in for the remote API of the separate OpenVPN for Android app, which no registry serves: the members
// HomeFragment calls. The service lives in that app; asInterface hands back a service of this process only.
package de.blinkt.openvpn.api;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IOpenVPNAPIService extends IInterface {
    Intent prepare(String packageName) throws RemoteException;

    Intent prepareVPNService() throws RemoteException;

    List<APIVpnProfile> getProfiles() throws RemoteException;

    void startProfile(String profileUUID) throws RemoteException;

    void startVPN(String inlineConfig) throws RemoteException;

    APIVpnProfile addNewVPNProfile(String name, boolean userEditable, String config) throws RemoteException;

    void registerStatusCallback(IOpenVPNStatusCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IOpenVPNAPIService {
        public Stub() {
            attachInterface(this, IOpenVPNAPIService.class.getName());
        }

        public static IOpenVPNAPIService asInterface(IBinder binder) {
            return binder == null ? null : (IOpenVPNAPIService) binder.queryLocalInterface(IOpenVPNAPIService.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
