/*
 * Function object that builds a SemaphoreSegment from a numeric id and the previous segment.
 * CREATE_SEGMENT is the shared instance.
 */
package unnamed;

public final class SegmentCreatorFunction extends FunctionAdapterBase implements ComposeFunction2 {

    public static final SegmentCreatorFunction CREATE_SEGMENT = new SegmentCreatorFunction(2, SemaphoreSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    public SegmentCreatorFunction(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object id, Object prev) {
        long longValue = ((Number) id).longValue();
        SemaphoreSegment segment = (SemaphoreSegment) prev;
        int segmentSize = SemaphoreSegments.SEGMENT_SIZE;
        // An Integer or a Long id both arrive as long through Number. prev is passed on as given,
        // with 0 as the third argument.
        return new SemaphoreSegment(longValue, segment, 0);
    }
}
