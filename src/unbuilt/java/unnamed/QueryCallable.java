/*
 * Callable that performs one of four lookups selected by kind, casting owner and argument to the
 * types that kind expects. Kind 0 runs a bound query and reads one boolean, kinds 1 and 2 fetch
 * data through a bound service after making it ready, and any other kind returns the app instance
 * id only when analytics storage consent is granted. When the object is finalized, kind 0 releases
 * its query.
 */
package unnamed;

import android.database.Cursor;

import java.util.concurrent.Callable;

public final class QueryCallable implements Callable {
    public final int kind;
    public final Object owner;
    public final Object argument;

    public QueryCallable(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                // These casts throw ClassCastException if owner and argument do not match the
                // kind.
                DaoImpl dao = (DaoImpl) this.owner;
                BoundQuery query = (BoundQuery) this.argument;
                Cursor cursor = AppContextHolder.query(dao.database, query);
                try {
                    boolean result = false;
                    // True only when a first row exists and its first column is nonzero; an empty
                    // result gives false.
                    if (cursor.moveToFirst()) {
                        if (cursor.getInt(0) != 0) {
                            result = true;
                        }
                    }
                    return Boolean.valueOf(result);
                } finally {
                    cursor.close();
                }
            case 1:
                ServiceBinder binder = (ServiceBinder) this.owner;
                binder.service.ensureReady();
                return new DataResult(binder.service.fetchData(((AppInfo) this.argument).appId));
            case 2:
                ServiceBinder binder2 = (ServiceBinder) this.owner;
                MeasurementService service = binder2.service;
                service.ensureReady();
                LocalStore store = service.store;
                MeasurementService.checkInitialized(store);
                return store.loadForApp((String) this.argument);
            default:
                MeasurementService measurementService = (MeasurementService) this.owner;
                AppInfo appInfo = (AppInfo) this.argument;
                String appId = appInfo.appId;
                DeviceIdCache.checkNotEmpty(appId);
                // Both the stored consent for the app and the consent string carried by appInfo
                // must grant analytics storage; if either denies it, a status line is logged and
                // null is returned.
                if (!measurementService.getConsent(appId).isGranted(ConsentType.ANALYTICS_STORAGE) || !ConsentState.fromString(100, appInfo.consentString).isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    measurementService.getLogger().statusLog.log("Analytics storage consent denied. Returning null app instance id");
                    return null;
                }
                return measurementService.getAppRecord(appInfo).getAppInstanceId();
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Kind 0 releases its bound query in place of the superclass finalize; every other kind
        // defers to the superclass.
        switch (this.kind) {
            case 0:
                ((BoundQuery) this.argument).release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
