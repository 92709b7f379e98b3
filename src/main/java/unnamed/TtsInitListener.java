package unnamed;

import android.speech.tts.TextToSpeech;

/**
 * Once the speech engine is ready, speaks the text that was asked for before it was.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final WebAppBridge bridge;
    public final String text;

    public TtsInitListener(WebAppBridge bridge, String text) {
        this.bridge = bridge;
        this.text = text;
    }

    @Override
    public final void onInit(int status) {
        TextToSpeech tts = bridge.state.textToSpeech;
        if (status == TextToSpeech.SUCCESS && text != null && tts != null) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
        }
    }
}
