/*
 * Hosts a stack of settings pages in one container, starting with the subscription page.
 * fragmentStack mirrors the pages added here, and currentFragment points at its top, or null when
 * it is empty. addFragment attaches a page and pushes it, and removeFragment removes a page and
 * pops, so calls must come in matching order to keep currentFragment in step. On back, the top
 * page may handle the press itself; otherwise it is removed, and with no page left the app moves
 * to LoginActivity.
 */
package com.android.obtevik.ui.sun.activities;

import app.core.main.analytics.EventTracker;
import app.core.main.analytics.PageTracker;
import app.core.util.Logger;
import app.core.main.ui.fragments.settings.SettingsPage;
import app.core.main.ui.fragments.settings.packs.LanguageSelectionPackFragment;
import app.core.main.ui.fragments.settings.packs.SubscriptionFragment;
import app.core.main.ui.payment.PaymentFragment;
import app.core.main.ui.base.BaseActivity;

import lib.fragment.transaction.TransactionHelper;

import android.content.Intent;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.suntv.sunnxt.R;

import java.util.Stack;

public class PackageSubscriptionActivity extends BaseActivity {
    public static final String TAG = ProfileActivity.class.getSimpleName();
    public SubscriptionFragment subscriptionFragment;
    public Stack<SettingsPage> fragmentStack = new Stack<>();
    public SettingsPage currentFragment;


    @Override
    public void addFragment(SettingsPage sfragment) {
        super.addFragment(sfragment);
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            currentFragment = sfragment;
            // Each call opens its own transaction through q435() and commits it before returning.
            TransactionHelper TransactionHelper = fragmentManager.q435();
            // Only these three page types are added to the container, each tagged with its class
            // name. Any other SettingsPage is still pushed and committed without being added.
            if (currentFragment instanceof SubscriptionFragment) {
                TransactionHelper
                        .add(R.id.fragment_carousel_view_all, currentFragment, "SubscriptionFragment");
            }else if(currentFragment instanceof PaymentFragment){
                TransactionHelper
                        .add(R.id.fragment_carousel_view_all,currentFragment,"PaymentFragment");
            }else if(currentFragment instanceof LanguageSelectionPackFragment){
                TransactionHelper
                        .add(R.id.fragment_carousel_view_all,currentFragment,"LanguageSelectionPackFragment");
            }
            fragmentStack.push(sfragment);
            currentFragment.setContext(this);
            currentFragment.setBaseActivity(this);
            // The transaction goes on the back stack without a name.
            TransactionHelper.addToBackStack(null);
            TransactionHelper.commit();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeFragment(SettingsPage dfragment) {
        Logger.debug(TAG, "remove " + dfragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        TransactionHelper TransactionHelper = fragmentManager.q435();
        TransactionHelper.remove(dfragment);
        TransactionHelper.commit();
        // The top entry is popped whichever page was passed in. For example, with a stack of
        // Subscription then Payment, removing Payment leaves currentFragment as Subscription; an
        // empty stack is left alone.
        if (fragmentStack.size() == 1) {
            // only one fragment left now, which is current, so start from begin.
            fragmentStack.pop();
            currentFragment = null;
        } else if (fragmentStack.size() > 1) {
            // more than one, just go to back top one.
            fragmentStack.pop();
            currentFragment = fragmentStack.peek();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A page that does not consume back is removed. If no page remains, the app opens
        // LoginActivity and this activity finishes.
        if (currentFragment != null) {
            if (!currentFragment.handleBackPress()) {
                removeFragment(currentFragment);
            }

        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    public LinearLayout rootLayout;
    @Override
    public void initContentView() {
        rootLayout = (LinearLayout) layoutInflater.inflate(R.layout.activity_package_subscription,null);
        contentLayout.addView(rootLayout,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // The first page is added 10 ms later on the main looper. The page tracking calls below
        // therefore run before any page is attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                subscriptionFragment = new SubscriptionFragment();
                addFragment(subscriptionFragment);
            }
        },10);
        PageTracker.trackPage("subscriptions");
        EventTracker.trackScreenView("subscriptions");
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResourceSelected(int resId) {

    }

    @Override
    public void onScreenRefresh() {

    }
}
