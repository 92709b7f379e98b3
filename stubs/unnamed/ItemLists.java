package unnamed;

import java.util.Collections;

/**
 * Replacement for the billing library's ImmutableList.of.
 */
public final class ItemLists {
    public static ImmutableItemList of(Object item) {
        return new ImmutableItemList(Collections.singletonList(item));
    }
}
