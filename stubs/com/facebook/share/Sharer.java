package com.facebook.share;

/**
 * Stand-in for the Facebook SDK, which is not rebuilt here: the share result.
 */
public interface Sharer {
    /** A finished share. */
    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
