package unnamed;

/**
 * Extra configuration for Camera.
 */
public interface CameraCoreConfig extends ConfigSource {
    /**
     * This is the option key for the camera's use-case config factory.
     */
    ConfigOption useCaseConfigFactoryKey =
            new ConfigOption("camerax.core.camera.useCaseConfigFactory", UseCaseFactory.class, null);

    /**
     * Initialising the interface runs createOptions once.
     */
    boolean optionsCreated = createOptions();

    // Creates the session processor, postview and capture-progress options without keeping them.
    static boolean createOptions() {
        new ConfigOption("camerax.core.camera.SessionProcessor", CaptureSessionProcessor.class, null);
        new ConfigOption("camerax.core.camera.isPostviewSupported", Boolean.class, null);
        new ConfigOption("camerax.core.camera.isCaptureProcessProgressSupported", Boolean.class, null);
        return true;
    }
}
