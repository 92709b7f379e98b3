/*
 * Sends Google Analytics hits (events, screen views and commerce transactions) by POSTing
 * URL-encoded form data from a background AsyncTask. The constructor loads or creates a
 * per-install client id in shared preferences, and every hit carries it as cid together with the
 * app name and version. Each public method uses either a tracker id the caller passes or the one
 * given to the constructor, and some also send a copy to GLOBAL_TRACKER or COMMERCE_TRACKER. Each
 * hit builds its own parameter list, which getQuery joins into the request body. Send failures are
 * only printed and never reach the caller.
 */
package com.bravimex.apps.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.AsyncTask;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

// Analytics Helper - For easy Google Analytics tracking
public class AnalyticsHelper{

    public static final String GLOBAL_TRACKER = "UA-00000000-1"; // Direct Tracker

    public static final String COMMERCE_TRACKER = "UA-00000000-2"; // Commerce Tracker

    /**
     * The system property that, when set, names the collect endpoint instead of Google's (runs and
     * tests point it at a server on 127.0.0.1).
     */
    public static final String COLLECT_URL_PROPERTY = "analytics.collect.url";

    /**
     * Used only by trackScreenView, to reach the window service for the screen size.
     */
    private Context context;

    /**
     * The default tracker for the track methods that take no tracker id; the trackCustom methods
     * ignore it.
     */
    private String analyticsId;

    private String appName;

    private String appVersion;

    /**
     * Sent as cid in every hit, and the same across runs because the constructor persists it.
     */
    private String uuid;

    /**
     * The private "ah_prefs" file, which holds the client id and the install flag.
     */
    private SharedPreferences prefs;

    /**
     * A new instance is made for each hit, because an AsyncTask can be executed only once; the
     * body is built and sent off the calling thread.
     */
    private class AnalyticsDataSender extends AsyncTask<List<Pair>,Void,String> {
        protected String doInBackground(List<Pair>... params) {
            HttpURLConnection urlConnection = null;
            String response = null;

            try {
                // The property is read on every send, so setting it redirects later hits; when it
                // is unset, hits go to Google's collect endpoint.
                URL url = new URL(System.getProperty(COLLECT_URL_PROPERTY, "https://www.google-analytics.com/collect"));

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // params[0] is the single list given to execute, written as a UTF-8 form body.
                writer.write(getQuery(params[0]));
                writer.flush();
                writer.close();
                os.close();

                urlConnection.connect();
                BufferedReader r = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                // Only the first response line is kept as the task's result; it stays null if any
                // step above threw.
                response = r.readLine();
                r.close();
            }
            catch (Exception ex) {
                // Any failure is printed and swallowed, including an HTTP error status that
                // surfaces from getInputStream, so the caller never learns of it.
                ex.printStackTrace();
            }
            finally {
                if (urlConnection != null) urlConnection.disconnect();
            }

            return response;
        }
    }

    /**
     * Joins the pairs as key=value with & between them, URL-encoding each side. For example, (v,1)
     * and (an,My App) give v=1&an=My+App. Every key and value must be a String, or the cast
     * throws.
     */
    private String getQuery(List<Pair> params) throws UnsupportedEncodingException
    {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (Pair p : params)
        {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode((String) p.first, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode((String)p.second, "UTF-8"));
        }

        return result.toString();
    }

    /**
     * Sends one item with quantity 1, variation iap and currency USD. The price must not be null,
     * because Double.toString unboxes it on the calling thread.
     */
    private void trackCommerceItem(String TrackerCode, Double price, String transactionId, String productName, String productSku){
        List<Pair> params = new ArrayList<Pair>();
        params.add(new Pair<String, String>("v","1"));
        params.add(new Pair<String, String>("tid", TrackerCode));
        params.add(new Pair<String, String>("cid", uuid)); // App Instance UUID
        params.add(new Pair<String, String>("t", "transaction")); // Hit Type
        params.add(new Pair<String, String>("an", appName)); // App Name
        params.add(new Pair<String, String>("av", appVersion)); //App Version
        params.add(new Pair<String, String>("ti", transactionId));
        params.add(new Pair<String, String>("in", productName));
        params.add(new Pair<String, String>("ip", Double.toString(price)));
        params.add(new Pair<String, String>("iq", "1"));
        params.add(new Pair<String, String>("ic", productSku));
        params.add(new Pair<String, String>("iv", "iap"));
        params.add(new Pair<String, String>("c", "USD"));

        new AnalyticsDataSender().execute(params);
    }

    private void trackCommerceTransaction(String TrackerCode, Double total, String transactionId, String MerchantName){
        // Reports 70% of the total as revenue, with shipping and tax fixed at zero; a total of
        // 100.0 gives tr=70.0. A null total throws here, before anything is sent.
        Double profit = total * 0.7;

        List<Pair> params = new ArrayList<Pair>();
        params.add(new Pair<String, String>("v","1"));
        params.add(new Pair<String, String>("tid", TrackerCode));
        params.add(new Pair<String, String>("cid", uuid)); // App Instance UUID
        params.add(new Pair<String, String>("t", "transaction")); // Hit Type
        params.add(new Pair<String, String>("an", appName)); // App Name
        params.add(new Pair<String, String>("av", appVersion)); //App Version
        params.add(new Pair<String, String>("ti", transactionId));
        params.add(new Pair<String, String>("ta", MerchantName));
        params.add(new Pair<String, String>("tr", Double.toString(profit)));
        params.add(new Pair<String, String>("ts", "0.00"));
        params.add(new Pair<String, String>("tt", "0.00"));
        params.add(new Pair<String, String>("c", "USD"));

        new AnalyticsDataSender().execute(params);
    }

    private void trackEventItem(String TrackerCode, String category, String eventName, String eventValue){
        List<Pair> params = new ArrayList<Pair>();
        params.add(new Pair<String, String>("v","1"));
        params.add(new Pair<String, String>("tid", TrackerCode));
        params.add(new Pair<String, String>("cid", uuid)); // App Instance UUID
        params.add(new Pair<String, String>("t", "event")); // Hit Type
        params.add(new Pair<String, String>("an", appName)); // App Name
        params.add(new Pair<String, String>("av", appVersion)); //App Version
        params.add(new Pair<String, String>("ec",category));
        params.add(new Pair<String, String>("ea", eventName));
        params.add(new Pair<String, String>("el", eventValue));

        new AnalyticsDataSender().execute(params);
    }

    /**
     * The sr value is the display size in pixels, so a 1080 by 1920 display gives sr=1080x1920.
     */
    private void trackScreenView(String TrackerCode, String screenName){
        // Get screen dimensions
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        String resolution = Integer.toString(width) + "x" + Integer.toString(height);

        List<Pair> params = new ArrayList<Pair>();
        params.add(new Pair<String, String>("v","1"));
        params.add(new Pair<String, String>("tid", TrackerCode));
        params.add(new Pair<String, String>("cid", uuid)); // App Instance UUID
        params.add(new Pair<String, String>("t", "appview")); // Hit Type
        params.add(new Pair<String, String>("an", appName)); // App Name
        params.add(new Pair<String, String>("av", appVersion)); //App Version
        params.add(new Pair<String, String>("cd", screenName)); //Screen Name
        params.add(new Pair<String, String>("sr", resolution)); // Screen Resolution

        new AnalyticsDataSender().execute(params);
    }

    public AnalyticsHelper(Context ctx, String trackingAppKey, String appName, String appVersion) {
        context = ctx;

        analyticsId = trackingAppKey;

        this.appName = appName;

        this.appVersion = appVersion;

        // Get shared preferences
        prefs = context.getSharedPreferences("ah_prefs", Context.MODE_PRIVATE);

        // Create UUID
        uuid = prefs.getString("ah_uuid", "0");
        // "0" is the default for a missing key, so it marks a first run. A new random UUID then
        // replaces it and is saved, and apply writes it in the background while the id is already
        // usable in memory.
        if (uuid.contentEquals("0")){
            uuid = UUID.randomUUID().toString();

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("ah_uuid",uuid);
            editor.apply();
        }
    }

    /**
     * The analyticsId parameter shadows the field, so this sends only to the tracker the caller
     * names.
     */
    public void trackCustomEvent(String analyticsId, String category, String eventName, String eventValue){
        trackEventItem(analyticsId, category, eventName, eventValue);
    }

    public void trackCustomScreen(String analyticsId, String screenName){
        trackScreenView(analyticsId, screenName);
    }

    /**
     * Always sends to the constructor's tracker; when trackGlobally is true, a second, separate
     * hit with the same fields goes to GLOBAL_TRACKER.
     */
    public void trackEvent(String category, String eventName, String eventValue, boolean trackGlobally) {
        trackEventItem(analyticsId, category, eventName, eventValue);

        if(trackGlobally) {
            trackEventItem(GLOBAL_TRACKER, category, eventName, eventValue);
        }
    }

    public void trackInstall(String installName) {
        // A flag of 0, the default when unset, means the install has not been reported yet. The
        // flag is set to 1 as soon as the two hits are queued, without waiting for their outcome,
        // so later calls send nothing.
        int installFlag = prefs.getInt("installFlag", 0);
        if(installFlag == 0){
            trackEventItem(analyticsId, "Installation", "Edition", installName);
            trackEventItem(GLOBAL_TRACKER, "Installation", "Edition", installName);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("installFlag", 1);
            editor.apply();
        }
    }

    public void trackProductImpression(String productName, String listName) {
    }

    public void trackProductTransaction(String productName, String orderName, Double orderValue) {
        Random rand = new Random();
        // nextInt(8999) returns 0 to 8998, so ids run from t1000 to t9998; the same id goes to
        // both trackers so the two transactions match.
        String orderID = "t" + Integer.toString(rand.nextInt(8999) + 1000);

        trackCommerceTransaction(analyticsId, orderValue, orderID, orderName);

        trackCommerceTransaction(COMMERCE_TRACKER, orderValue, orderID, orderName);
    }

    public void trackScreen(String screenName, boolean trackGlobal) {
        trackScreenView(analyticsId, screenName);

        if(trackGlobal) {
            // The global hit uses the app name as its screen name rather than screenName, so the
            // global tracker sees one screen per app.
            trackScreenView(GLOBAL_TRACKER, appName);
        }
    }
}
