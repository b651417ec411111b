/*
 * Concrete MessageBuilder that reports the inherited defaultInstance as its default instance and
 * clones through cloneBuilder().
 */
package unnamed;

public final class ResettableReference extends MessageBuilder implements MessageOrBuilder {
    @Override
    public final GeneratedMessage getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final Object clone() {
        return cloneBuilder();
    }

    public ResettableReference(GeneratedMessage cons) {
        super(cons);
    }
}
