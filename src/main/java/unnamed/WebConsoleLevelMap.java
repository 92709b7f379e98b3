/*
 * Builds at class load a table indexed by MessageLevel ordinal: ERROR 1, WARNING 2, DEBUG 3, every
 * other level 0.
 */
package unnamed;

import android.webkit.ConsoleMessage;

// Switch indices for console message levels
public abstract class WebConsoleLevelMap {
    public static final int[] $SwitchMap$android$webkit$ConsoleMessage$MessageLevel;

    static {
        int[] levels = new int[ConsoleMessage.MessageLevel.values().length];
        // Each store catches NoSuchFieldError, so a missing level leaves its slot 0 instead of
        // failing class loading.
        try {
            levels[ConsoleMessage.MessageLevel.ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            levels[ConsoleMessage.MessageLevel.WARNING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            levels[ConsoleMessage.MessageLevel.DEBUG.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$webkit$ConsoleMessage$MessageLevel = levels;
    }
}
