/*
 * Handles a dialog button press in one of two ways, chosen by which constructor built the handler.
 * The constructor taking Long times sets kind 1, so a click opens the system calendar editor with
 * the title, location, description and optional start and end filled in, and hands that intent to
 * the z02 host. The constructor taking a z22 and an Activity sets kind 0, so a click launches a
 * y22 built from the same strings on the z22's d field.
 */
package unnamed;

import ads_mobile_sdk.d61;
import ads_mobile_sdk.y22;
import ads_mobile_sdk.z02;
import ads_mobile_sdk.z22;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CalendarContract;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

    /**
     * Selects the onClick branch: 0 takes the z22 path, and any other value, set to 1 here, takes
     * the calendar path.
     */
    public final byte kind;
    /**
     * The payload, extra and target fields hold different types per kind: a z22, an Activity and a
     * d61 for kind 0, or the begin time, end time and a z02 for kind 1. onClick casts them back to
     * match.
     */
    public final Object payload;
    public final String title;
    public final String location;
    public final String description;
    public final Object extra;
    public final Object target;

    public DialogClickHandler(String title, String location, String description,
                              Long payload, Long extra, z02 target) {
        this.kind = (byte) 1;
        this.title = title;
        this.location = location;
        this.description = description;
        this.payload = payload;
        this.extra = extra;
        this.target = target;
    }

    public DialogClickHandler(z22 payload, String title, String location,
                              String description, Activity extra, d61 target) {
        this.kind = (byte) 0;
        this.payload = payload;
        this.title = title;
        this.location = location;
        this.description = description;
        this.extra = extra;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                z22 service = (z22) this.payload;
                z22 owner = service;
                Activity activity = (Activity) this.extra;
                d61 observer = (d61) this.target;
                // Launches a y22 built from the service, title, observer, location, description
                // and activity on the z22's d field through PermissionCompat.launch.
                PermissionCompat.launch(
                        owner.d,
                        null,
                        null,
                        new y22(
                                service,
                                this.title,
                                observer,
                                this.location,
                                this.description,
                                activity,
                                null),
                        3);
                break;
            default:
                // Any kind other than 0 lands here; the casts match the Long and z02 values the
                // first constructor stored.
                Long begin = (Long) this.payload;
                Long end = (Long) this.extra;
                z02 host = (z02) this.target;

                // Opens the calendar editor pre-filled with the event details.
                Intent intent = new Intent(Intent.ACTION_EDIT)
                        .setData(CalendarContract.Events.CONTENT_URI);
                intent.putExtra(CalendarContract.Events.TITLE, this.title);
                intent.putExtra(CalendarContract.Events.EVENT_LOCATION, this.location);
                intent.putExtra(CalendarContract.Events.DESCRIPTION, this.description);
                // A null begin or end leaves that extra out of the intent rather than sending a
                // zero time.
                if (begin != null) {
                    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin.longValue());
                }
                if (end != null) {
                    intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.longValue());
                }
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000); setFlags replaces any
                // flags already on the intent.
                intent.setFlags(268435456);

                // Hands the intent to the z02 host's c field instead of starting an activity here.
                host.c.a(intent);
                break;
        }
    }

}
