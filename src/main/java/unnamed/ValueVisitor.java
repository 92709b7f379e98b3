/*
 * Visitor over typed value nodes, with one callback per kind of value, from null and primitives to
 * collections, structs and references, each returning a result object.
 */
package unnamed;

import ads_mobile_sdk.DoubleNode;
import ads_mobile_sdk.EnumNode;
import ads_mobile_sdk.FloatNode;
import ads_mobile_sdk.ListNode;
import ads_mobile_sdk.MapNode;
import ads_mobile_sdk.ReferenceNode;
import ads_mobile_sdk.StringNode;
import ads_mobile_sdk.StructNode;
import ads_mobile_sdk.TimeNode;
import ads_mobile_sdk.TupleNode;

public interface ValueVisitor {
    Object visitNull();

    Object visitBoolean(boolean v);

    Object visitInt(int v);

    Object visitLong(long v);

    /**
     * Byte content arrives as a ByteSequence rather than as a node type.
     */
    Object visitBytes(ByteSequence v);

    Object visitString(StringNode v);

    Object visitDouble(DoubleNode v);

    Object visitFloat(FloatNode v);

    Object visitList(ListNode v);

    Object visitMap(MapNode v);

    Object visitStruct(StructNode v);

    Object visitTuple(TupleNode v);

    Object visitEnum(EnumNode v);

    Object visitTime(TimeNode v);

    Object visitReference(ReferenceNode v);
}
