/*
 * Rotates full-screen ads across AdMob, Amazon and ColorTv for one activity. The configured ids
 * decide which networks enter adOrder, a queue of codes where "1" is AdMob and "2" is Amazon.
 * showNextInterstitial pops the front code and shows that network, and moves on to the next code
 * when AdMob has nothing loaded. ColorTv placements are tracked separately through tvListener as
 * they load, and showTvInterstitial shows them or falls back to the queue. onCreate creates the
 * AdMob ad object that showAdmob uses, so it must run before any show call while an AdMob id is
 * set.
 */
package com.bravimex.apps.library;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.valvozo.android.api.ColorTvError;
import com.valvozo.android.api.ColorTvPlacements;
import com.valvozo.android.api.ColorTvSdk;
import com.valvozo.android.api.controller.ColorTvAdController;
import com.valvozo.android.api.listener.ColorTvAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

public class InterstitialHelper {

	/**
	 * Queue of network codes still to try in this round. Each entry is removed when it is tried,
	 * and setUpAdOrder builds the list again.
	 */
	private ArrayList<String> adOrder;
	private boolean mobfoxReady = false;
	private com.google.android.gms.ads.InterstitialAd googleInterstitial;
	private boolean amazonLoaded = false;
	private InterstitialAd amazonInterstitial;
	private String currentPlatform;
	private ProgressDialog interstitialLoading;
	private AppCompatActivity context;
	/**
	 * The string "0" marks an id as not configured everywhere in this class.
	 */
	private String admobId = "0";
	private String amazonId = "0";
	/**
	 * True only while chanceToShowOneTimeNonAdmobInterstitial runs showNextInterstitial, which
	 * keeps the no-ad message from showing.
	 */
	private boolean randomRun = false;
	private boolean showNoMessages;
	private String colorTvId = "0";
	private ArrayList<String> colorTvPlacements;
	private ColorTvAdController adController;

	public InterstitialHelper(AppCompatActivity c, String platform, String adMobId, String colorTvId)
	{

		this.context = c;
		this.currentPlatform = platform;
		if(colorTvId != null)
			this.colorTvId = colorTvId;
		if(adMobId != null)
			this.admobId = adMobId;

		setUpAdOrder();

		colorTvPlacements = new ArrayList<String>();

		showNoMessages = false;

	}
	
	public void onCreate()
	{
		// ColorTv starts only when an id is configured. Both placements are requested here, but
		// they join colorTvPlacements later, when tvListener.onLoaded fires.
		if(!colorTvId.contentEquals("0")){
			ColorTvSdk.init(context, colorTvId);
			ColorTvSdk.setRecordAudioEnabled(false);
			adController = ColorTvSdk.getAdController();
			adController.registerListener(tvListener);
			adController.load(ColorTvPlacements.MAIN_MENU);
			adController.load(ColorTvPlacements.BETWEEN_LEVELS);
			ColorTvSdk.onCreate();
		}

		if(!admobId.contentEquals("0")){
			googleInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
			googleInterstitial.setAdUnitId(admobId);
			googleInterstitial.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
					// next request
					requestNewGoogleAd();
					super.onAdClosed();
					// After an AdMob ad closes, a new one is requested and the queue is rebuilt,
					// which puts AdMob back at the front for the next show.
					setUpAdOrder();
				}
			});

			requestNewGoogleAd();
		}

	}

	public void onResume(){

	}
	
	public void onPause(){
	
	}
	
	/**
	 * Call when your app is dying
	 */
	public void onDestroy(){
		if(!colorTvId.contentEquals("0")){
			ColorTvSdk.onDestroy();
		}
	}
	
	public void showInterstitial()
	{
		showNextInterstitial();
	}

	class AmazonAdListener extends DefaultAdListener{
		// After Ad is dismissed, request a new Ad in order to present
		    // the user with a new one the next time the button is clicked
		public void onAdDismissed(Ad ad) {
		  	if(amazonInterstitial != null){
		  		amazonInterstitial.loadAd();
		  	}
		}
	}

	private void requestNewGoogleAd(){
		AdRequest adRequest = new AdRequest.Builder().build();
		googleInterstitial.loadAd(adRequest);
	}
	
	/**
	 * Replaces the queue instead of adding to it, so repeated calls never leave duplicate codes.
	 * AdMob comes before Amazon when both ids are set.
	 */
	private void setUpAdOrder()
	{

		adOrder = new ArrayList<String>();
		
		// default ad order
		if(!admobId.contentEquals("0"))
			adOrder.add("1");

		if(!amazonId.contentEquals("0"))
			adOrder.add("2");
	}

	private void showAdmob()
	{
		// The AdMob code has already been removed, so if no ad is loaded the next queued network
		// is tried. For example, with ["1","2"] and nothing loaded, Amazon is shown instead.
		if(googleInterstitial.isLoaded()){
			googleInterstitial.show();
		}else{
			showNextInterstitial();
		}
	}
	
	private void showAmazon()
	{

		// An Amazon ad that is not ready is skipped silently, and its code is still used up.
		if(amazonInterstitial.isReady()){
			amazonInterstitial.showAd();
		}
	}

	private void showNextInterstitial()
	{
		
		if(interstitialLoading != null){
			interstitialLoading.dismiss();
			interstitialLoading = null;
		}
		
		if(adOrder.size() == 0){

			// With an empty queue, the no-ad message appears only for a direct call with
			// showNoMessages set. Only that branch rebuilds the queue here.
			if(!randomRun){

				// show message saying we could not find an ad 
				if(showNoMessages){
					String actionLabel = context.getString(R.string.interstitial_helper_no_messages);
					String infoLabel = context.getString(R.string.interstitial_helper_no_messages_info);

					MessageWindow.showMessageAction(context, false, "0", actionLabel, infoLabel,
						context.getString(R.string.dialog_ok_option), "0");

					setUpAdOrder();
				}

			}
			
		}else{
			
			// The head is read and removed before the ad is shown, so a fall-through from
			// showAdmob goes on to the next entry instead of retrying the same one.
			String adId = adOrder.get(0);
			adOrder.remove(0);	
			
			// admob
			if(adId.contentEquals("1"))
				showAdmob();
			
						
			// amazon
			if(adId.contentEquals("2"))
				showAmazon();
		}

	}
	/**
	 * Chance to show a mandatory message
	 */
	public void chanceToShowOneTimeNonAdmobInterstitial()
	{
		
		SharedPreferences prefs = context.getSharedPreferences("ih_prefs", Context.MODE_PRIVATE);
		
		boolean interstitialShown = prefs.getBoolean("interstitial_shown", false);
		
		// Once markInterstitialAsShown has stored the flag, later calls to this method do nothing.
		if(!interstitialShown){

			int oneTimeChance = 30; // percentage
			// Math.random()*99.0 truncates to 0..98, so the pick is 1..99. Values 1..30 pass,
			// which is 30 of 99, about 30%.
			int randomNumberPick = (int)(Math.random() * 99.0) + 1;

			if(randomNumberPick <= oneTimeChance){
				// randomRun is reset right after the call returns, so it affects only this one
				// pass.
				randomRun = true;
				showNextInterstitial();
				randomRun = false;
			}
		}
	}
	
	/**
	 * Call this after you call chanceToShowOneTimeNonAdmobInterstitial so it will not
	 * be presented anymore.  You probably want to call this when the app store badges are presented
	 * when your app launches.
	 */
	public void markInterstitialAsShown()
	{
		SharedPreferences prefs = context.getSharedPreferences("ih_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("interstitial_shown", true);
		editor.apply();
	}

	/**
	 * Setting an Amazon key rebuilds the queue, which also restores an AdMob entry that was
	 * already used. It then starts loading the first Amazon ad.
	 */
	public void setAmazonId(String id){
		amazonId = id;
		AdRegistration.setAppKey(amazonId);
		setUpAdOrder();

		amazonInterstitial = new InterstitialAd(context);
		amazonInterstitial.loadAd();
	}

	public boolean onBackPressed(){
		return false;
	}

	public void setShowNoMessages(Boolean show)
	{
		showNoMessages = show;
	}

	/**
	 * Prefers ColorTv placements that have loaded. Normally MAIN_MENU goes first, during the
	 * random pass BETWEEN_LEVELS goes first, and otherwise the oldest loaded placement is shown.
	 * With none loaded, it falls back to the queued networks.
	 */
	public void showTvInterstitial(){
		// display a tv ad
		if(colorTvPlacements.size() > 0){

			// if this is the main launch and the main menu (interstitial) is in the list, lets load that one first.
			if(!randomRun){
				if(colorTvPlacements.contains(ColorTvPlacements.MAIN_MENU)){
					adController.show(ColorTvPlacements.MAIN_MENU);
					colorTvPlacements.remove(ColorTvPlacements.MAIN_MENU);
					return;
				}
			}else{
				if(colorTvPlacements.contains(ColorTvPlacements.BETWEEN_LEVELS)){
					adController.show(ColorTvPlacements.BETWEEN_LEVELS);
					colorTvPlacements.remove(ColorTvPlacements.BETWEEN_LEVELS);
					return;
				}
			}

			adController.show(colorTvPlacements.get(0));
			colorTvPlacements.remove(0);
		}else{
			// show admob interstitial if we can
			showInterstitial();
		}

	}

	/**
	 * Keeps colorTvPlacements in step with placements that are loaded and not yet shown. Showing a
	 * placement removes its entry, and onClosed requests a new load that adds it back through
	 * onLoaded.
	 */
	ColorTvAdListener tvListener = new ColorTvAdListener()
	{
		@Override
		public void onLoaded(String placementId)
		{
			colorTvPlacements.add(placementId);

		}

		@Override
		public void onClosed(String placementId, boolean complete)
		{
			// make sure we load a second one
			adController.load(placementId);
		}

		// A failed or expired placement is taken off the list and requested again.
		@Override
		public void onError(String placementId, ColorTvError error)
		{
			// try to load again
			colorTvPlacements.remove(placementId);
			adController.load(placementId);
		}

		@Override
		public void onExpired(String placementId)
		{
			// try to load again
			colorTvPlacements.remove(placementId);
			adController.load(placementId);
		}
	};

}
