/*
 * A Runnable that, when run, commits a fragment transaction removing the given
 * BrowseErrorActivity's loadingFragment from its fragment manager.
 */
package com.brimevo.obtevik.ui.activity;

public final class RemoveFragmentTask implements Runnable {

    public final BrowseErrorActivity activity;

    public RemoveFragmentTask(BrowseErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.getFragmentManager().beginTransaction().remove(this.activity.loadingFragment).commit();
    }
}
