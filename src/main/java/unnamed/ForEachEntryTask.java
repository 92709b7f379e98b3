/*
 * Fans a call out to every registered listener: each method walks the entries map, whose keys are
 * names and whose values are EntryListeners, and launches one job per entry in the task's scope.
 * The methods differ only in the job they build (an EntryAction carrying the request, map or
 * signal source, or an EntryCallback with no argument) and in the tag byte passed to it. Jobs are
 * launched in the map's iteration order, and no method gathers any listener's result.
 */
package unnamed;

import ads_mobile_sdk.EntryAction;
import ads_mobile_sdk.EntryCallback;
import ads_mobile_sdk.Launcher;
import ads_mobile_sdk.RequestInfo;
import ads_mobile_sdk.ScopedEntryTask;
import ads_mobile_sdk.TaskDispatcher;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ForEachEntryTask extends ScopedEntryTask implements ListenerGroup, EntryListener {
    public ForEachEntryTask(TaskScope scope, Map entries, TaskDispatcher dispatcher) {
        super(scope, entries, dispatcher);
    }

    @Override
    public final Object applyAll(RequestInfo request, ResumeHandle continuation) {
        // Keys are cast to String and values to EntryListener, so an entry of another type throws
        // ClassCastException here and stops the loop, leaving later entries unlaunched.
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) entries).entrySet()) {
            Launcher.launch(scope, null, new EntryAction((String) entry.getKey(), (EntryListener) entry.getValue(), null, request, (byte) 15), 3);
        }
        // Unit.INSTANCE is returned as soon as every job has been launched.
        return Unit.INSTANCE;
    }

    @Override
    public final Object applyAllMapped(Map map, ResultSink sink) {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) entries).entrySet()) {
            Launcher.launch(scope, null, new EntryAction((String) entry.getKey(), (EntryListener) entry.getValue(), null, map, (byte) 19), 3);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeAll(ResumeHandle continuation) {
        Iterator it = ((Map) entries).entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // Same fan-out as runAll, but with tag 17 and a return value.
            Launcher.launch(scope, null, new EntryCallback((String) entry.getKey(), (EntryListener) entry.getValue(), null, (byte) 17), 3);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final void runAll() {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.entries).entrySet()) {
            // Unlike the other methods, runAll returns nothing.
            Launcher.launch(scope, null, new EntryCallback((String) entry.getKey(), (EntryListener) entry.getValue(), null, (byte) 19), 3);
        }
    }

    @Override
    public final Object applyAllSignals(SignalSource source, ResumeHandle continuation) {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) entries).entrySet()) {
            Launcher.launch(scope, null, new EntryAction((String) entry.getKey(), (EntryListener) entry.getValue(), null, source, (byte) 23), 3);
        }
        return Unit.INSTANCE;
    }
}
