package rep;

import com.valvozo.android.model.AdData;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: the label of an ad's action button.
 */
public final class TextFormatter {
    public static String format(AdData.AdItem item) {
        String action = item.getActionItem() == null ? null : item.getActionItem().getText();
        if (item.getTitle() == null || item.getTitle().isEmpty()) {
            return action;
        }
        return action == null ? item.getTitle() : action + " " + item.getTitle();
    }
}
