package com.melnerel.android.hunt.ui;

/**
 * Starts the layout step of the profile screen (ProfileLayoutRunnable) once the top container has
 * its height. Binding the user changed the header, which asks for a new layout; a runnable posted
 * to the container runs after that pending layout pass (or, before the view is attached, right
 * after its first one), so the height read there is the new one. It is posted exactly once, so
 * nothing loops if the view is never laid out.
 */
final class ProfileLoadedRunnable implements Runnable {
    final ProfileActivity activity;

    ProfileLoadedRunnable(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.topContainer.post(new ProfileLayoutRunnable(this.activity));
    }
}
