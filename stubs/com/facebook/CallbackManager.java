package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK, which is not rebuilt here: hands activity results to the SDK; there are none to handle.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Makes callback managers. */
    final class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
