/*
 * Joins the function name and argument literals into a javascript: URL. It loads the URL in the
 * runtime's WebView, so it must run on the UI thread.
 */
package unnamed;

/**
 * Calls a page function with arguments that are already JavaScript literals:
 * name("a",1) for the arguments "\"a\"" and "1".
 */
public final class RunJsRunnable implements Runnable {
    public final WebAppBridge bridge;
    public final String functionName;
    public final String[] args;
    public final byte kind;

    public RunJsRunnable(WebAppBridge bridge, String functionName, String[] args, byte kind) {
        this.bridge = bridge;
        this.functionName = functionName;
        this.args = args;
        this.kind = kind;
    }

    @Override
    public final void run() {
        StringBuilder script = new StringBuilder("javascript:").append(functionName).append('(');
        for (int i = 0; i < args.length; i++) {
            // Commas go only between arguments; an empty array gives name().
            if (i > 0) {
                script.append(',');
            }
            // Arguments are inserted unchanged, so callers quote strings first, for example with
            // JSONObject.quote.
            script.append(args[i]);
        }
        bridge.state.webView.loadUrl(script.append(')').toString());
    }
}
