/*
 * Parcelable that pairs a name with a Bundle of extras and is rebuilt through the shared
 * ParcelCreator with tag 12.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableBundleState extends SafeParcelableBase {

    public static final Parcelable.Creator<ParcelableBundleState> CREATOR = new ParcelCreator((byte)12);

    public final String name;
    public final Bundle extras;

    public ParcelableBundleState(
            String name,
            Bundle extras) {
        super();
        this.name = name;
        this.extras = extras;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The name is written as field 1 and the extras as field 2, inside an object header that
        // is closed using the position returned when it was opened.
        int headerPosition = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, name);
        ParcelWriter.writeBundle(parcel, 2, extras);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

}
