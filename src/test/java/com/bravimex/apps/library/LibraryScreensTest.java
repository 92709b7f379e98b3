/*
 * Drives the library's screens under Robolectric. These are the navigation drawer fragment in a
 * minimal host activity, its login and like areas, the image scanner's reaction to an outside
 * touch, and the featured-app promotion fetched from a local HTTP server. The rows helper flattens
 * the drawer list into strings, so the whole order of entries is checked in one assertion.
 */
package com.bravimex.apps.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bravimex.apps.filebrowser.FileBrowserApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {

    /** A plain screen that hosts the navigation drawer. */
    public static class DrawerHostActivity extends android.support.v7.app.AppCompatActivity {
        NavbarFragment navbar;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so the theme is in place when the activity's views are
            // built.
            setTheme(com.bravimex.apps.filebrowser.R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // Gives the frame a known id that the fragment transaction below can target.
            frame.setId(android.R.id.custom);
            setContentView(frame);
            navbar = new NavbarFragment();
            // commitNow runs the transaction at once, so navbar.getView() is ready as soon as
            // setup() returns.
            getFragmentManager().beginTransaction().replace(android.R.id.custom, navbar).commitNow();
        }
    }

    /**
     * Reads every row of the drawer's adapter in order. Divider items get a "|" prefix, so a
     * divider labelled "Help" reads "|Help".
     */
    private static ArrayList<String> rows(NavbarFragment navbar) {
        ListView list = navbar.getView().findViewById(R.id.lv_items);
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            NavbarItem item = (NavbarItem) list.getAdapter().getItem(i);
            rows.add((item.getIsDivider() ? "|" : "") + item.getText());
        }
        return rows;
    }

    private static ApeAppsPromotion promotion() {
        // The application Robolectric creates is the app's own FileBrowserApplication, which holds
        // the promotion the navbar needs.
        return ((FileBrowserApplication) RuntimeEnvironment.getApplication()).getApeAppsPromotion();
    }

    @Test
    public void drawerListsCommandsAndHandsTapsToTheHost() {
        DrawerHostActivity host = Robolectric.buildActivity(DrawerHostActivity.class).setup().get();
        NavbarFragment navbar = host.navbar;
        // With "0" as the second argument, both the login and the like areas are later expected to
        // be GONE.
        navbar.initNavbar(false, "0", promotion());
        navbar.addPrimaryCommand(new NavbarItem("Open", "open", null, "open"));
        navbar.addPrimaryCommand(new NavbarItem("Save", "save", null, "save"));
        navbar.addSupplementalCommand(new NavbarItem("Help", "help", null, "help"));
        navbar.setPremiumVisibility(true);
        // The test added the first three rows; the four rows after them come from the navbar
        // itself once premium visibility is on.
        assertEquals(Arrays.asList("Open", "Save", "|Help", "Share App", "Sponsor", "Fan Mail", "Remove Advertising"), rows(navbar));
        // The item was built with a null drawable, yet the first row is expected to carry
        // nav_open.
        assertEquals(R.drawable.nav_open, ((NavbarItem) ((ListView) navbar.getView().findViewById(R.id.lv_items)).getAdapter().getItem(0)).getDrawable());

        // A one-element array lets the lambda store the tapped item, since a lambda can only
        // capture effectively final locals.
        NavbarItem[] tapped = new NavbarItem[1];
        navbar.setNavItemSelected(item -> tapped[0] = item);
        ListView list = navbar.getView().findViewById(R.id.lv_items);
        // Position 1 is "Save", so the listener must receive the item tagged "save".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("save", tapped[0].getTag());

        assertEquals(View.GONE, navbar.getView().findViewById(R.id.ll_nav_fb_login_area).getVisibility());
        assertEquals(View.GONE, navbar.getView().findViewById(R.id.ll_nav_fb_like_area).getVisibility());

        // A second initNavbar rebuilds the list. The earlier commands and "Share App" are gone,
        // and only the new command and three trailing rows remain.
        navbar.initNavbar(true, "0", promotion());
        navbar.addPrimaryCommand(new NavbarItem("Play", "play", null, "play"));
        assertEquals(Arrays.asList("Play", "Sponsor", "Fan Mail", "Remove Advertising"), rows(navbar));
    }

    @Test
    public void facebookAreasRunOnTheSignInStandIn() {
        DrawerHostActivity host = Robolectric.buildActivity(DrawerHostActivity.class).setup().get();
        NavbarFragment navbar = host.navbar;
        // Starts at true, so finding false afterwards proves the listener was actually called.
        boolean[] status = {true};
        navbar.setFacebookStatusListener(loggedIn -> status[0] = loggedIn);
        // With a non-zero id the login area gets content, unlike the "0" case above.
        navbar.initNavbar(false, "1234567890", promotion());

        LinearLayout login = navbar.getView().findViewById(R.id.ll_nav_fb_login_area);
        // The login area is expected to hold exactly one child view.
        assertEquals(1, login.getChildCount());
        assertFalse(navbar.getFacebookLoginStatus());
        assertFalse(status[0]);
        assertEquals(View.GONE, navbar.getView().findViewById(R.id.ll_nav_fb_like_area).getVisibility());
        // Neither a manual login nor a post may change the logged-out status checked next.
        navbar.manualFacebookLogin();
        navbar.postTextToFacebook("body", "title");
        assertFalse(navbar.getFacebookLoginStatus());
    }

    @Test
    public void imageScannerOpensAndStaysOpenOnAnOutsideTouch() {
        Activity scanner = Robolectric.buildActivity(ImageScannerActivity.class).setup().get();
        assertTrue(scanner.findViewById(android.R.id.content) != null);
        // An ACTION_UP at (-50, -50) lies outside the window; the scanner must not finish in
        // response.
        scanner.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, -50, -50, 0));
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void featuredAppShowsTheIconAndOpensItsLink() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address; the chosen port is read
        // back for the property below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String[] asked = new String[1];
        server.createContext("/app_resources/featured_app.php", exchange -> {
            // Keeps the query string so the request parameters can be checked after the response.
            asked[0] = exchange.getRequestURI().getQuery();
            byte[] answer = "icon42.png###details?id=com.example.promoted".getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // Saved so the finally block can put the property back for later tests.
        String before = System.getProperty("featuredapp.server");
        try {
            // Points the featured-app request at the local server for the duration of this test.
            System.setProperty("featuredapp.server", "http://127.0.0.1:" + server.getAddress().getPort());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ImageView icon = new ImageView(activity);
            // The two id arguments "77" and "2" are expected to reach the server as the query
            // "a=77&p=2".
            new FeaturedApp(activity, icon, "market://", "77", "2").showFeaturedApp();
            // Polls for up to 250 × 20 ms = 5 s. Each round idles the main looper so posted
            // results can attach the click listener, and the loop stops as soon as one is
            // attached.
            for (int i = 0; i < 250 && !icon.hasOnClickListeners(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("a=77&p=2", asked[0]);
            icon.performClick();
            // The click must start an ACTION_VIEW intent whose data is the market base joined with
            // the server's path.
            Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("market://details?id=com.example.promoted", opened.getDataString());
        } finally {
            System.setProperty("featuredapp.server", before);
            server.stop(0);
        }
    }
}
