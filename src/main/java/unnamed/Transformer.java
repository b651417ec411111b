package unnamed;

/**
 * Single-method interface mapping any input object to an nd1.
 */
public interface Transformer {
    ListenableFuture apply(Object input);
}
