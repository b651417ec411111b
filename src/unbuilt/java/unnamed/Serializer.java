package unnamed;

/**
 * Turns one encoded value into a ValueBase, adding this single method to SerializationBase.
 */
public interface Serializer extends SerializationBase {
    ValueBase serialize(EncodedValue encodedValue);
}
