/*
 * Application-wide state for the file browser: at startup it sets up the shared image loader and
 * the promotion and analytics helpers, and it keeps one stack of visited paths per tab. Callers
 * get a tab id from getNewBackstackId, push paths with addToBackstack and pop them with
 * navigateBack. The string "end" stands for an empty stack wherever a path is returned.
 */
package com.bravimex.apps.filebrowser;

import android.app.Application;

import com.bravimex.apps.library.AnalyticsHelper;
import com.bravimex.apps.library.ApeAppsPromotion;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class FileBrowserApplication extends Application {
    public static final String ANALYTICS_ID = "UA-00000000-0";
    private ApeAppsPromotion apeAppsPromotion;
    private AnalyticsHelper analyticsHelper;

    /**
     * The index in the outer list is the backstack id, and the last element of each inner list is
     * that tab's current path.
     */
    private ArrayList<ArrayList<String>> backStackManager;
    private int[] activeTabs;

    /**
     * Drops every stack, so ids handed out earlier no longer index anything until
     * getNewBackstackId issues them again from 0.
     */
    public void resetApp(){
        backStackManager = new ArrayList<ArrayList<String>>();
    }

    @Override
    public void onLowMemory() {
        Runtime.getRuntime().gc();
        super.onLowMemory();
    }

    public ApeAppsPromotion getApeAppsPromotion() {
        return apeAppsPromotion;
    }

    public AnalyticsHelper getAnalyticsHelper() {
        return analyticsHelper;
    }

    /**
     * Collects the ids of non-empty stacks in two passes, first counting to size the array and
     * then filling it; for example, stack sizes 2, 0, 1 give {0, 2}.
     */
    private void updateActiveTabs(){
        int count = 0;
        for (ArrayList<String> stack : backStackManager){
            if (stack.size() > 0){
                count++;
            }
        }

        activeTabs = new int[count];
        int counter = 0;
        for(int i=0;i<backStackManager.size();i++){
            if (backStackManager.get(i).size() > 0){
                activeTabs[counter] = i;
                counter++;
            }
        }
    }

    public int[] getActiveTabs(){
        updateActiveTabs();
        return activeTabs;
    }

    public int getNewBackstackId(){
        ArrayList<String> stack = new ArrayList<String>();
        backStackManager.add(stack);
        // Ids are sequential list indexes and are not reused until resetApp clears the list.
        return backStackManager.size()-1;
    }

    public void addToBackstack(int id, String path){
        backStackManager.get(id).add(path);
    }

    public String getActivePath(int id){
        if (backStackManager.get(id).size() > 0){
            return backStackManager.get(id).get(backStackManager.get(id).size()-1);
        } else {
            return "end";
        }
    }

    public void clearBackstack(int id){
        backStackManager.get(id).clear();
    }

    /**
     * Pops the current path and returns the one beneath it, or "end" when the pop leaves the stack
     * empty; popping an already empty stack throws, is caught, and also yields "end".
     */
    public String navigateBack(int id){
        String result = "end";

        try {
            backStackManager.get(id).remove(backStackManager.get(id).size()-1);
            if (backStackManager.get(id).size() > 0){
                result = backStackManager.get(id).get(backStackManager.get(id).size()-1);
            }
        }catch(Exception ex){

        }

        return result;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stays "0" if the package lookup fails.
        String version = "0";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception ex) {
        }


        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
        // ImageLoader has to be initialized once here before any image loading through
        // getInstance.
        ImageLoader.getInstance().init(config);
        apeAppsPromotion = new ApeAppsPromotion(this, getString(R.string.app_name), getString(R.string.ape_market_id), version, this.getPackageName(), getString(R.string.current_platform), getString(R.string.app_name));
        analyticsHelper = new AnalyticsHelper(this,ANALYTICS_ID, getString(R.string.app_name),version);

        backStackManager = new ArrayList<ArrayList<String>>();
    }
}
