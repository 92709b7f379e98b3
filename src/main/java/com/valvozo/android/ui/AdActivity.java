/*
 * Full-screen activity that plays one ad at a time by handing its lifecycle to an AdStrategy
 * chosen from the item type in the launching intent. start() packs the type ordinal and placement
 * into the intent and sets a static flag, so a second request is only logged until onDestroy
 * clears the flag. onCreate picks and attaches the strategy. Start, stop, pause, resume, restart,
 * key dispatch and release are then forwarded to it, and permission results go to whichever
 * listener was registered.
 */
package com.valvozo.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.valvozo.android.model.ItemType;

import rep.ActivityUtils;
import rep.Logger;

public class AdActivity extends ColorTvActivity {

    public static String itemTypeExtra = ItemType.class.getSimpleName();
    public static String placementExtra = "placement";

    /**
     * Shared by all instances: it is true from start() until onDestroy, so while it is set further
     * start() calls are dropped with a log line.
     */
    private static boolean adShowing = false;

    private AdStrategy strategy;
    private PermissionListener permissionListener;

    public interface PermissionListener {

        void onPermissionsResult(int requestCode, String permissions[], int[] grantResults);

    }

    public static void start(ItemType type, String placement, Context context) {
        if (!adShowing) {
            adShowing = true;
            Intent intent = new Intent(context, AdActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(itemTypeExtra, type.ordinal());
            intent.putExtra(placementExtra, placement);
            context.startActivity(intent);
        } else {
            Logger.info("An ad is currently being played, ad for placement: "
                    + placement
                    + " not shown");
        }
    }

    public void setPermissionListener(PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Short-circuit order: while an app dialog is showing, the event is swallowed. Otherwise
        // the strategy gets first chance, and normal dispatch runs only if the strategy returns
        // false.
        return ActivityUtils.isDialogShowing()
                || strategy.handleKeyEvent(event)
                || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 is the fallback when the extra is absent. Any type not listed in the switch falls to
        // the default branch, which finishes before a strategy is attached.
        ItemType type = ItemType.fromOrdinal(getIntent().getIntExtra(itemTypeExtra, -1));
        String placement = getIntent().getStringExtra(placementExtra);

        switch (type) {
            case INTERSTITIAL: case ENGAGEMENT:
                strategy = InterstitialStrategy.create(placement);
                break;
            case VIDEO:
                strategy = VideoStrategy.create(placement);
                break;
            case DISCOVERY_CENTER:
                strategy = DiscoveryCenterStrategy.create(placement);
                break;
            default:
                finish();
                return;
        }

        Logger.debug("Strategy: "+strategy);
        strategy.attach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        adShowing = false;

        if (strategy != null) {
            strategy.release();
            strategy = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        strategy.pause();
    }

    /**
     * Results reach only the registered listener; super is not called here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (permissionListener != null) {
            permissionListener.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        strategy.restart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        strategy.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        strategy.start();
    }

    @Override
    protected void onStop() {
        super.onStop();

        strategy.stop();
    }

}
