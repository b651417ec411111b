package unnamed;

import java.util.UUID;

/**
 * Builder for a {@link PreviewUseCase}.
 */
public final class PreviewUseCaseBuilder implements ConfigBuilder, UseCaseSettingsBuilder {
    public int mode;

    public final MutableOptions mutableConfig;

    public PreviewUseCaseBuilder(int mode) {
        this.mode = mode;
        this.mutableConfig = MutableOptions.create();
        // Mode 1 configures a fresh option set as a preview configuration
        if (mode == 1) {
            applyPreviewDefaults();
        }
    }

    /**
     * Generates a PreviewUseCaseBuilder from the given {@link CameraSelection}.
     *
     * @param cameraSelector the selection to base the PreviewUseCaseBuilder on.
     * @return The new PreviewUseCaseBuilder.
     */
    public static PreviewUseCaseBuilder create(CameraSelection cameraSelector) {
        // Mode 0 applies no preview defaults. The selection callback receives this builder.
        PreviewUseCaseBuilder builder = new PreviewUseCaseBuilder(0);
        cameraSelector.apply(new SelectionCallback(2, builder, cameraSelector));
        return builder;
    }

    /**
     * Defaults are applied to the caller's options in place. These options gain entries and may
     * throw if their target class is set to another class.
     */
    public PreviewUseCaseBuilder(MutableOptions mutableConfig) {
        this.mode = 1;
        this.mutableConfig = mutableConfig;
        applyPreviewDefaults();
    }

    private void applyPreviewDefaults() {
        ConfigOption targetClassOption = TargetOptions.TARGET_CLASS;
        Class<?> oldConfigClass = (Class<?>) mutableConfig.retrieveOption(targetClassOption, null);

        // A target class that is already PreviewUseCase is accepted. Any other class is rejected
        // before any option is inserted.
        if (oldConfigClass != null && !oldConfigClass.equals(PreviewUseCase.class)) {
            throw new IllegalArgumentException(
                    "Invalid target class configuration for "
                            + this
                            + ": "
                            + oldConfigClass);
        }
        mutableConfig.insertOption(UseCaseSettings.CAPTURE_TYPE, CaptureKind.PREVIEW);
        mutableConfig.insertOption(targetClassOption, PreviewUseCase.class);

        // If no configuration name is set, add one based on a random UUID
        ConfigOption targetNameOption = TargetOptions.TARGET_NAME;
        if (mutableConfig.retrieveOption(targetNameOption, null) == null) {
            mutableConfig.insertOption(
                    targetNameOption, PreviewUseCase.class.getCanonicalName() + "-" + UUID.randomUUID());
        }

        // If target rotation is not set, add a default one.
        ConfigOption rotationOption = ImageOutputOptions.TARGET_ROTATION;
        // Here -1 stands for an unset rotation, so an explicitly set rotation is kept.
        if (((Integer) mutableConfig.retrieveOption(rotationOption, Integer.valueOf(-1))).intValue() == -1) {
            mutableConfig.insertOption(rotationOption, 2);
        }
    }

    @Override
    public final ConfigStore getMutableConfig() {
        switch (mode) {
            case 0:
                throw null;
            default:
                return this.mutableConfig;
        }
    }

    public ProtoHolder buildConfig() {
        return new ProtoHolder(OptionsSnapshot.from(this.mutableConfig));
    }

    @Override
    public UseCaseSettings getUseCaseConfig() {
        return new PreviewSettings(OptionsSnapshot.from(this.mutableConfig));
    }
}
