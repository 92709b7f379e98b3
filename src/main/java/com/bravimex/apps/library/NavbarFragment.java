/*
 * Fragment that shows a navigation list and optional Facebook login, like and share controls.
 * initNavbar records whether the device is a TV, the Facebook app id and a promotion object,
 * creates both command lists, builds the list, then sets up Facebook. The public add, clear, text
 * and visibility setters change state and then call gooseUpBottomCommands, which rebuilds the
 * whole item list and rebinds it to the ListView. A tap maps the row position back into that list
 * and goes to the item-selected listener. Login state lives in fields refreshed by
 * initFacebookUser, which also reports changes to the status listener, and onActivityResult
 * forwards results to the shared CallbackManager.
 */
package com.bravimex.apps.library;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

public class NavbarFragment extends Fragment {

    /**
     * Static setup to call with any Context before Facebook features are used. It starts the SDK
     * with the application context and turns on app event logging. Then, for each signing
     * signature of the package, it takes a SHA digest and logs it Base64-encoded under the tag
     * "hash key". Errors in that lookup are logged and not rethrown.
     */
    public static void InitFacebookApplication(Context c) {
        FacebookSdk.sdkInitialize(c.getApplicationContext());
        AppEventsLogger.activateApp(c);

        try {
            // Add code to print out the key hash
            PackageInfo info = c.getPackageManager().getPackageInfo(
                    c.getApplicationContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("hash key", new String(Base64.encode(md.digest(), 0)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
    }

    /**
     * Promotion object given to initNavbar; postTextToFacebook reads its share URL.
     */
    private ApeAppsPromotion aap;
    /**
     * Full list that is shown, rebuilt from scratch on every change; click positions index into
     * it.
     */
    private ArrayList<NavbarItem> bottomCommands;
    private CallbackManager callbackManager;
    private String fbUserId;
    private String fbAccessToken;
    private LoginButton fbLoginButton;
    private String fbUserName;
    /**
     * Both flags start true, so the Sponsor and premium rows appear until a setter hides them.
     */
    private boolean premiumVisibility = true;
    private boolean sponsorVisibility = true;
    private ShareDialog shareDialog;
    private LikeView likeView;
    private ProfileTracker profileTracker;
    /**
     * When true, the Share App row is left out, Facebook stays off and the list gets a focus
     * highlight.
     */
    private boolean isTvDevice = false;
    private boolean forceDarkForeground = false;
    private boolean forceLightForeground = false;
    /**
     * "0" means Facebook is off; initNavbar replaces it only when given a non-null id.
     */
    private String facebookAppId = "0";
    private boolean fbUserLogged = false;
    private String premiumCustomText = null;
    private boolean navbarFeatureSet = false;
    private onItemSelectedListener navItemSelected;
    /**
     * Null until initNavbar or resetSupplementalCommands creates it.
     */
    private ArrayList<NavbarItem> supplementalCommands;
    /**
     * Null until initNavbar or clearPrimaryCommands creates it, and gooseUpBottomCommands iterates
     * it.
     */
    private ArrayList<NavbarItem> topCommands;

    private AdapterView.OnItemClickListener navItemClicked = new AdapterView
            .OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, final View view,
                                int position, long id) {

            if (navItemSelected != null) {
                // The position matches because the adapter was built on this same bottomCommands
                // instance.
                NavbarItem selected = bottomCommands.get(position);
                navItemSelected.onItemSelected(selected);
            }
        }
    };
    private FacebookStatusListener fbListener = null;

    /**
     * Builds the rows in a fixed order: primary items, supplemental items, Share App (not on TV),
     * Sponsor (if visible), Fan Mail, then premium (if visible). With 2 primary items, 1
     * supplemental item, a phone and both flags on, that gives 7 rows, and only the supplemental
     * item has a divider. Both lists must be non-null.
     */
    private void gooseUpBottomCommands() {
        bottomCommands = new ArrayList<>();
        boolean foundOne = false;

        for (NavbarItem item : topCommands) {
            bottomCommands.add(item);
        }

        // The first supplemental item gets a divider when primary commands exist
        for (NavbarItem item : supplementalCommands) {
            // setIsDivider changes the caller's own item, so every other item has it cleared.
            item.setIsDivider((!foundOne) && (topCommands.size() > 0));
            // Set after the first supplemental item, so only that one can get a divider.
            foundOne = true;
            bottomCommands.add(item);
        }

        if (!isTvDevice) {
            NavbarItem item = new NavbarItem("Share App", "share", null, "shareapp");
            // Share App takes the divider only when it is the first row after the primary items,
            // which happens when there are no supplemental items.
            if ((topCommands.size() > 0) && (supplementalCommands.size() == 0)) {
                item.setIsDivider(true);
            }
            bottomCommands.add(item);
        }

        if (sponsorVisibility) {
            bottomCommands.add(new NavbarItem("Sponsor", "sponsor", null, "sponsor"));
        }
        // Fan Mail has no flag and is added on every rebuild.
        bottomCommands.add(new NavbarItem("Fan Mail", "fanmail", null, "fanmail"));

        if (premiumVisibility) {
            // An empty text from setPremiumText is stored as null, so this default label is used.
            String s = (premiumCustomText != null) ? premiumCustomText : "Remove Advertising";
            bottomCommands.add(new NavbarItem(s, "premium", null, "premium"));
        }

        // The list widget is bound only when the view exists, so changes made earlier only update
        // bottomCommands until the next rebuild after onCreateView.
        if (getView() != null) {
            ((ListView)getView().findViewById(R.id.lv_items)).setAdapter(new NavbarAdapter(
                    getContext(), bottomCommands, isTvDevice, forceDarkForeground,
                    forceLightForeground));
            ((ListView)getView().findViewById(R.id.lv_items)).setOnItemClickListener(
                    navItemClicked);
            ((ListView)getView().findViewById(R.id.lv_items)).setOnFocusChangeListener(
                    new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // Focus only changes the selector on TV: a translucent grey selector
                            // while the list has focus, transparent when it does not.
                            if (isTvDevice) {
                                if (hasFocus) {
                                    ColorDrawable selectionColor = new ColorDrawable();
                                    selectionColor.setColor(Color.parseColor("#99666666"));
                                    ((ListView) v).setSelector(selectionColor);
                                } else {
                                    ((ListView) v).setSelector(android.R.color.transparent);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Either hides the login and like areas, or creates the Facebook controls. It places a fresh
     * LikeView and LoginButton in their containers and registers login and share callbacks on one
     * CallbackManager. It then starts a ProfileTracker and loads the current user.
     */
    private void initFacebook() {

        // Facebook is skipped when the app id is still "0" or the device is a TV; callbackManager
        // and shareDialog then stay null.
        if (facebookAppId.contentEquals("0") || isTvDevice) {
            //Turn off facebook features

            if (getView() != null) {
                getView().findViewById(R.id.ll_nav_fb_login_area).setVisibility(View.GONE);
                getView().findViewById(R.id.ll_nav_fb_like_area).setVisibility(View.GONE);
            }

        } else {
            //Run facebook stuff

            callbackManager = CallbackManager.Factory.create();

            // removeAllViews runs before addView, so repeated initialisation leaves one LikeView
            // and one LoginButton rather than stacking them.
            likeView = new LikeView(getActivity());
            ((LinearLayout)getActivity().findViewById(R.id.ll_nav_fb_like_area)).removeAllViews();
            ((LinearLayout)getActivity().findViewById(R.id.ll_nav_fb_like_area)).addView(likeView);

            fbLoginButton = new LoginButton(getActivity());
            ((LinearLayout)getActivity().findViewById(R.id.ll_nav_fb_login_area)).removeAllViews();
            ((LinearLayout)getActivity().findViewById(R.id.ll_nav_fb_login_area)).addView(
                    fbLoginButton);
            // Binds the login button to this fragment, so its result comes back through this
            // fragment's onActivityResult.
            fbLoginButton.setFragment(this);

            // Callback registration
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            Log.d("Facebook Login Status", "Logged fbId: " + fbUserId);
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(FacebookException exception) {
                        }
                    });

            // Calls initFacebookUser on every profile change, so the cached fields follow logins
            // and logouts.
            profileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {

                    initFacebookUser(currentProfile);

                }
            };

            //Share dialog
            shareDialog = new ShareDialog(this);

            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    Log.d("Facebook Share Status", "Result Post: " + result.getPostId());
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException exception) {
                }
            });

            //Initialize user
            initFacebookUser(Profile.getCurrentProfile());

            //Facebook Likes for app
            if (likeView != null) {
                // The like target URL path is built from the app name, lowercased with spaces
                // turned into hyphens; for example "My App" becomes "my-app".
                likeView.setObjectIdAndType("http://www.studio.example/" +
                            getString(R.string.app_name).toLowerCase().replace(" ", "-") + "/",
                        LikeView.ObjectType.PAGE);
            }

        }
    }

    /**
     * Counts as logged in only when both a profile and a current access token exist. Otherwise it
     * clears all four cached fields, hides the like area and reports false. When logged in it
     * fills the fields, shows the like area and reports true.
     */
    private void initFacebookUser(Profile p) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if ((p == null) || (accessToken == null)) {
            //Logged out
            fbUserId = null;
            fbUserName = null;
            fbUserLogged = false;
            fbAccessToken = null;
            if (getView() != null) {
                getView().findViewById(R.id.ll_nav_fb_like_area).setVisibility(View.GONE);
            }
            // The listener is told on every call, even when the status has not changed.
            if (fbListener != null) {fbListener.onFacebookStatusChange(false);}
        } else {
            //Logged in
            fbUserId = p.getId();
            fbUserName = p.getName();
            fbAccessToken = accessToken.getToken();
            fbUserLogged = true;
            if (getView() != null) {
                getView().findViewById(R.id.ll_nav_fb_like_area).setVisibility(View.VISIBLE);
            }

            Log.d("Facebook Login Status", "Logged into Facebook as " +
                    fbUserName + " (" + fbUserId + ")");

            if (fbListener != null) {fbListener.onFacebookStatusChange(true);}

        }
    }

    //**** Public Stuff

    public void addPrimaryCommand(NavbarItem item) {
        // topCommands must already exist, so call initNavbar or clearPrimaryCommands first.
        topCommands.add(item);
        gooseUpBottomCommands();
    }

    public void addSupplementalCommand(NavbarItem item) {
        // Creates the list on first use, so supplemental items can be added before initNavbar.
        if (supplementalCommands == null) {
            resetSupplementalCommands();
        }

        supplementalCommands.add(item);
        gooseUpBottomCommands();
    }

    public void clearPrimaryCommands() {
        // Swaps in a new empty list rather than clearing the old one.
        topCommands = new ArrayList<>();
        gooseUpBottomCommands();
    }

    public String getFacebookAccessToken() {
        return fbAccessToken;
    }

    public boolean getFacebookLoginStatus() {
        return fbUserLogged;
    }

    public String getFacebookUserId() {
        return fbUserId;
    }

    public String getFacebookUserName() {
        return fbUserName;
    }

    /**
     * Needs the view to exist; the same holds for setNavbarFeatureImage.
     */
    public void hideNavbarFeatureImage() {
        ((ImageView)getView().findViewById(R.id.iv_nav_feature)).setVisibility(View.GONE);
    }

    /**
     * Resets both command lists, so items added before this call are dropped. Run it after
     * onCreateView so the rebuild can bind the ListView and initFacebook can find the Facebook
     * areas.
     */
    public void initNavbar(boolean isTvDevice, String facebookAppId, ApeAppsPromotion promo) {
        this.isTvDevice = isTvDevice;
        this.aap = promo;
        if (facebookAppId != null) {
            this.facebookAppId = facebookAppId;
        }
        // Both lists are created before gooseUpBottomCommands, which iterates them.
        resetSupplementalCommands();
        topCommands = new ArrayList<>();
        gooseUpBottomCommands();
        initFacebook();
    }

    /**
     * Does nothing unless Facebook was enabled; callbackManager exists only after initFacebook
     * took the Facebook branch. Asks only for the public_profile read permission.
     */
    public void manualFacebookLogin() {
        if (!facebookAppId.contentEquals("0")) {
            if (callbackManager != null) {
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes login and share dialog results to the SDK so the registered callbacks and the
        // profile tracker can fire.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the layout; the list and Facebook areas are filled later by initNavbar.
        View v = inflater.inflate(R.layout.navbar, container, false);

        return v;
    }

    /**
     * shareDialog exists only when initFacebook took the Facebook branch; postTextToFacebook needs
     * it too.
     */
    public void postPictureToFacebook(Bitmap b) {
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(b)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        shareDialog.show(content);
    }

    public void postTextToFacebook(String body, String title) {

        // The link comes from the promotion object's share URL, so initNavbar must have been given
        // one.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentTitle(title)
                .setContentDescription(body)
                .setContentUrl(Uri.parse(aap.getShareURL()))
                .build();

        shareDialog.show(content);
    }

    /**
     * Does not rebuild the shown list; the old rows stay until the next call that runs
     * gooseUpBottomCommands.
     */
    public void resetSupplementalCommands() {
        supplementalCommands = new ArrayList<>();
    }

    public void setFacebookStatusListener(FacebookStatusListener l) {
        fbListener = l;
    }

    /**
     * Read only when the adapter is created, so it takes effect at the next rebuild; the same goes
     * for setForceLightForeground.
     */
    public void setForceDarkForeground(boolean f) {
        forceDarkForeground = f;
    }

    public void setForceLightForeground(boolean f) {
        forceLightForeground = f;
    }

    public void setNavItemSelected(onItemSelectedListener o) {
        navItemSelected = o;
    }

    /**
     * The flag lets showNavbarFeatureImage bring the image back after hideNavbarFeatureImage.
     */
    public void setNavbarFeatureImage(int mipmapResource) {
        ((ImageView)getView().findViewById(R.id.iv_nav_feature)).setVisibility(View.VISIBLE);
        ((ImageView)getView().findViewById(R.id.iv_nav_feature)).setImageResource(mipmapResource);
        navbarFeatureSet = true;
    }

    public void setPremiumText(String premiumText) {
        // An empty string is stored as null, so the premium row goes back to its default label.
        premiumCustomText = (premiumText.length() == 0) ? (null) : (premiumText);
        gooseUpBottomCommands();
    }

    public void setPremiumVisibility(boolean v) {
        premiumVisibility = v;
        gooseUpBottomCommands();
    }

    public void setSponsorVisibility(boolean v) {
        sponsorVisibility = v;
        gooseUpBottomCommands();
    }

    public void showNavbarFeatureImage() {
        // Does nothing until setNavbarFeatureImage has run once.
        if (navbarFeatureSet) {
            ((ImageView) getView().findViewById(R.id.iv_nav_feature)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives true after a login is detected and false after a logout or when no user is present.
     */
    public interface FacebookStatusListener {
        void onFacebookStatusChange(boolean fbLoggedIn);
    }

    /**
     * Receives the NavbarItem whose row was tapped.
     */
    public interface onItemSelectedListener {
        void onItemSelected(NavbarItem item);
    }
}
