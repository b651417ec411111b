/*
 * Checked exception that carries the index of a camera the device lacks, chained to the
 * IllegalArgumentException that revealed it.
 */
package unnamed;

public final class CameraMissingException extends Exception {
    public final int cameraIndex;

    public CameraMissingException(int cameraIndex, IllegalArgumentException cause) {
        super("Expected camera missing from device.", cause);
        this.cameraIndex = cameraIndex;
    }
}
