/*
 * Runs one small action on whatever thread executes it, chosen by kind. Most kinds call a
 * JavaScript function in an activity's WebView. Others show the soft keyboard, replay pending
 * purchase queries, raise an exception or disconnect an HTTP connection. Kind 21 runs a whole TCP
 * client session: it hands the socket's writer to a SenderTask on its own thread, reads lines
 * itself, and reports each line and the final disconnect to the entry's listener.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bravimex.apps.apeappscore.MainActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one of several unrelated actions chosen by kind. Target must have the type that kind casts
 * it to, or run fails with ClassCastException. Any other kind does nothing.
 */
public final class DispatchRunnable implements Runnable {
    public final byte kind;
    public final Object target;

    public DispatchRunnable(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 4:
                AppRuntime appRuntime = (AppRuntime) this.target;
                try {
                    // Failures while calling the page are printed and swallowed, so run returns
                    // normally.
                    appRuntime.webView.loadUrl("javascript:onAndroidPickerCancelled();");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 11:
                MainActivity mainActivity = (MainActivity) ((BackPressHandler) this.target).activity;
                // lastUrl is used as a JavaScript function name: a lastUrl of goBack yields
                // javascript:goBack().
                mainActivity.webView.loadUrl("javascript:" + mainActivity.lastUrl + "()");
                return;
            case 12:
                MainActivity mainActivity2 = ((ActivityListener) this.target).activity;
                // The flag is set before the queries run, and the list is cleared only after every
                // queued token has been passed to queryPurchase.
                mainActivity2.skipConnectionCheck = true;
                Iterator it = mainActivity2.pendingPurchaseTokens.iterator();
                while (it.hasNext()) {
                    mainActivity2.queryPurchase((String) it.next());
                }
                mainActivity2.pendingPurchaseTokens.clear();
                return;
            case 13:
                ((FlagTask) this.target).activity.webView.loadUrl("javascript:onAndroidInterstitialDone();");
                return;
            case 14:
                ((RewardedAdListener) this.target).activity.webView.loadUrl("javascript:awaShowNativeReward()");
                return;
            case 17:
                // Throws on the running thread with target as the message, so this kind needs a
                // String target.
                throw new RuntimeException((String) this.target);
            case 19:
                View view = (View) this.target;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            case 21:
                TcpClientEntry tcpClientEntry = (TcpClientEntry) this.target;
                String clientId = tcpClientEntry.id;
                try {
                    Thread thread = null;
                    // The socket, writer and reader are closed when this block ends, whether by
                    // end of stream, by interruption or by an exception.
                    try (Socket socket = tcpClientEntry.socket;
                         PrintWriter printWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
                         BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream()))) {
                        thread = new Thread(new SenderTask(tcpClientEntry, printWriter, (byte) 26));
                        thread.start();
                        // Interruption is checked only between lines. A blocked readLine returns
                        // only on data, end of stream or a socket error.
                        while (!Thread.currentThread().isInterrupted()) {
                            String readLine = bufferedReader.readLine();
                            // A null line means the peer closed its side, which ends the session
                            // normally.
                            if (readLine == null) {
                                break;
                            }
                            // Each line becomes a message event such as
                            // {"id":"c1","data":"hello"}, and a JSONException here ends the
                            // session through the catch below.
                            JSONObject message = new JSONObject();
                            message.put("id", clientId);
                            message.put("data", readLine);
                            ClientEventListener listener = tcpClientEntry.listener;
                            if (listener != null) {
                                listener.onEvent(clientId, "message", message);
                            }
                        }
                        // The sender thread is interrupted once reading ends, so both directions
                        // stop together.
                        thread.interrupt();
                    } catch (Exception e) {
                        // A read error or reset stops the sender too.
                        if (thread != null) {
                            thread.interrupt();
                        }
                        // Errors are logged only while the entry's executor is still running.
                        // Errors after shutdown pass silently.
                        if (!tcpClientEntry.executor.isShutdown()) {
                            Log.e("TCPClient", "Client loop error for " + clientId, e);
                        }
                    }
                } finally {
                    // A disconnect event goes out whenever a listener is set, after normal and
                    // failed sessions alike. A JSON error at this point is dropped.
                    if (tcpClientEntry.listener != null) {
                        try {
                            JSONObject disconnect = new JSONObject();
                            disconnect.put("id", clientId);
                            tcpClientEntry.listener.onEvent(clientId, "disconnect", disconnect);
                        } catch (JSONException ignored) {
                        }
                    }
                }
                return;
            case 26:
                ((HttpURLConnection) this.target).disconnect();
                return;
        }
    }
}
