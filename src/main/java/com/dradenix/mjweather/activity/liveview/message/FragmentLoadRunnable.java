package com.dradenix.mjweather.activity.liveview.message;

/**
 * Calls refreshIfVisible on the UI thread for the fragment held by the thread.
 */
class FragmentLoadRunnable implements Runnable {

    final FragmentLoadThread fragmentThread;

    FragmentLoadRunnable(FragmentLoadThread thread) {
        fragmentThread = thread;
    }

    @Override
    public void run() {
        fragmentThread.fragment.refreshIfVisible();
    }

}
