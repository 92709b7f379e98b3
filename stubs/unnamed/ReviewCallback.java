package unnamed;

/**
 * Stand-in for Play's review result callback.
 */
public final class ReviewCallback {
    public final ReviewClient client;
    public final TaskSource source;
    public final TaskSource completion;

    public ReviewCallback(ReviewClient client, TaskSource source, TaskSource completion) {
        this.client = client;
        this.source = source;
        this.completion = completion;
    }
}
