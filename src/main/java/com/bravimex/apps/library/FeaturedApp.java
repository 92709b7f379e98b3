/*
 * Shows one promoted app's icon in an ImageView; a tap opens urlPrefix joined with a URL ending
 * supplied by the server. The icon name and URL ending are cached in featured_app_settings.
 * showFeaturedApp refetches them on every other call, or whenever no URL is cached, and otherwise
 * shows the cached pair. A background fetch replaces both the displayed icon and the tap target
 * when it returns.
 */
package com.bravimex.apps.library;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class FeaturedApp {

    /**
     * The promotion server; the system property featuredapp.server replaces it (runs and tests
     * point it at a server on 127.0.0.1).
     */
    private static String server() {
        return System.getProperty("featuredapp.server", "https://service.example");
    }

    private String apeMarketId;
    private String platformId;
    private String urlPrefix;
    private String urlSuffix;
    private ImageView ivIcon;
    private Context context;

    /**
     * Reads urlSuffix at tap time, so a fetch that finishes later changes where the tap goes.
     */
    private View.OnClickListener featureClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(urlPrefix+urlSuffix));
            context.startActivity(intent);
        }
    };

    public FeaturedApp(Context ctx, ImageView imageView, String prefix, String id, String platformIdIn) {
        apeMarketId = id;
        ivIcon = imageView;
        urlPrefix = prefix;
        context = ctx;
        platformId = platformIdIn;

        // Platform codes "1" and "8" become "2" when Google Play is present, as in BannerAdHelper;
        // the code is sent to the server as p.
        if (platformId.contentEquals("1") || platformId.contentEquals("8")) {
            if (ApeAppsPromotion.hasGooglePlayMarket(context))
                platformId = "2";
        }
    }

    public void showFeaturedApp() {
        SharedPreferences sp = context.getSharedPreferences("featured_app_settings", Context.MODE_PRIVATE);
        int runCount = sp.getInt("run_count", 0);
        urlSuffix = sp.getString("saved_url", "0");
        String savedIcon = sp.getString("saved_icon", "0");
        // The stored count cycles 1, 2, 1, 2, because a stored 2 becomes 3 and wraps to 1. Count 1
        // fetches; count 2 reuses the cache unless saved_url is still "0".
        runCount++;

        if (runCount >= 3)
            runCount = 1;

        Log.d("FeaturedApp", "Run Count: " + runCount);
        Log.d("FeaturedApp", "Saved URL: " + urlSuffix);
        Log.d("FeaturedApp", "Saved Icon: " + savedIcon);

        if (runCount == 1 || urlSuffix.contentEquals("0")) {
            GetFeaturedApp gfa = new GetFeaturedApp();
            gfa.execute();
        } else {
            // The click listener is set only once an icon is shown, so the view does nothing on
            // tap until then.
            ImageLoader.getInstance().displayImage(server() + "/app_icons/" + savedIcon, ivIcon);
            ivIcon.setOnClickListener(featureClicked);
        }

        SharedPreferences.Editor ed = sp.edit();
        ed.putInt("run_count", runCount);
        ed.apply();
    }

    private class GetFeaturedApp extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            // "fail" contains no ###, so a network error is stored as "0" and forces a fetch on
            // the next call.
            String result = "fail";
            try {
                URL url = new URL(server() + "/app_resources/featured_app.php?a=" + apeMarketId + "&p=" + platformId);
                URLConnection conn = url.openConnection();

                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                result = in.readLine();
                in.close();
            } catch (Exception e) {
                // do nothing...
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result, from an empty response, leaves the cache untouched. Any line without
            // ### stores "0" for both values, so the next showFeaturedApp fetches again.
            if (result != null) {
                Log.d("FeaturedApp", result);
                String iconName = "0";
                String urlEnding = "0";

                if (result.contains("###")) {
                    // The first field is the icon file name under /app_icons/, and the second is
                    // the URL ending appended to urlPrefix.
                    iconName = result.split("###")[0];
                    urlEnding = result.split("###")[1];

                    urlSuffix = urlEnding;
                    ImageLoader.getInstance().displayImage(server() + "/app_icons/" + iconName, ivIcon);
                    ivIcon.setOnClickListener(featureClicked);
                }

                SharedPreferences sp = context.getSharedPreferences("featured_app_settings", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                ed.putString("saved_url", urlEnding);
                ed.putString("saved_icon", iconName);
                ed.apply();
            }
        }
    }
}
