/*
 * Slide-in panel that shows one media item's image and then an action button. show() stores the
 * caller's callback, resolves an image URL for recommendation or ad items, and starts loading the
 * image. On success the app dialog is dismissed and the panel slides in over 800 ms. Only when
 * that animation ends is the button set up and the caller's onLoaded invoked. A missing URL or a
 * failed load shows a dialog whose action reports failure to the caller. The context must be an
 * Activity, since the dialog helpers cast it.
 */
package com.valvozo.android.ui.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvozo.android.ComponentProvider;
import com.valvozo.android.R;
import com.valvozo.android.model.ActionItem;
import com.valvozo.android.model.AdData.AdItem;
import com.valvozo.android.model.MediaData.MediaItem;
import com.valvozo.android.model.RecommendationData.RecommendationItem;

import rep.ActivityDialogs.ActivityCallback;
import rep.ActivityUtils;
import rep.ImageLoader;
import rep.ImageLoader.ImageLoadCallback;
import rep.TextFormatter;
import rep.ViewAnimator;

public class FeaturedUnitLayout extends RelativeLayout {

    ImageLoader imageLoader;
    ViewAnimator slideAnimator;

    /**
     * Holds the callback from the latest show(). Both the success and failure paths read this
     * field, so results go to whichever callback was set last.
     */
    private ImageLoadCallback loadCallback;
    private ImageView featuredImage;
    private ActionButtonView actionButton;

    public FeaturedUnitLayout(Context context) {
        super(context);
        initViews(context);
    }

    public FeaturedUnitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FeaturedUnitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public FeaturedUnitLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Only recommendation and ad items give a URL; any other item yields null, which show() treats
     * as a failure.
     */
    private String getImageUrl(MediaItem item) {
        if (item instanceof RecommendationItem) {
            return ((RecommendationItem) item).getImageUrl();
        } else if (item instanceof AdItem) {
            return ((AdItem) item).getImageUrl();
        }

        return null;
    }

    /**
     * The caller's onFailed runs from the dialog's action callback, not directly here.
     */
    private void notifyLoadFailed() {
        ActivityUtils.showDialog((Activity) getContext(), new ActivityCallback() {
            @Override public void onAction() {
                loadCallback.onFailed();
            }
        });
    }

    private void initViews(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.color_tv_layout_featured_ad, this, true);

        featuredImage = (ImageView) findViewById(R.id.ctv_ivFeaturedAd);
        actionButton = (ActionButtonView) findViewById(R.id.ctv_btnAction);

        // Injection after inflation supplies imageLoader and slideAnimator, which show() and the
        // load callback use.
        ComponentProvider.Injector.getInstance().inject(this);
    }

    /**
     * The layout is passed explicitly because inside the anonymous class, this refers to the
     * callback rather than the view.
     */
    private  ImageLoadCallback createLoadCallback(final FeaturedUnitLayout layout, final MediaItem item) {
        return new ImageLoadCallback() {
            @Override
            public void onLoaded() {
                Context context = getContext();
                ActivityUtils.dismissDialog((Activity) context);
                // The slide distance is the featured-unit width dimension in pixels, over 800 ms.
                // Button setup and the caller's onLoaded wait for onAnimationEnd.
                slideAnimator.slideIn(layout, getResources().getDimensionPixelSize(R.dimen.color_tv_featured_unit_width), 800, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setUpActionButton(item);
                        loadCallback.onLoaded();
                    }
                });
            }

            @Override
            public void onFailed() {
                notifyLoadFailed();
            }
        };
    }

    /**
     * Does nothing when the item has no action. Otherwise the button is placed at the item's
     * coordinates with the non-placement layout, and ad items get their label replaced by
     * formatted text.
     */
    private void setUpActionButton(MediaItem item) {
        ActionItem actionItem = item.getActionItem();
        if (actionItem != null) {
            actionButton.placeAt(actionItem, false);
            if (item instanceof AdItem) {
                String text = TextFormatter.format((AdItem) item);
                actionButton.setText(text);
            }

            actionButton.setVisibility(VISIBLE);
        }
    }

    public void show(MediaItem item, ImageLoadCallback callback) {
        loadCallback = callback;
        String url = getImageUrl(item);
        if (!TextUtils.isEmpty(url)) {
            imageLoader.load(url, featuredImage, createLoadCallback(this, item));
        } else {
            notifyLoadFailed();
        }
    }

}
