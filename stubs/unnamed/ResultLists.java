package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play Billing's empty purchase list.
 */
public final class ResultLists {
    public static final List EMPTY = Collections.emptyList();
}
