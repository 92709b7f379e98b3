/*
 * Reacts to a JavaScript isolate ending: it builds a message from the IsolateTermination and
 * passes it to ads_mobile_sdk.q.c. It then wraps the message in an EngineError and reports it
 * through engine.f.a under the onIsolateTerminated tag. Finally it calls engine.a with the stored
 * scheduler future and whether the status was 2 or 3.
 */
package unnamed;

public final class JavaScriptIsolateTerminationListener implements ValueConsumer {
    public final ads_mobile_sdk.uh3 engine;
    public final EngineTask schedulerFuture;

    public JavaScriptIsolateTerminationListener(ads_mobile_sdk.uh3 javaScriptEngine, EngineTask schedulerFuture) {
        this.engine = javaScriptEngine;
        this.schedulerFuture = schedulerFuture;
    }

    @Override
    public final void accept(Object obj) {
        IsolateTermination termination = (IsolateTermination) obj;
        String message = "JavaScriptIsolate terminated: " + termination;
        ads_mobile_sdk.q.c(message, null);
        ads_mobile_sdk.uh3 engine = this.engine;
        engine.f.a("SandboxJavascriptEngine.onIsolateTerminated", new EngineError(message, null));
        int status = termination.status;
        boolean matchedStatus = status == 2 || status == 3;
        engine.a(schedulerFuture, matchedStatus);
    }
}
