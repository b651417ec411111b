/*
 * Declares compute, mapping a yp0 and an i40 to an Object, and getData.
 */
package unnamed;

public interface DataProvider {
    Object compute(yp0 collection, i40 operation);

    nm0 getData();
}
