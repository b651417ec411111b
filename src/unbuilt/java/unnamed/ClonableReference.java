/*
 * Concrete MessageBuilder that reports the inherited defaultInstance as its default instance and
 * implements clone by returning cloneBuilder().
 */
package unnamed;

public final class ClonableReference extends MessageBuilder implements MessageOrBuilder {
    @Override
    public final GeneratedMessage getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final Object clone() {
        return cloneBuilder();
    }

    public ClonableReference(GeneratedMessage jsonSerializerFactory) {
        super(jsonSerializerFactory);
    }
}
