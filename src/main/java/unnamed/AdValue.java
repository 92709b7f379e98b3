/*
 * Immutable ad revenue value with a precision type, an amount in micros and a currency code.
 * Equality and the hash use all three fields, and toString prints them.
 */
package unnamed;

public final class AdValue {
    public final int precisionType;
    public final long valueMicros;
    public final String currencyCode;

    public AdValue(int precisionType,
                   String currencyCode,
                   long valueMicros) {
        // Precision type 0 is rejected: throw null raises a NullPointerException, so no instance
        // ever holds 0.
        if (precisionType == 0) {
            throw null;
        }
        this.precisionType = precisionType;
        this.valueMicros = valueMicros;
        this.currencyCode = currencyCode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof AdValue)) return false;

        AdValue other = (AdValue) obj;
        return this.precisionType == other.precisionType
            && this.valueMicros == other.valueMicros
            && this.currencyCode.equals(other.currencyCode);
    }

    @Override
    public final int hashCode() {
        // The hash mixes the same three fields that equals compares, so equal instances hash
        // alike.
        int h = PrecisionTypes.ordinalOf(this.precisionType);
        h = TextUtils2.mixHash(h * 31, this.valueMicros, 31);
        return h + this.currencyCode.hashCode();
    }

    @Override
    public final String toString() {
        // The precision is printed by its name, not by its int code.
        String precisionStr = PrecisionTypes.nameOf(this.precisionType);
        return "AdValue(precisionType=" + precisionStr
            + ", valueMicros=" + this.valueMicros
            + ", currencyCode=" + this.currencyCode + ")";
    }
}
