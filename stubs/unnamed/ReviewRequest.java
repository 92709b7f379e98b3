package unnamed;

/**
 * Stand-in for Play's review request; without a Play Store it completes with no review.
 */
public final class ReviewRequest implements Runnable {
    public final ReviewService service;
    public final TaskSource source;
    public final TaskSource completion;
    public final ReviewCallback callback;

    public ReviewRequest(ReviewService service, TaskSource source, TaskSource completion, ReviewCallback callback) {
        this.service = service;
        this.source = source;
        this.completion = completion;
        this.callback = callback;
    }

    @Override
    public final void run() {
    }
}
