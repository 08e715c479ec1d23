package com.brimevo.obtevik.ui.fragment;

/**
 * Holds one purchase fragment reference, fixed at construction.
 */
public final class AmazonFragmentHolder {
    /**
     * The amazon in-app purchase fragment.
     */
    public final AmazonInAppPurchaseFragment fragment;

    /**
     * Constructs an in-app purchase fragment holder with the given in-app purchase fragment.
     */
    public AmazonFragmentHolder(AmazonInAppPurchaseFragment frag) {
        fragment = frag;
    }
}
