/*
 * Countdown indicator made of a progress bar, a seconds label and a close icon. setTotalMillis
 * sets the bar's maximum, fills it and shows whole seconds. setProgress then takes millisecond
 * values, updating the bar and a rounded-up seconds label capped at the total. showClose swaps the
 * label for the close icon and empties the bar, and showAll picks label or icon depending on
 * whether progress remains. An XML size attribute selects small or extra-small drawables and text
 * size, which come from an injected provider, so injection must run before attributes are read.
 */
package com.valvozo.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvozo.android.ComponentProvider;
import com.valvozo.android.R;

import java.util.Locale;

import rep.DrawableProvider;
import rep.ProgressBarUtils;

public class CountdownTimerLayout extends FrameLayout {

    /**
     * Set by the component injector in initViews; applyDrawables reads it.
     */
    DrawableProvider resourceDrawables;

    private ImageView closeButton;
    private View progressBackground;
    private ProgressBar progressBar;
    private TextView timerText;

    /**
     * Total duration in milliseconds, which is also the progress bar's maximum.
     */
    private int totalMillis;

    /**
     * The XML size value is compared to these ordinals: XS is 0, S is 1 and M is 2.
     */
    private enum Size {

        XS,

        S,

        M;

    }

    public CountdownTimerLayout(Context context) {
        super(context);
        initViews(context, null);
    }

    public CountdownTimerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public CountdownTimerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public CountdownTimerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    private void applyDrawables(Context context, int id, int backgroundId, int dimenId) {
        Drawable progress = resourceDrawables.getDrawable(id);
        Drawable background = resourceDrawables.getDrawable(backgroundId);
        ProgressBarUtils.applyBackground(progressBar, background);
        progressBar.setProgressDrawable(progress);
        timerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(dimenId));
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.color_tv_countdown_timer, this, true);
        // Injection must follow inflation and precede readAttributes, because applyDrawables needs
        // resourceDrawables.
        ComponentProvider.Injector.getInstance().inject(this);

        progressBar = (ProgressBar) findViewById(R.id.ctv_pbTimer);
        timerText = (TextView) findViewById(R.id.ctv_tvTimer);
        closeButton = (ImageView) findViewById(R.id.ctv_ivClose);
        progressBackground = findViewById(R.id.ctv_progressBackground);

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            applyAttributes(context, attrs);
        }
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountdownTimerLayout);
        try {
            // A missing attribute defaults to M, which matches neither branch, so the inflated
            // layout's drawables and text size stay as they are.
            int sizeInt = a.getInt(R.styleable.CountdownTimerLayout_size, Size.M.ordinal());
            if (sizeInt == Size.S.ordinal()) {
                applyDrawables(
                        context,
                        R.drawable.color_tv_small_counter,
                        R.drawable.color_tv_small_counter_background,
                        R.dimen.color_tv_small_countdown_timer_text_size);
            } else if (sizeInt == Size.XS.ordinal()) {
                applyDrawables(
                        context,
                        R.drawable.color_tv_extra_small_counter,
                        R.drawable.color_tv_extra_small_counter_background,
                        R.dimen.color_tv_extra_small_countdown_timer_text_size);
            }
        } finally {
            // finally recycles the TypedArray even if a drawable lookup throws.
            a.recycle();
        }
    }

    /**
     * Progress 0 is what later makes showAll choose the close icon over the label.
     */
    public void showClose() {
        timerText.setVisibility(GONE);
        closeButton.setVisibility(VISIBLE);
        progressBar.setProgress(0);
    }

    public void hideAll() {
        timerText.setVisibility(GONE);
        closeButton.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        progressBackground.setVisibility(GONE);
        setVisibility(GONE);
    }

    /**
     * Undoes hideAll. The branch not taken is not hidden here, so the other of label and icon
     * keeps its previous visibility.
     */
    public void showAll() {
        if (progressBar.getProgress() > 0) {
            timerText.setVisibility(VISIBLE);
        } else {
            closeButton.setVisibility(VISIBLE);
        }

        progressBar.setVisibility(VISIBLE);
        progressBackground.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void hideProgress() {
        closeButton.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        progressBackground.setVisibility(GONE);
    }

    public void showProgress() {
        closeButton.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        progressBackground.setVisibility(VISIBLE);
    }

    public int getTotalMillis() {
        return totalMillis;
    }

    /**
     * The bar gets raw milliseconds, while the label shows seconds rounded up: 4200 gives 4 + 1 =
     * 5, and 0 gives 1. With a 5000 ms total, 5000 would give 6 and is capped to 5.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        progress = progress / 1000 + 1;
        int total = totalMillis / 1000;
        progress = progress > total ? total : progress;
        timerText.setText(String.valueOf(progress));
    }

    /**
     * The label truncates to whole seconds, so 7500 shows 7. setProgress caps against this value,
     * so a total of 0 makes every later label read 0.
     */
    public void setTotalMillis(int totalMillis) {
        this.totalMillis = totalMillis;
        timerText.setText(String.format(Locale.US, "%d", totalMillis / 1000));
        progressBar.setMax(this.totalMillis);
        progressBar.setProgress(this.totalMillis);
    }

}
