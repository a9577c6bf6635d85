package com.dradenix.mjweather.activity.liveview.message;

/**
 * Does no work of its own; run needs getActivity() to be non-null when it executes.
 */
class FragmentLoadThread extends Thread {

    final SnsMsgBaseFragment fragment;

    FragmentLoadThread(SnsMsgBaseFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.getActivity().runOnUiThread(new FragmentLoadRunnable(this));
    }

}
