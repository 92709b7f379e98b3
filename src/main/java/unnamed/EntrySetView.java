/*
 * Presents a LinkedTreeMap as a live Set, either of its entries or of its keys, chosen by the kind
 * byte. Every operation reads or changes the backing map directly and nothing is copied or cached,
 * so the view always reflects the map's current contents. Lookups go through the map's find and
 * removals through removeInternal, so both views share the map's own ordering and comparison
 * rules.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

// kind 0 views the map's entries, any other kind views its keys
public final class EntrySetView extends AbstractSet {
    public final byte kind;
    public final LinkedTreeMap backingMap;

    public EntrySetView(LinkedTreeMap linkedTreeMap, byte b) {
        this.kind = b;
        this.backingMap = linkedTreeMap;
    }

    @Override
    public final void clear() {
        // Both kinds clear the whole backing map, so clearing either view empties the map.
        switch (this.kind) {
            case 0:
                this.backingMap.clear();
                return;
            default:
                this.backingMap.clear();
                return;
        }
    }

    @Override
    public final boolean contains(Object obj) {
        // An entry is contained only when its key is found and the stored value equals the entry's
        // value by Objects.equals, so a null value matches a stored null.
        boolean z = false;
        TreeNode node = null;
        switch (this.kind) {
            case 0:
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    Object key = entry.getKey();
                    // A null key is never looked up, so an entry with a null key is never
                    // contained.
                    if (key != null) {
                        try {
                            // A key that the map's comparison rejects throws ClassCastException
                            // and is treated as absent rather than propagating.
                            node = this.backingMap.find(key, false);
                        } catch (ClassCastException e) {
                            node = null;
                        }
                    }
                    if (node == null || !Objects.equals(node.value, entry.getValue())) {
                        node = null;
                    }
                    if (node != null) {
                        z = true;
                    }
                }
                return z;
            default:
                // Key views use the map's own containsKey.
                return this.backingMap.containsKey(obj);
        }
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                // The iterator receives 0 for entry views and 1 for every other kind, so any
                // nonzero kind iterates like the key view.
                return new EntryIterator(this.backingMap, (byte) 0);
            default:
                return new EntryIterator(this.backingMap, (byte) 1);
        }
    }

    @Override
    public final boolean remove(Object obj) {
        boolean z = false;
        TreeNode node = null;
        switch (this.kind) {
            case 0:
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    Object key = entry.getKey();
                    if (key != null) {
                        try {
                            node = this.backingMap.find(key, false);
                        } catch (ClassCastException e) {
                            node = null;
                        }
                    }
                    // Example: removing the entry (k, 2) when k maps to 3 leaves the map unchanged
                    // and returns false.
                    if (node == null || !Objects.equals(node.value, entry.getValue())) {
                        node = null;
                    }
                    if (node != null) {
                        this.backingMap.removeInternal(node, true);
                        z = true;
                    }
                }
                return z;
            default:
                // Key removal follows the entry path but needs no value match; a null or
                // incomparable key removes nothing and returns false.
                if (obj != null) {
                    try {
                        node = this.backingMap.find(obj, false);
                    } catch (ClassCastException e2) {
                    }
                }
                if (node != null) {
                    this.backingMap.removeInternal(node, true);
                }
                if (node != null) {
                    z = true;
                }
                return z;
        }
    }

    @Override
    public final int size() {
        switch (this.kind) {
            case 0:
                // Size comes from the map's size field, so both views report the number of
                // mappings.
                return this.backingMap.size;
            default:
                return this.backingMap.size;
        }
    }
}
