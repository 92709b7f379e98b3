/*
 * Holds one typed custom attribute value read from XML, with a type code and one field per kind of
 * value. parseAttributes reads one attribute element into a name and a value and stores a new
 * instance under that name in the caller's map. setValue routes the value into a field chosen by
 * the ordinal of the type code.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.util.Xml;

import java.util.HashMap;

public final class ResourceAttribute {
    public String stringValue;
    public int type;
    public int resourceValue;
    public boolean booleanValue;
    public float floatValue;
    public int intValue;

    public static void parseAttributes(Context context, XmlResourceParser xmlParser, HashMap result) {
        TypedArray a = context.obtainStyledAttributes(Xml.asAttributeSet(xmlParser), Styleables.CUSTOM_ATTRIBUTE);
        int N = a.getIndexCount();

        // If several value attributes appear, the later one in index order overwrites both value
        // and type, and the two name attributes overwrite each other in the same way.
        boolean replace = false;
        String name = null;
        Object value = null;
        byte valueType = 0;

        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);

            if (attr == 0) {
                name = a.getString(attr);
                if (name != null && name.length() > 0) {
                    char firstChar = name.charAt(0);
                    // Only the first letter is capitalized, so "textColor" becomes "TextColor". A
                    // name from attribute 10 is kept as written and marks the entry as
                    // overridable.
                    name = "" + Character.toUpperCase(firstChar) + name.substring(1);
                }
            } else if (attr == 10) {
                name = a.getString(attr);
                replace = true;
            } else if (attr == 1) {
                value = a.getBoolean(attr, false);
                valueType = 6;
            } else if (attr == 3) {
                value = a.getColor(attr, 0);
                valueType = 3;
            } else if (attr == 2) {
                value = a.getColor(attr, 0);
                valueType = 4;
            } else if (attr == 7) {
                float dimen = a.getDimension(attr, 0.0F);
                DisplayMetrics d = context.getResources().getDisplayMetrics();
                // Converts the dimension as density-independent pixels (unit 1) using the display
                // metrics, whereas attribute 4 keeps the raw dimension.
                value = TypedValue.applyDimension(1, dimen, d);
                valueType = 7;
            } else if (attr == 4) {
                value = a.getDimension(attr, 0.0F);
                valueType = 7;
            } else if (attr == 5) {
                value = a.getFloat(attr, 0.0F / 0.0F);
                valueType = 2;
            } else if (attr == 6) {
                value = a.getInteger(attr, -1);
                valueType = 1;
            } else if (attr == 9) {
                value = a.getString(attr);
                valueType = 5;
            } else if (attr == 8) {
                int resValue = a.getResourceId(attr, -1);
                // Falls back to the raw integer when the attribute is not a resource reference. A
                // value of -1 means neither was found.
                if (resValue == -1) {
                    resValue = a.getInt(attr, -1);
                }

                value = resValue;
                valueType = 8;
            }
        }

        // Nothing is stored unless both a name and a value were read, and an existing entry with
        // the same name is replaced.
        if (name != null && value != null) {
            ResourceAttribute ra = new ResourceAttribute();
            ra.type = valueType;
            ra.overridable = replace;
            ra.setValue(value);
            result.put(name, ra);
        }

        a.recycle();
    }

    public boolean overridable;
    /**
     * Copies only the type from orig, resets overridable to false, and stores the new value
     * through setValue.
     */
    public ResourceAttribute(ResourceAttribute orig, Object value) {
        this.overridable=false;
        this.type = orig.type;
        this.setValue(value);
    }

    public ResourceAttribute() {
    }

    public final void setValue(Object value) {
        // Each value must be the boxed type its branch casts to, or ClassCastException is thrown.
        // Ordinals with no case store nothing.
        switch(EnumUtil.ordinal(this.type)) {
            case 0:
                this.intValue = (Integer) value;
                break;
            case 6:
                this.floatValue = (Float)value;
                break;
            case 5:
                this.booleanValue = (Boolean)value;
                break;
            case 1:
                this.floatValue = (Float)value;
                break;
            case 3:
            case 2:
                this.resourceValue = (Integer)value;
                break;
            case 7:
                this.intValue = (Integer) value;
                break;
            case 4:
                this.stringValue = (String) value;
        }

    }
}
