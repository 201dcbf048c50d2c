package com.melnerel.android.hunt.ui;

/**
 * Starts the layout step of the post screen (PostDetailLayoutRunnable) once the top container has
 * its height. Binding the post changed the header's texts, which asks for a new layout; a runnable
 * posted to the container runs after that pending layout pass (or, before the view is attached,
 * right after its first one), so the height read there is the new one. It is posted exactly once,
 * so nothing loops if the view is never laid out.
 */
final class PostDetailShowContentRunnable implements Runnable {
    final PostDetailActivity activity;

    PostDetailShowContentRunnable(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.topContainer.post(new PostDetailLayoutRunnable(this.activity));
    }
}
