/*
 * Serializes long arrays through the PrimitiveArraySerializer hooks. Writing emits each element
 * with its index. Reading starts from a LongArrayBuilder, via toBuilder, and readElement appends
 * decoded values to it one at a time.
 */
package unnamed;

public final class LongArraySerializer extends PrimitiveArraySerializer {
    /**
     * A single shared instance built on the long descriptor, which writeContent and readElement
     * read back as this.descriptor.
     */
    public static final LongArraySerializer INSTANCE = new LongArraySerializer(LongDescriptorHolder.DESCRIPTOR);

    public LongArraySerializer(SaverFunction saverFunction) {
        super(saverFunction);
    }

    @Override
    public final Object empty() {
        return new long[0];
    }

    @Override
    public final int sizeOf(Object obj) {
        long[] jArr = (long[]) obj;
        Intrinsics.checkParameter(jArr, "<this>");
        return jArr.length;
    }

    @Override
    public final void writeContent(Encoder encoder, Object obj, int i) {
        long[] jArr = (long[]) obj;
        Intrinsics.checkParameter(encoder, "encoder");
        Intrinsics.checkParameter(jArr, "content");
        for (int i2 = 0; i2 < i; i2++) {
            long j = jArr[i2];
            ValueEncoder valueEncoder = (ValueEncoder) encoder;
            SerialDescriptor serialDescriptor = this.descriptor;
            Intrinsics.checkParameter(serialDescriptor, "descriptor");
            valueEncoder.encodeElement(serialDescriptor, i2);
            valueEncoder.encodeLong(j);
        }
    }

    @Override
    public final Object toBuilder(Object obj) {
        long[] jArr = (long[]) obj;
        Intrinsics.checkParameter(jArr, "<this>");
        LongArrayBuilder longArrayBuilder = new LongArrayBuilder();
        // The builder takes the array itself as its buffer with the position at its end, so
        // decoded values are appended after the existing ones.
        longArrayBuilder.buffer = jArr;
        longArrayBuilder.position = jArr.length;
        longArrayBuilder.reserve(10);
        return longArrayBuilder;
    }

    @Override
    public final void readElement(Flushable flushable, int i, Object obj) {
        LongArrayBuilder longArrayBuilder = (LongArrayBuilder) obj;
        Intrinsics.checkParameter(longArrayBuilder, "builder");
        // The value is decoded at element index i, capacity is ensured, and then it is stored at
        // the current position, which advances by one; at position 3 the value lands in slot 3 and
        // the position becomes 4.
        long decodeLong = flushable.decodeLong(this.descriptor, i);
        ArrayBuilderBase.ensureCapacity(longArrayBuilder);
        long[] jArr = longArrayBuilder.buffer;
        int i2 = longArrayBuilder.position;
        longArrayBuilder.position = i2 + 1;
        jArr[i2] = decodeLong;
    }
}
