package unnamed;

import java.util.List;

public abstract class ListFactory {
    public abstract SaverFunction create(List objects);
}
