/*
 * Describes key parameters by type URL and output prefix, and reports whether keys need an ID.
 */
package unnamed;

public final class PrefixedKeyInfo extends KeyParameters {

    public final String typeUrl;
    public final TaggedValue outputPrefix;

    public PrefixedKeyInfo(String typeUrl, TaggedValue outputPrefix) {
        this.typeUrl = typeUrl;
        this.outputPrefix = outputPrefix;
    }

    @Override
    public final boolean hasIdRequirement() {
        // This is a reference comparison: only the NO_PREFIX instance itself means there is no ID
        // requirement.
        return this.outputPrefix != TaggedValue.NO_PREFIX;
    }

    @Override
    public final String toString() {
        return "(typeUrl=" + this.typeUrl + ", outputPrefixType=" + this.outputPrefix.text + ")";
    }
}
