/*
 * Five suspend bodies share this type, chosen by kind. Kind 0 reads the captured work record and
 * returns Unit. Kind 1 runs a captured Callable. Kind 2 performs an HTTP GET on a captured URL and
 * returns the body text, or a fallback value when the request fails. Kind 3 lists installed
 * applications from a captured PackageManager, and kind 4 maps a SubscriptionCommand to a boolean.
 * invoke always builds a fresh instance through create and runs it with Unit, and every body
 * rethrows failures unchanged through sneakyThrow.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import kotlin.ResultKt;
import timber.log.Timber;

// Body shared by several suspend lambdas; kind selects which one runs.
public final class SwitchingCoroutine extends SuspendLambda implements BinaryFunction {
    public final int kind;
    public Object captured;

    /**
     * The arity goes to the superclass, and kind is fixed at 4, the default branch. captured stays
     * unset until create stores the first invoke argument in it.
     */
    public SwitchingCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
        this.kind = 4;
    }

    /**
     * Kinds 0 to 3 take two arguments and receive their captured value here. That value must match
     * the type that create and invokeSuspend cast to for that kind.
     */
    public SwitchingCoroutine(Object captured, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call returns a new instance, so every run gets its own coroutine state. Kinds 0 to
        // 3 copy their captured value and ignore obj. The default kind stores obj as captured.
        switch (this.kind) {
            case 0:
                return new SwitchingCoroutine((WorkRecord) this.captured, continuation, 0);
            case 1:
                return new SwitchingCoroutine((Callable) this.captured, continuation, 1);
            case 2:
                return new SwitchingCoroutine((String) this.captured, continuation, 2);
            case 3:
                return new SwitchingCoroutine((PackageManager) this.captured, continuation, 3);
            default:
                SwitchingCoroutine switchingCoroutine = new SwitchingCoroutine(2, continuation);
                switchingCoroutine.captured = obj;
                return switchingCoroutine;
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Object object;
        // All five branches do the same thing. Each creates a fresh coroutine with p2 as its
        // continuation and resumes it with Unit, so p1 matters only for the default kind.
        switch (this.kind) {
            case 0:
                object = ((SwitchingCoroutine) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                break;
            case 1:
                object = ((SwitchingCoroutine) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                break;
            case 2:
                object = ((SwitchingCoroutine) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                break;
            case 3:
                object = ((SwitchingCoroutine) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                break;
            default:
                object = ((SwitchingCoroutine) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                break;
        }
        return object;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            switch (this.kind) {
                case 0: {
                    // throwOnFailure throws only if obj is a failed Result. When resumed with Unit
                    // from invoke it does nothing.
                    ResultKt.throwOnFailure(obj);
                    String str = TrackingWorkerUtils.TAG;
                    WorkRecord item = (WorkRecord) this.captured;
                    WorkLogger logger = WorkLogger.get();
                    Objects.toString(item);
                    logger.getClass();
                    return Unit.INSTANCE;
                }
                case 1: {
                    ResultKt.throwOnFailure(obj);
                    // The value the Callable returns is the coroutine's result. A checked
                    // exception from call leaves through the outer catch unchanged.
                    return ((Callable) this.captured).call();
                }
                case 2: {
                    String url = (String) this.captured;
                    String fallback = "";
                    ResultKt.throwOnFailure(obj);
                    Throwable failure;
                    // An Exception while building or executing the request, or while reading or
                    // closing the response, breaks out of this block with failure set. The only
                    // other way out is the successful return.
                    fetch: {
                        String ip;
                        Response response;
                        try {
                            RequestBuilder requestBuilder = new RequestBuilder();
                            requestBuilder.url(url);
                            ip = null;
                            requestBuilder.method("GET", null);
                            Request request = requestBuilder.build();
                            // The request runs through an HttpCall on the shared client held in
                            // DeviceRegistrar2.api.
                            HttpClient client = (HttpClient) DeviceRegistrar2.api.getValue();
                            client.getClass();
                            response = new HttpCall(client, request).execute();
                        } catch (Exception e) {
                            failure = e;
                            break fetch;
                        }
                        try {
                            // A non-success status, a missing body or null text all leave the
                            // result empty. Otherwise the body text is passed through
                            // SerialNames.trim.
                            if (response.isSuccessful()) {
                                ResponseBody responseBody = response.body;
                                if (responseBody != null) {
                                    String text = responseBody.string();
                                    if (text != null) {
                                        ip = SerialNames.trim(text).toString();
                                    }
                                }
                                if (ip == null) {
                                    ip = "";
                                }
                            } else {
                                ip = "";
                            }
                        } catch (Throwable th2) {
                            // If reading the body fails, the response is closed with the original
                            // error through AppContextHolder.closeFinally and the error is
                            // rethrown. An Exception from either step ends in the failure log,
                            // while any other Throwable reaches the outer catch.
                            try {
                                throw th2;
                            } catch (Throwable th3) {
                                try {
                                    AppContextHolder.closeFinally(response, th2);
                                    throw th3;
                                } catch (Exception e3) {
                                    failure = e3;
                                    break fetch;
                                }
                            }
                        }
                        // The response is closed before returning. If closing throws, the read
                        // result is dropped and the fallback is returned after the warning.
                        try {
                            response.close();
                            return ip;
                        } catch (Exception e2) {
                            failure = e2;
                        }
                    }
                    Timber.Forest logger = Timber.Forest;
                    logger.tag("DeviceRegistrar");
                    // The warning names the URL and the exception message. Only the message is
                    // logged, not the stack trace.
                    logger.w("Fetch IP from " + url + " fail: " + failure.getMessage());
                    return fallback;
                }
                case 3: {
                    ResultKt.throwOnFailure(obj);
                    PackageManager packageManager = (PackageManager) this.captured;
                    Intrinsics.checkNotNull(packageManager);
                    List<ApplicationInfo> installedApplications;
                    try {
                        // Flag 128 is GET_META_DATA. If the query itself fails, an error is logged
                        // and EmptyListValue.INSTANCE is returned instead of a partial list.
                        installedApplications = packageManager.getInstalledApplications(128);
                    } catch (Exception e5) {
                        Timber.Forest logger = Timber.Forest;
                        logger.tag("SplitTunnel");
                        logger.e(e5, "getInstalledApplications failed");
                        return EmptyListValue.INSTANCE;
                    }
                    Intrinsics.checkNotNull(installedApplications);
                    ArrayList arrayList = new ArrayList();
                    for (ApplicationInfo applicationInfo : installedApplications) {
                        try {
                            // The package whose name equals this literal is left out of the list.
                            if (!Intrinsics.areEqual(applicationInfo.packageName, "com.briravel.vpn")) {
                                // Bit 1 is ApplicationInfo.FLAG_SYSTEM. Non-system apps are always
                                // kept, and system apps are kept only if they have a launch
                                // intent. A system app with no launcher entry is dropped.
                                boolean isSystem = (applicationInfo.flags & 1) != 0;
                                boolean hasLaunchIntent = packageManager.getLaunchIntentForPackage(applicationInfo.packageName) != null;
                                if (!isSystem || hasLaunchIntent) {
                                    String label;
                                    try {
                                        // If the label lookup throws, the package name is used as
                                        // the label, so the app is still listed.
                                        label = packageManager.getApplicationLabel(applicationInfo).toString();
                                    } catch (Exception labelError) {
                                        label = applicationInfo.packageName;
                                    }
                                    String packageName = applicationInfo.packageName;
                                    Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
                                    Intrinsics.checkNotNull(label);
                                    arrayList.add(new InstalledApp(packageName, label, isSystem));
                                }
                            }
                        } catch (Exception e4) {
                            // A failure inside one app's checks logs a warning and skips only that
                            // app; the loop goes on with the rest.
                            Timber.Forest logger = Timber.Forest;
                            logger.tag("SplitTunnel");
                            logger.w("Skip app " + applicationInfo.packageName + ": " + e4.getMessage());
                        }
                    }
                    // The result is the collected list ordered by a SelectorComparator that wraps
                    // SelectorLambda(3).
                    SelectorLambda selector = new SelectorLambda(3);
                    return CollectionUtils.sortedWith(arrayList, new SelectorComparator(selector, 2));
                }
                default: {
                    ResultKt.throwOnFailure(obj);
                    // START gives false. Any other value, or null, gives true.
                    return ((SubscriptionCommand) this.captured) == SubscriptionCommand.START ? false : true;
                }
            }
        } catch (Throwable thrown) {
            // Any Throwable from a branch, including checked exceptions and Result failures, is
            // rethrown as is, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
