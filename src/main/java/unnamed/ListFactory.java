/*
 * Abstract factory that builds a kotlinx.serialization KSerializer from a list of objects.
 */
package unnamed;

import java.util.List;
import kotlinx.serialization.KSerializer;

public abstract class ListFactory {
    public abstract KSerializer create(List objects);
}
