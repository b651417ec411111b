/*
 * A kotlinx.serialization decoder, acting as both Decoder and CompositeDecoder, that exposes the
 * JsonElement it reads.
 */
package unnamed;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.json.JsonElement;

public interface JsonElementProvider extends Decoder, CompositeDecoder {
    JsonElement getElement();
}
