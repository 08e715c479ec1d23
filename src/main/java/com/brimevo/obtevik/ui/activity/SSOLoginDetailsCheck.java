package com.brimevo.obtevik.ui.activity;

import android.os.Bundle;

import com.suntv.sunnxt.R;
import coroutines.CoroutineLauncher;
import coroutines.HandlerKey;
import dispatch.MainContext;
import presenter.LoginPresenter;

/**
 * Sign-in screen shown while the SSO login details are checked in a coroutine.
 */
public final class SSOLoginDetailsCheck extends BaseActivity
{

    public static final int DEFAULT_CODE = 0;

    public LoginPresenter loginPresenter;

    public final FailureHandler scope;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        // Runs the login details check in a new coroutine scope.
        CoroutineLauncher.launch(CoroutineLauncher.scopeOf(MainContext.dispatcher), null, new SsoLoginDetailsCoroutine(this,null), 3);
    }

    public SSOLoginDetailsCheck() {
        super();
        // scope is final, so it is set here, before any lifecycle callback or the launched
        // coroutine runs.
        this.scope = new FailureHandler(HandlerKey.INSTANCE, 2);
    }


}
