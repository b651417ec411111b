package unnamed;

/**
 * Single-method interface mapping any input object to an nd1.
 */
public interface Transformer {
    nd1 apply(Object input);
}
