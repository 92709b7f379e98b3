/*
 * Holds the resumable state of one suspending call into SuspendWorker: the step label, a spilled
 * worker and the last result. Resuming stores the result, sets the top bit of label and re-enters
 * the owner's execute with this same state object.
 */
package unnamed;

public final class ContinuationState extends SuspendContinuation {
    public final SuspendWorker owner;
    public int label;
    public SuspendWorker spilledWorker;
    public Object result;

    public ContinuationState(SuspendWorker delegate, SuspendContinuation completion) {
        super(completion);
        this.owner = delegate;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(this);
    }
}
