package unnamed;

/**
 * Single-method interface mapping any input object to a ListenableFuture.
 */
public interface Transformer {
    ListenableFuture apply(Object input);
}
