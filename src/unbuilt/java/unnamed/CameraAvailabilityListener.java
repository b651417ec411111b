/*
 * Camera availability callback that handles priority changes and a camera becoming available or
 * unavailable in the same way. Each event fetches the current bp from the provider, wraps it in a
 * mode-1 ListenableAdapter and hands that to wz0.m.
 */
package unnamed;

import android.hardware.camera2.CameraManager;

public final class CameraAvailabilityListener extends CameraManager.AvailabilityCallback {

    public final androidx.camera.camera2.internal.a cameraStateProvider;

    public CameraAvailabilityListener(androidx.camera.camera2.internal.a provider) {
        this.cameraStateProvider = provider;
    }

    @Override
    public final void onCameraAccessPrioritiesChanged() {
        bp cameraState = (bp) this.cameraStateProvider.b();

        wz0.m(new ListenableAdapter(cameraState, 1));
    }

    @Override
    public final void onCameraAvailable(String cameraId) {
        // The camera id is passed to xz0.r with its parameter name before the state is read.
        xz0.r(cameraId, "cameraId");
        bp cameraState = (bp) this.cameraStateProvider.b();

        wz0.m(new ListenableAdapter(cameraState, 1));
    }

    @Override
    public final void onCameraUnavailable(String cameraId) {
        xz0.r(cameraId, "cameraId");
        bp cameraState = (bp) this.cameraStateProvider.b();

        wz0.m(new ListenableAdapter(cameraState, 1));
    }
}
