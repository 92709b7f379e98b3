package unnamed;

import java.util.ListIterator;

/**
 * Replacement for the billing library's list iterator.
 */
public final class ItemListIterator {
    private final ListIterator iterator;

    public ItemListIterator(ListIterator iterator) {
        this.iterator = iterator;
    }

    /**
     * Forward only, unlike Guava's iterator.
     */
    public final boolean hasNext() {
        return iterator.hasNext();
    }

    public final Object next() {
        return iterator.next();
    }
}
