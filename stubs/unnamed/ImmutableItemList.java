package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Replacement for the billing library's immutable list.
 */
public final class ImmutableItemList {
    public final List items;

    public ImmutableItemList(List items) {
        // Keeps null elements, which Guava's ImmutableList rejects.
        this.items = Collections.unmodifiableList(new ArrayList(items));
    }

    public final boolean isEmpty() {
        return items.isEmpty();
    }

    public final ItemListIterator listIterator(int index) {
        return new ItemListIterator(items.listIterator(index));
    }
}
