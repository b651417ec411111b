/*
 * Database operation that stores the next request time for the transport context matching a
 * backend name and priority, updating the row if present and inserting it otherwise.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public final class TransportContextUpdater implements DatabaseFunction {
    public final long nextRequestMs;
    public final TransportKey context;
    public TransportContextUpdater(long nextRequestMs, TransportKey context) {
        this.nextRequestMs = nextRequestMs;
        this.context = context;
    }

    @Override
    public final Object apply(Object obj) {
        SQLiteDatabase database = (SQLiteDatabase) obj;
        ContentValues values = new ContentValues();
        values.put("next_request_ms", Long.valueOf(nextRequestMs));
        TransportKey transportKey = context;
        String[] whereArgs = new String[2];
        whereArgs[0] = transportKey.backendName;
        PriorityLevel priority = transportKey.priority;
        whereArgs[1] = String.valueOf(PriorityCodes.toCode(priority));
        // Update first; if no row matched, the backend name and priority code are added to the
        // same values so the insert writes all three columns into a new row.
        if (database.update("transport_contexts", values, "backend_name = ? and priority = ?", whereArgs) < 1) {
            values.put("backend_name", transportKey.backendName);
            values.put("priority", Integer.valueOf(PriorityCodes.toCode(priority)));
            database.insert("transport_contexts", null, values);
        }
        return null;
    }
}
