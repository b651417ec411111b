package unnamed;

/**
 * Turns one encoded value into a TypeVector.
 */
public interface Converter {
    TypeVector convert(EncodedValue encodedValue);
}
