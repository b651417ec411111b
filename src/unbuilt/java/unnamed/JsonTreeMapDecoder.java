/*
 * Decodes a JSON object as a map by walking its entries as one flat run of 2 × size positions.
 * Even positions produce the key itself as a literal element, and odd positions produce the value
 * stored under that key. decodeElementIndex advances the shared index from -1, and elementAt and
 * getElementName read positions from that same counter.
 */
package unnamed;

import java.util.List;

public final class JsonTreeMapDecoder extends AbstractJsonTreeDecoder {

    public final JsonObjectValue value;
    public final List keys;
    public final int elementCount;
    public int index;

    public JsonTreeMapDecoder(Json json, JsonObjectValue jsonObjectValue) {
        super(json, jsonObjectValue, null, 12);
        Intrinsics.checkNotNullParameter(json, "json");
        this.value = jsonObjectValue;
        List keyList = CollectionUtils.toList((Iterable) jsonObjectValue.content.keySet());
        this.keys = keyList;
        // Two positions per entry: an object with 3 keys gives elementCount 6.
        this.elementCount = keyList.size() * 2;
        this.index = -1;
    }

    @Override
    public final JsonElement elementAt(String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        // Even positions are map keys, odd positions their values.
        if (this.index % 2 == 0) {
            ElementDescriptor descriptor = JsonElementSupport.descriptor;
            // The tag is the key string that getElementName returned for this position. It is
            // wrapped as a literal with flag true rather than looked up in the object.
            return new JsonLiteralValue(tag, true);
        }
        return (JsonElement) MapUtils.getValue(tag, this.value);
    }

    @Override
    public final String getElementName(SerialDescriptor descriptor, int index) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        // Both positions of a pair map to the same key. For example, positions 2 and 3 both give
        // keys[1].
        return (String) this.keys.get(index / 2);
    }

    @Override
    public final JsonElement getCurrentObject() {
        return this.value;
    }

    @Override
    public final JsonObjectValue getCurrentJson() {
        return this.value;
    }

    @Override
    public final void endStructure(SerialDescriptor descriptor) {
        // Only the null check runs here; entries that were never read are not reported.
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
    }

    @Override
    public final int decodeElementIndex(SerialDescriptor descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        int current = this.index;
        // With 2 keys, elementCount is 4. Calls return 0, 1, 2 and 3, and then -1 once index
        // reaches 3.
        if (current >= this.elementCount - 1) {
            return -1;
        }
        int next = current + 1;
        this.index = next;
        return next;
    }
}
