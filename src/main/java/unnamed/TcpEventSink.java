/*
 * Forwards each TCP event to the page as a JavaScript call. The id and type are quoted as JSON
 * strings, and data is passed as a JSON object literal.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Hands TCP events to the page: onAndroidTcpEvent(id, type, data).
 */
public final class TcpEventSink implements ClientEventListener {
    public final WebAppBridge bridge;

    public TcpEventSink(WebAppBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void onEvent(String id, String type, JSONObject data) {
        bridge.runJsEvent("onAndroidTcpEvent", JSONObject.quote(id), JSONObject.quote(type), data.toString());
    }
}
