/*
 * Multi-purpose adapter: one class implements several single-method callback interfaces, and the
 * int type chosen at construction picks which behaviour each method runs against the stored
 * target. Callers build it with a type and the object it acts on, then pass it wherever one of
 * these interfaces is expected. Each branch casts target to the class it needs, so a type paired
 * with the wrong target fails with a ClassCastException. The branches cover camera repository
 * shutdown, provider hand-off, result transforms, task continuations, capture-session surface
 * checks, a gzip JSON POST of batched logs and SQLite event-store maintenance.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.camera.lifecycle.LifecycleCameraProvider$Companion;
import androidx.camera.lifecycle.ProcessCameraProvider$Companion;
import androidx.compose.runtime.State;
import androidx.compose.ui.platform.FocusFinderCompat;
import androidx.work.impl.WorkDatabase;

import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class ConcurrentTaskAdapter implements FutureResolver, Deferred.DeferredHandler, TaskContinuation, CriticalSection, FocusFinderCompat.UserSpecifiedFocusComparator.NextFocusGetter, Applier, Transformer, ValueDispatcher, OpenHelperFactory {
    /**
     * Selects the branch in each dispatching method. The two-argument constructor takes it
     * directly, and the session constructor fixes it at 18.
     */
    public final int type;
    /**
     * The object each branch acts on; its runtime class must match what the selected type's branch
     * casts it to.
     */
    public final Object target;

    /**
     * Builds the capture-session surface check used by apply(). The session argument is not
     * stored, only the list of deferrable surfaces, which apply() indexes to report the surface
     * that closed.
     */
    public ConcurrentTaskAdapter(CaptureSessionBase session, ArrayList list) {
        this.type = 18;
        this.target = list;
    }

    public ConcurrentTaskAdapter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public View get(View focused, View previouslyFocusedRect) {
        return FocusFinderCompat.a((FocusFinderCompat) this.target, focused, previouslyFocusedRect);
    }

    @Override
    public Object attachCompleter(Completer completer) {
        switch (this.type) {
            case 2:
                // Wraps the completer and the target in a TaskRunnable of kind 4 and hands it to
                // the target's g for execution.
                androidx.camera.camera2.internal.a availability = (androidx.camera.camera2.internal.a) this.target;
                availability.g.execute(new TaskRunnable(4, availability, completer));
                return "FetchData for CameraAvailability";
            case 3:
                CameraRepository cameraRepository = (CameraRepository) this.target;
                // The completer is stored under the repository's lock, the same lock that guards
                // its cameras and deinit future in case 4.
                synchronized (cameraRepository.lock) {
                    cameraRepository.deinitCompleter = completer;
                }
                return "CameraRepository-deinit";
            case 4:
                CameraRuntime runtime = (CameraRuntime) this.target;
                // Shutdown sequence: stop the background helper, start or reuse the repository's
                // deinit future, then pass the completer on through TaskRunnable kind 8 on the
                // camera executor once that future completes.
                runtime.backgroundHelper.shutdown();
                CameraRepository repository = runtime.cameraRepository;
                ListenableFuture deinitFuture;
                synchronized (repository.lock) {
                    // With no cameras, any pending deinit future is reused; otherwise an immediate
                    // null future is used, so shutdown can finish at once.
                    if (((LinkedHashMap) repository.cameras).isEmpty()) {
                        deinitFuture = (ListenableFuture) repository.deinitFuture;
                        if (deinitFuture == null) {
                            deinitFuture = ImmediateFuture.NULL_FUTURE;
                        }
                    } else {
                        deinitFuture = (ListenableFuture) repository.deinitFuture;
                        // Only the first shutdown creates the deinit future, a type-3 adapter that
                        // stores its completer in the repository. Later calls share the same
                        // future, so repeated shutdowns all wait on one release.
                        if (deinitFuture == null) {
                            deinitFuture = FutureAdapter.getFuture(new ConcurrentTaskAdapter(repository, 3));
                            repository.deinitFuture = deinitFuture;
                        }
                        // Cameras are moved to releasingCameras before their release starts, and
                        // each release gets a TaskRunnable kind 7 listener on the direct executor.
                        // The map is then emptied, so a later call takes the empty branch.
                        repository.releasingCameras.addAll(((LinkedHashMap) repository.cameras).values());
                        for (CameraInternal camera : (Collection<CameraInternal>) ((LinkedHashMap) repository.cameras).values()) {
                            camera.release().addListener(new TaskRunnable(7, repository, camera), ExecutorUtil.directExecutor());
                        }
                        ((LinkedHashMap) repository.cameras).clear();
                    }
                }
                // Reached from either branch above; the completer is handed over only after the
                // deinit future completes.
                deinitFuture.addListener(new TaskRunnable(8, runtime, completer), runtime.cameraExecutor);
                return "CameraX shutdownInternal";
            case 6:
                // Completes the completer when the job finishes, through a DispatchLambda of kind
                // 5 registered with invokeOnCompletion.
                CoroutineJob job = (DeferredJob) this.target;
                job.invokeOnCompletion(new DispatchLambda(5, completer, job));
                return "Deferred.asListenableFuture";
            default:
                // Any other type: the target is a RequestCompleteListener, which stores the
                // completer in its own field.
                RequestCompleteListener listener = (RequestCompleteListener) this.target;
                listener.completer = completer;
                return "RequestCompleteListener[" + listener + "]";
        }
    }

    @Override
    public void handle(Provider provider) {
        switch (this.type) {
            case 7:
                CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy) this.target, provider);
                return;
            default:
                RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) this.target, provider);
                return;
        }
    }

    @Override
    public OpenHelper resolve(OpenHelperConfig config) {
        return ((WorkDatabase.Companion) null).a((Context) this.target, config);
    }

    @Override
    public Object transform(Object obj) {
        switch (this.type) {
            case 10:
                return EventGDTLogger.a((EventGDTLogger) this.target, (SessionEvent) obj);
            case 12:
                return LifecycleCameraProvider$Companion.b((SwitchLambda) this.target, obj);
            default:
                return ProcessCameraProvider$Companion.a((SwitchFunction) this.target, obj);
        }
    }

    @Override
    public Object await(PendingTask task) {
        switch (this.type) {
            case 8:
                return CrashlyticsWorker.d((Runnable) this.target, task);
            case 9:
                return CrashlyticsWorker.e((TaskSupplier) this.target, task);
            case 17:
                return SessionReportingCoordinator.b((SessionReportingCoordinator) this.target, task);
            default:
                return Utils.a((CountDownLatch) this.target, task);
        }
    }

    @Override
    public ListenableFuture apply(Object x) {
        switch (this.type) {
            case 13:
                return (ListenableFuture) ((SwitchLambda) this.target).invoke(x);
            default:
                ArrayList arrayList = (ArrayList) this.target;
                List list = (List) x;
                Objects.toString(list);
                CameraLogger.debug("SyncCaptureSessionBase");
                // Each result is an ImmediateFuture whose second constructor argument is 1 with an
                // exception and 0 with the list. An empty surface list yields the
                // IllegalArgumentException.
                if (list.isEmpty()) {
                    IllegalArgumentException illegalArgumentException = new IllegalArgumentException("Unable to open capture session without surfaces");
                    return new ImmediateFuture(illegalArgumentException, 1);
                } else if (list.contains(null)) {
                    SurfaceClosedException closedException = new SurfaceClosedException("Surface closed", (DeferrableSurface) arrayList.get(list.indexOf(null)));
                    return new ImmediateFuture(closedException, 1);
                } else {
                    return new ImmediateFuture(list, 0);
                }
        }
    }

    /**
     * Sends a batched log request as gzip-compressed JSON in a POST and turns the outcome into an
     * HttpResponse holding the status, a redirect URL and a next-request wait in milliseconds.
     * request.target must be the URL, request.extra an optional API key and request.payload the
     * BatchedLogRequest. This adapter's target must be the backend that supplies the read timeout
     * and the encoder.
     */
    public HttpResponse postRequest(PayloadHolder request) throws IOException {
        URL url = (URL) request.target;
        CctBackend backend = (CctBackend) target;
        if (Log.isLoggable(FlowSinkDelay.getTag("CctTransportBackend"), 4)) {
            String.format("Making request to: %s", url);
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30 seconds; the read timeout comes from the backend.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(backend.readTimeout);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed automatically; 301, 302 and 307 are returned below, carrying
        // their Location URL.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/");
        // The request body is gzip-compressed, so its Content-Encoding is declared, and gzip
        // responses are accepted and unpacked below.
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) request.extra;
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // ConnectException and UnknownHostException are caught before the broader IOException, so
        // they map to 500. Other write failures and EncodingException map to 400. Both cases
        // return a response instead of throwing.
        try {
            OutputStream outputStream = httpURLConnection.getOutputStream();
            try {
                // If encoding fails, the gzip stream and then the connection stream are still
                // closed, and any close error is attached to the original failure as suppressed.
                GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
                try {
                    backend.dataEncoder.encode((BatchedLogRequest) request.payload, new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)));
                } catch (Throwable th) {
                    try {
                        gZIPOutputStream.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                gZIPOutputStream.close();
            } catch (Throwable th) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (ConnectException | UnknownHostException e) {
            FlowSinkDelay.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new HttpResponse(500, null, 0L);
        } catch (EncodingException | IOException e2) {
            FlowSinkDelay.error("CctTransportBackend", "Couldn't encode request, returning with 400", e2);
            return new HttpResponse(400, null, 0L);
        }
        // getResponseCode lies outside the try above, so an IOException thrown here reaches the
        // caller.
        int responseCode = httpURLConnection.getResponseCode();
        Integer valueOf = Integer.valueOf(responseCode);
        if (Log.isLoggable(FlowSinkDelay.getTag("CctTransportBackend"), 4)) {
            String.format("Status Code: %d", valueOf);
        }
        FlowSinkDelay.debug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        FlowSinkDelay.debug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        // Redirect codes skip the body and return the Location header as a URL. Any other non-200
        // code returns with no URL and a wait of 0.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return new HttpResponse(responseCode, null, 0L);
            }
            HttpResponse response;
            try (InputStream inputStream = httpURLConnection.getInputStream()) {
                InputStream bodyStream;
                // The body is unpacked only when the response declares gzip encoding; otherwise
                // the raw stream is parsed.
                if ("gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))) {
                    bodyStream = new GZIPInputStream(inputStream);
                } else {
                    bodyStream = inputStream;
                }
                try {
                    // Only nextRequestWaitMillis is kept from the parsed LogResponse.
                    response = new HttpResponse(responseCode, null, LogResponse.parse(new BufferedReader(new InputStreamReader(bodyStream))).nextRequestWaitMillis);
                } catch (Throwable th) {
                    if (bodyStream != null) {
                        try {
                            bodyStream.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                    }
                    throw th;
                }
                if (bodyStream != null) {
                    bodyStream.close();
                }
            }
            return response;
        }
        return new HttpResponse(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
    }

    /**
     * Reads the current function from the State target on every call, so a later State update
     * changes which function receives t.
     */
    public void dispatchValue(Object t) {
        ((OneArgFunction) ((State) target).getValue()).invoke(t);
    }

    @Override
    public Object execute() {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 19:
                // Clears every recorded dropped-event count and stamps last_metrics_upload_ms with
                // the store clock. Both happen in one transaction, so they commit together or not
                // at all.
                SQLiteEventStore eventStore = (SQLiteEventStore) ((ClientMetricsStore) ((MetricsScheduler) obj).metricsStore);
                SQLiteDatabase database = eventStore.getDatabase();
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime()).execute();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            case 20:
                SQLiteEventStore metricsStore = (SQLiteEventStore) ((ClientMetricsStore) obj);
                metricsStore.getClass();
                int i2 = ClientMetrics.DEFAULT;
                // Builds an empty ArgumentList, with second set to a fresh list and fourth to an
                // empty string, and passes it with hashMap to the cursor callback, SwitchCallback
                // kind 7.
                ArgumentList argumentList = new ArgumentList();
                argumentList.first = null;
                argumentList.second = new ArrayList();
                argumentList.third = null;
                argumentList.fourth = "";
                HashMap hashMap = new HashMap();
                SQLiteDatabase metricsDatabase = metricsStore.getDatabase();
                metricsDatabase.beginTransaction();
                try {
                    // Returns the ClientMetrics built by tryWithCursor. If that call throws, the
                    // transaction is ended without being marked successful, so nothing commits.
                    ClientMetrics metrics = (ClientMetrics) SQLiteEventStore.tryWithCursor(metricsDatabase.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new SwitchCallback(metricsStore, hashMap, argumentList, 7));
                    metricsDatabase.setTransactionSuccessful();
                    return metrics;
                } finally {
                    metricsDatabase.endTransaction();
                }
            case 21:
                SQLiteEventStore cleanupStore = (SQLiteEventStore) ((ResourceHandle) obj);
                // The cutoff is the current time minus the configured clean-up age. For example, a
                // current time of 1,000,000 ms and an age of 600,000 ms remove events stamped
                // before 400,000 ms.
                long cutoff = cleanupStore.clock.getTime() - cleanupStore.config.eventCleanUpAge;
                SQLiteDatabase eventsDatabase = cleanupStore.getDatabase();
                eventsDatabase.beginTransaction();
                try {
                    String[] strArr = {String.valueOf(cutoff)};
                    // Drops are counted per transport before the delete, with the same cutoff and
                    // in the same transaction, so the recorded MESSAGE_TOO_OLD counts match the
                    // rows the delete removes.
                    Cursor rawQuery = eventsDatabase.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", strArr);
                    try {
                        while (rawQuery.moveToNext()) {
                            int count = rawQuery.getInt(0);
                            String string = rawQuery.getString(1);
                            cleanupStore.recordLogEventDropped(count, DropReason.MESSAGE_TOO_OLD, string);
                        }
                    } finally {
                        rawQuery.close();
                    }
                    int delete = eventsDatabase.delete("events", "timestamp_ms < ?", strArr);
                    eventsDatabase.setTransactionSuccessful();
                    // Returns the number of event rows deleted.
                    return Integer.valueOf(delete);
                } finally {
                    eventsDatabase.endTransaction();
                }
            default:
                // Default case: the target is an ArgumentList whose second is the event store and
                // whose third is the object whose schedule method is called. Every transport
                // context that still has stored events is reloaded and rescheduled.
                ArgumentList argumentList2 = (ArgumentList) obj;
                SQLiteDatabase contextsDatabase = ((SQLiteEventStore) ((ResourceHandle) argumentList2.second)).getDatabase();
                contextsDatabase.beginTransaction();
                ArrayList contexts;
                try {
                    // The join with events, together with distinct, keeps only contexts that have
                    // at least one stored event, and lists each of them once.
                    Cursor contextsCursor = contextsDatabase.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                    try {
                        contexts = new ArrayList<>();
                        while (contextsCursor.moveToNext()) {
                            PayloadHolder builder = TransportContext.builder();
                            builder.setBackendName(contextsCursor.getString(1));
                            builder.extra = PriorityMapping.valueOf(contextsCursor.getInt(2));
                            String extras = contextsCursor.getString(3);
                            // Extras are stored as Base64 text; a null column stays null instead
                            // of being decoded.
                            builder.payload = extras == null ? null : Base64.decode(extras, 0);
                            contexts.add(builder.build());
                        }
                    } finally {
                        contextsCursor.close();
                    }
                    contextsDatabase.setTransactionSuccessful();
                } finally {
                    contextsDatabase.endTransaction();
                }
                // Scheduling runs after the transaction has ended, with each context scheduled
                // using arguments 1 and false.
                int size = contexts.size();
                int index = 0;
                while (index < size) {
                    Object element = contexts.get(index);
                    index++;
                    TransportContext transportContext = (TransportContext) element;
                    ((PayloadHolder) argumentList2.third).schedule(transportContext, 1, false);
                }
                return null;
        }
    }
}
