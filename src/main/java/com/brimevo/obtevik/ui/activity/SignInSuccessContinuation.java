package com.brimevo.obtevik.ui.activity;

import android.widget.Toast;

public final class SignInSuccessContinuation extends xa.h_2 implements db.p_2 {
    public final SPlashActivity activity;

    public SignInSuccessContinuation(SPlashActivity sPlashActivity, va.d_2 continuation) {
        super(2, continuation);
        this.activity = sPlashActivity;
    }

    @Override
    public final va.d_2 create(Object obj, va.d_2 continuation) {
        return new SignInSuccessContinuation(this.activity, continuation);
    }

    /**
     * Each call builds a fresh instance through create and runs it immediately with ra.i_2.a.
     */
    @Override
    public final Object invoke(Object obj, Object continuation) {
        SignInSuccessContinuation next = (SignInSuccessContinuation) create((nb.a0_2) obj, (va.d_2) continuation);
        ra.i_2 unit = ra.i_2.a;
        next.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kc.b_2.D(obj);
        // Uses the application context so the toast does not hold the activity. Toasts need a
        // thread with a Looper.
        Toast.makeText(this.activity.getApplicationContext(), "Logged in successfully", Toast.LENGTH_LONG).show();
        return ra.i_2.a;
    }
}
