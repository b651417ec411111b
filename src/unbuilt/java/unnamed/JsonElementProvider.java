package unnamed;

/**
 * Exposes the JsonElement currently being decoded to structure decoders.
 */
public interface JsonElementProvider extends Closeable2, StructureDecoder {
    JsonElement getElement();
}
