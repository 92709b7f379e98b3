package unnamed;

/**
 * Replacement for the billing library's ImmutableList.copyOf.
 */
public final class ListCopies {
    public static ImmutableItemList copyOf(ImmutableItemList list) {
        return new ImmutableItemList(list.items);
    }
}
