package unnamed;

import org.json.JSONObject;

/**
 * Receives the events of a TCP connection: "message" and "disconnect".
 */
public interface ClientEventListener {
    void onEvent(String id, String type, JSONObject data);
}
