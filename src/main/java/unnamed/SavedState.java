/*
 * Parcelable wrapper around a Bundle, written as a single bundle field inside an object header.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState extends SafeParcelableBase {
    public static final Parcelable.Creator<SavedState> CREATOR = new ParcelCreator((byte) 13);
    public final Bundle bundle;

    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.getClass();

        int header = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeBundle(parcel, 1, this.bundle);
        ParcelWriter.endObject(parcel, header);
    }

    public SavedState(Bundle bundle) {
        this.bundle = bundle;
        // Throws NullPointerException for a null bundle, after the field has been assigned.
        bundle.getClass();
    }
}
