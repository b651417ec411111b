package unnamed;

import android.os.IBinder;

/**
 * Binder proxy whose state and behaviour all come from ServiceProxyBase, which receives the
 * binder, str and i unchanged.
 */
public final class ServiceProxy extends ServiceProxyBase implements ServiceInterface {
    public ServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
