/*
 * A TimerTask whose run executes on the timer's thread and does no UI work there. It hands the
 * work to the UI thread by posting a TaskRunnable built from itself onto the holder activity's
 * handler. For kind 0 that is AppsDetailActivity with code 12; any other kind uses MainActivity
 * with code 13.
 */
package com.brimevo.obtevik.ui.activity;

import com.obtevik.model.CardData;

import app.task.TaskRunnable;

import java.util.TimerTask;

public final class CardUpdateTimerTask extends TimerTask {
    public final CardData cardData;
    public final BaseActivity holder;
    public final int kind;
    public final String text;

    public CardUpdateTimerTask(BaseActivity baseActivity, CardData cardData, String text, int kind) {
        this.kind = kind;
        this.holder = baseActivity;
        this.cardData = cardData;
        this.text = text;
    }

    @Override
    public final void run() {
        // The holder is cast according to kind, so a mismatched activity throws ClassCastException
        // on the timer thread.
        switch (this.kind) {
            case 0:
                ((AppsDetailActivity) this.holder).handler.post(new TaskRunnable(this, 12));
                return;
            default:
                ((MainActivity) this.holder).uiHandler.post(new TaskRunnable(this, 13));
                return;
        }
    }
}
