package unnamed;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: a collection view of an array.
 */
public final class ArrayCollection extends AbstractCollection {
    public final Object[] items;
    public final boolean copy;

    public ArrayCollection(Object[] items, boolean copy) {
        this.items = copy ? Arrays.copyOf(items, items.length) : items;
        this.copy = copy;
    }

    @Override
    public final Iterator iterator() {
        return Arrays.asList(items).iterator();
    }

    @Override
    public final int size() {
        return items.length;
    }
}
