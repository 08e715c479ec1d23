/*
 * Shows the sign-in layout and starts a main-thread coroutine that runs the login details check.
 * That coroutine is cancelled when the activity is destroyed.
 */
package com.brimevo.obtevik.ui.activity;

import android.os.Bundle;

import com.suntv.sunnxt.R;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class SSOLoginDetailsCheck extends BaseActivity
{

    public static final int DEFAULT_CODE = 0;

    public Object loginPresenter;

    public final FailureHandler exceptionHandler;

    private CoroutineScope loginScope;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        // Runs the login details check in a new coroutine scope.
        loginScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
        // With the default start mode the body is scheduled at once on Dispatchers.Main and
        // resumes on the UI thread after each suspension.
        BuildersKt.launch(loginScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SsoLoginDetailsCoroutineKt.runLoginDetails(this, continuation));
    }

    @Override
    protected void onDestroy() {
        // loginScope is still null if destruction comes before onCreate assigns it; cancelling
        // stops the check from running on against a destroyed activity.
        if (loginScope != null) {
            CoroutineScopeKt.cancel(loginScope, null);
        }
        super.onDestroy();
    }

    public SSOLoginDetailsCheck() {
        super();
        // exceptionHandler is final, so it is set here, before any lifecycle callback or the launched
        // coroutine runs.
        this.exceptionHandler = new FailureHandler(CoroutineExceptionHandler.Key, 2);
    }


}
