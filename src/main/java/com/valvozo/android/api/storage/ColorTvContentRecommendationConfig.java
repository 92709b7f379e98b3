package com.valvozo.android.api.storage;

import android.graphics.Typeface;
import android.support.annotation.LayoutRes;

import com.valvozo.android.R;

/**
 * Override recommendations display configuration. The values can be set for each device.
 */
public interface ColorTvContentRecommendationConfig {

    /**
     * Each device bundles a default item layout, grid layout and row count. MOBILE and TABLET
     * share both layouts and differ only in rows, 1 against 2. TV has its own layouts with 2 rows.
     */
    enum Device {
        TV(R.layout.color_tv_layout_recommendation_item, R.layout.color_tv_layout_tv_grid_units_center, 2),
        MOBILE(R.layout.color_tv_layout_mobile_item, R.layout.color_tv_layout_mobile_grid_units_center, 1),
        TABLET(R.layout.color_tv_layout_mobile_item, R.layout.color_tv_layout_mobile_grid_units_center, 2)
;
        private int defaultItemLayout;
        private int defaultGridLayout;
        private int defaultRowCount;

        Device(int defaultItemLayout, int defaultGridLayout, int defaultRowCount) {
            this.defaultItemLayout = defaultItemLayout;
            this.defaultGridLayout = defaultGridLayout;
            this.defaultRowCount = defaultRowCount;
        }

        public int getDefaultGridLayout() {
            return defaultGridLayout;
        }

        public int getDefaultItemLayout() {
            return defaultItemLayout;
        }

        public int getDefaultRowCount() {
            return defaultRowCount;
        }
    }


    /**
     * Reset the configuration to its default values
     */
    void resetToDefault();

    /**
     * Set this parameter to enable scrolling one by one.
     *
     * @param enabled enabled
     */
    void setSnapEnabled(boolean enabled);

    void setItemLayout(Device device, @LayoutRes int layoutId);
    void setGridLayout(Device device, @LayoutRes int layoutId);

    /**
     * Set the font to apply for all text in the Recommendation Center.
     *
     * @param device device to which apply the font
     * @param font the custom font to be applied
     */
    void setFont(Device device, Typeface font);

    /**
     * Set the number of rows.
     *
     * @param device device to which apply the rows count
     * @param count the rows count
     */
    void setRowCount(Device device, int count);

}
