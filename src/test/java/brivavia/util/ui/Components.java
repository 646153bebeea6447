package brivavia.util.ui;

import java.awt.Component;
import java.awt.Container;

/** Looks up the windows' components in the tests. */
public class Components {

    /** The first component of that type in the container, depth first, or null. */
    public static <T extends Component> T find(Container c, Class<T> type) {
        // Depth first: a match nested inside an earlier child wins over a later sibling. With no
        // match the result is null, so callers must check it.
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                return type.cast(k);
            if (k instanceof Container) {
                T t = find((Container) k, type);
                if (t != null)
                    return t;
            }
        }
        return null;
    }
}
