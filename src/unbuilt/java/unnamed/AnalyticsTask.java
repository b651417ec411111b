/*
 * A deferred task that forwards a Bundle to the measurement API held by its host once it runs. The
 * constructor keeps the host, the bundle and a kind. execute picks the API call by kind. Kind 0
 * sets a conditional user property and kind 1 sets third-party consent, both using the timestamp
 * inherited from TaskBase. Every other kind sets default event parameters, which takes no
 * timestamp.
 */
package unnamed;

import android.os.Bundle;

public final class AnalyticsTask extends TaskBase {
    public final int kind;
    public final Bundle bundle;
    /**
     * Also passed to the TaskBase constructor; execute reads its api field only when the task
     * runs, not at construction.
     */
    public final MeasurementHost host;

    public AnalyticsTask(MeasurementHost measurementHost, Bundle bundle, int kind) {
        super(measurementHost, true);
        this.kind = kind;
        this.bundle = bundle;
        this.host = measurementHost;
    }

    @Override
    public final void execute() {
        switch (this.kind) {
            case 0:
                MeasurementHost measurementHost = this.host;
                MeasurementApi measurementApi = measurementHost.api;
                // The host's api must be set by the time execute runs; each branch checks it
                // before calling.
                DeviceIdCache.checkNotNull(measurementApi);
                measurementApi.setConditionalUserProperty(this.bundle, this.timestamp);
                return;
            case 1:
                MeasurementHost measurementHost2 = this.host;
                MeasurementApi measurementApi2 = measurementHost2.api;
                DeviceIdCache.checkNotNull(measurementApi2);
                measurementApi2.setConsentThirdParty(this.bundle, this.timestamp);
                return;
            default:
                MeasurementHost measurementHost3 = this.host;
                MeasurementApi measurementApi3 = measurementHost3.api;
                DeviceIdCache.checkNotNull(measurementApi3);
                measurementApi3.setDefaultEventParameters(this.bundle);
                return;
        }
    }
}
