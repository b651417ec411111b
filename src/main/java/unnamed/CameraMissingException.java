package unnamed;

public final class CameraMissingException extends Exception {
    public final int cameraIndex;

    public CameraMissingException(int i, IllegalArgumentException illegalArgumentException) {
        super("Expected camera missing from device.", illegalArgumentException);
        this.cameraIndex = i;
    }
}
