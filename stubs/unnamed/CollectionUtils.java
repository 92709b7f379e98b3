package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: a one-item list.
 */
public final class CollectionUtils {
    public static List listOf(Object item) {
        return Collections.singletonList(item);
    }
}
