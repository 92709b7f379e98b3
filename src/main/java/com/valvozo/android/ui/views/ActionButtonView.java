/*
 * Clickable horizontal button that renders an ActionItem: background tint, label, text colour and
 * a mail, SMS or phone icon tinted with the text colour. placeAt also moves the view to the item's
 * coordinates, while bindAction leaves it where it is. Every constructor inflates the same layout,
 * wires a focus animation and reads optional XML text size, colour, padding and style. The
 * isPlacement flag chooses between two hard-coded pixel layouts for the icon size and the text
 * margins.
 */
package com.valvozo.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvozo.android.R;
import com.valvozo.android.model.ActionItem;

public class ActionButtonView extends LinearLayout {

    private TextView text;
    private ImageView icon;

    private ActionItem action;

    public ActionButtonView(Context context) {
        super(context);
        initViews(context, null);
    }

    public ActionButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ActionButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public ActionButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    /**
     * The view starts at 0.95 scale. Gaining focus animates it to 1.05 with Z raised by 2 over 300
     * ms, and losing focus returns it to 0.95 and 0.
     */
    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.color_tv_action_button, this, true);
        setOrientation(HORIZONTAL);
        setClickable(true);
        setGravity(Gravity.CENTER);
        text = (TextView) findViewById(R.id.ctv_tvActionText);
        icon = (ImageView) findViewById(R.id.ctv_ivActionIcon);

        setScaleX(0.95f);
        setScaleY(0.95f);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                float scale = hasFocus ? 1.05f : 0.95f;
                int zTranslation = hasFocus ? 2 : 0;
                v.animate().scaleX(scale).scaleY(scale).translationZ(zTranslation).setDuration(300).start();
            }
        });

        applyStyleAttributes(context, attrs);
    }

    /**
     * All sizes and margins here are raw pixels, not dp. The placement branch adds 5 px on top of
     * whatever right padding is already set.
     */
    private void applySizeLayout(boolean isPlacement) {
        if (isPlacement) {
            icon.getLayoutParams().height = 30;
            ((LinearLayout.LayoutParams) icon.getLayoutParams()).setMargins(0, 3, 0, 0);
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + 5, getPaddingBottom());
            ((LinearLayout.LayoutParams) text.getLayoutParams()).setMargins(13, 0, 10, 0);
        } else {
            icon.getLayoutParams().height = 26;
            ((LinearLayout.LayoutParams) icon.getLayoutParams()).setMargins(0, 2, 0, 0);
            ((LinearLayout.LayoutParams) text.getLayoutParams()).setMargins(11, 0, 10, 0);
        }
    }

    /**
     * The array order fixes the indexes: 0 is text size, 1 is text colour, 2 is padding. Size is
     * applied only when positive. When no padding is given, the -1 fallback triggers a fixed 45 px
     * horizontal padding.
     */
    private void applyStyleAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            int[] textAppearanceAttrs = new int[] {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.padding};
            TypedArray array = context.obtainStyledAttributes(attrs, textAppearanceAttrs);
            int defaultSize = array.getDimensionPixelSize(0, -1);
            if (defaultSize > 0) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize);
            }

            int defaultColor = array.getColor(1, -1);
            // opaque colors are negative ints, so check for presence instead of sign
            if (array.hasValue(1)) {
                text.setTextColor(defaultColor);
            }

            int defaultPadding = array.getDimensionPixelSize(2, -1);
            if (defaultPadding < 0) {
                setPadding(45, 0, 45, 0);
            }

            // textStyle is read as a raw int from the Android namespace, where -1 means absent.
            // For example, 1 gives the bold default typeface.
            int textStyle = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", -1);
            if (textStyle >= 0) {
                text.setTypeface(Typeface.defaultFromStyle(textStyle));
            }
            // The array exists only in this branch, so it is recycled here.
            array.recycle();
        }
    }

    private void setMailIcon(boolean isPlacement) {
        applySizeLayout(isPlacement);
        icon.setImageResource(R.drawable.color_tv_icon_mail);
    }

    /**
     * Unlike mail and SMS, phone skips applySizeLayout and only sets a 6 px left text margin.
     */
    private void setPhoneIcon(boolean isPlacement) {
        icon.setImageResource(R.drawable.color_tv_icon_phone);
        ((LinearLayout.LayoutParams) text.getLayoutParams()).setMargins(6, 0, 10, 0);
    }

    private void setSmsIcon(boolean isPlacement) {
        applySizeLayout(isPlacement);
        icon.setImageResource(R.drawable.color_tv_icon_sms);
    }

    /**
     * Only the bound item is dropped, so hasAction reports false; the displayed text, colours and
     * icon stay as they were.
     */
    public void clear() {
        action = null;
    }

    public void placeAt(ActionItem actionItem, boolean isPlacement) {
        bindAction(actionItem, isPlacement);
        setX(actionItem.getX());
        setY(actionItem.getY());
    }

    public void bindAction(ActionItem actionItem, boolean isPlacement) {
        this.action = actionItem;
        // MULTIPLY tints the existing background drawable with the item's colour rather than
        // replacing it.
        getBackground().setColorFilter(actionItem.getBackgroundColor(), PorterDuff.Mode.MULTIPLY);
        text.setText(actionItem.getText());
        text.setTextColor(actionItem.getTextColor());
        bindIcon(actionItem, isPlacement);
    }

    public boolean hasAction() {
        return action != null;
    }

    /**
     * For non-placement use the icon is first set to 44 by 22 px, and then the mail or SMS layout
     * raises the height to 26. An item of none of the three types returns before the tint, leaving
     * the icon's visibility as it was.
     */
    public void bindIcon(ActionItem action, boolean isPlacement) {
        if (!isPlacement) {
            icon.getLayoutParams().height = 22;
            icon.getLayoutParams().width = 44;
        }

        if (action.isMail()) {
            setMailIcon(isPlacement);
        } else if (action.isSms()) {
            setSmsIcon(isPlacement);
        } else if (action.isPhone()) {
            setPhoneIcon(isPlacement);
        } else {
            return;
        }

        icon.getDrawable().setColorFilter(action.getTextColor(), PorterDuff.Mode.MULTIPLY);
        icon.setVisibility(VISIBLE);
    }

    public void setActionButton(ActionItem action) {
        placeAt(action, true);
    }

    /**
     * Same placement binding as setActionButton, but the view's position is kept.
     */
    public void setActionButtonWithoutMoving(ActionItem action) {
        bindAction(action, true);
    }

    /**
     * Changes only the label text; colours and icon keep their bound values.
     */
    public void setText(CharSequence text) {
        this.text.setText(text);
    }

}
