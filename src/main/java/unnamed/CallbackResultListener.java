package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Answers a page callback: an app started for its result gives
 * onAndroidAppResult(callbackId, resultCode, text), a LAN scan gives
 * onAndroidLanScanResult(callbackId, hosts).
 */
public final class CallbackResultListener implements ResultCallback {
    public final WebAppBridge bridge;
    public final String callbackId;

    public CallbackResultListener(WebAppBridge bridge, String callbackId) {
        this.bridge = bridge;
        this.callbackId = callbackId;
    }

    @Override
    public final void onResult(Object result) {
        ActivityResultData data = (ActivityResultData) result;
        String text = data.data == null ? null : data.data.getStringExtra("android.intent.extra.TEXT");
        bridge.runJsEvent("onAndroidAppResult", JSONObject.quote(callbackId), Integer.toString(data.resultCode), text == null ? "null" : JSONObject.quote(text));
    }

    public final void onResult(ArrayList hosts) {
        bridge.runJsEvent("onAndroidLanScanResult", JSONObject.quote(callbackId), new JSONArray(hosts).toString());
    }
}
