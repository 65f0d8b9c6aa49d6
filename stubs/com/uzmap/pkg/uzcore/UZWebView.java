package com.uzmap.pkg.uzcore;

import com.uzmap.pkg.EntranceActivity;

/**
 * Stand-in for the APICloud engine's web view (a host program that isn't served):
 * the page a module is created for, held by the activity that shows it.
 */
public class UZWebView {

    private final EntranceActivity activity;

    public UZWebView(EntranceActivity activity) {
        this.activity = activity;
    }

    public EntranceActivity getActivity() {
        return activity;
    }
}
