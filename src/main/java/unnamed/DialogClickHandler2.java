/*
 * Dialog click listener whose byte kind selects which action runs on any button press.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogClickHandler2 implements DialogInterface.OnClickListener {
    public final byte kind;
    public final Object action;
    public final ads_mobile_sdk.d61 target;

    public DialogClickHandler2(Object action, ads_mobile_sdk.d61 target, byte kind) {
        this.kind = kind;
        this.action = action;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte kind = this.kind;
        Object action = this.action;
        // Kind 0 casts action to ads_mobile_sdk.z22 and reports the download as canceled for
        // target. Every other kind casts action to ads_mobile_sdk.z02 and launches a denial for
        // target through its d field.
        switch (kind) {
            case 0:
                ads_mobile_sdk.z22 downloadOwner = (ads_mobile_sdk.z22) action;
                ClientState clientState = ads_mobile_sdk.z22.i;
                downloadOwner.a("User canceled the download.", this.target, false);
                return;
            default:
                ads_mobile_sdk.z02 permissionOwner = (ads_mobile_sdk.z02) action;
                PermissionCompat.launch(permissionOwner.d, null, null, new ads_mobile_sdk.d3(permissionOwner, this.target, "Operation denied by user.", null, (byte) 28), 3);
                return;
        }
    }
}
