/*
 * JSON object node backed by a LinkedTreeMap from member names to elements. add and the
 * addProperty overloads store members, and the Boolean and String overloads turn a Java null into
 * the JsonNull singleton. Members are read back by name, and the typed getters cast the stored
 * element. Equality and hash code depend only on the member map.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class JsonObject extends JsonElement {
    public final LinkedTreeMap members;

    public JsonObject() {
        members = new LinkedTreeMap(false);
    }

    /**
     * Reports whether a "ping_strategy" member is present, whatever its value.
     */
    public final boolean A() {
        return members.containsKey("ping_strategy");
    }

    public final void remove(String memberName) {
        members.remove(memberName);
    }

    @Override
    public final boolean equals(Object o) {
        return o == this || ((o instanceof JsonObject) && ((JsonObject) o).members.equals(members));
    }

    @Override
    public final int hashCode() {
        return members.hashCode();
    }

    public final void add(String memberName, JsonElement member) {
        if (member == null) {
            // A null member is stored as the JsonNull singleton, so deepCopy can call deepCopy on
            // each value added this way.
            member = JsonNull.INSTANCE;
        }
        members.put(memberName, member);
    }

    public final void addProperty(String property, Boolean value) {
        add(property, value == null ? JsonNull.INSTANCE : new JsonPrimitive(value));
    }

    public final void addProperty(String property, Number value) {
        add(property, new JsonPrimitive(value));
    }

    public final void addProperty(String property, String value) {
        add(property, value == null ? JsonNull.INSTANCE : new JsonPrimitive(value));
    }

    @Override
    public final JsonObject deepCopy() {
        JsonObject result = new JsonObject();

        // Each value is deep-copied and re-added under its key, so the copy's members are added in
        // the map's iteration order.
        Iterator iterator = ((EntrySetView) members.entrySet()).iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>) ((EntrySetIterator) iterator).nextEntry();
            result.add((String) entry.getKey(), ((JsonElement) entry.getValue()).deepCopy());
        }

        return result;
    }

    public final EntrySetView entrySet() {
        return (EntrySetView) members.entrySet();
    }

    public final JsonElement get(String memberName) {
        return (JsonElement) members.get(memberName);
    }

    public final JsonArray getAsJsonArray(String memberName) {
        // Throws ClassCastException when the member exists but is not an array.
        return (JsonArray) members.get(memberName);
    }

    public final JsonObject getAsJsonObject(String memberName) {
        return (JsonObject) members.get(memberName);
    }
}
