/*
 * Card layout whose background colour follows its selected state, with the pair of colours chosen
 * from the presenter by type.
 */
package app.tv.presenters;

import android.content.Context;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.OptionTextPresenter;

import app.profile.CardLayout;

/**
 * Cards whose background colour follows selection. presenter must be a OptionTextPresenter or setSelected throws
 * ClassCastException.
 */
public final class SelectableColorView extends CardLayout
{

    public final int type;
    public final Presenter presenter;
    public SelectableColorView(Presenter presenter, Context context, int type) {
        super(context);
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public final void setSelected(boolean selected) {
        // Type 0 uses the presenter's c value when selected and d when not; any other type uses e
        // and f.
        switch(type){
            case 0:
                OptionTextPresenter textPresenter = (OptionTextPresenter)presenter;
                setBackgroundColor(selected ? textPresenter.c : textPresenter.d);
                // Each branch sets the colour before calling the superclass, so the selected state
                // is recorded in either case.
                super.setSelected(selected);
                break;
            default:
                OptionTextPresenter textPresenter1 = (OptionTextPresenter)presenter;
                setBackgroundColor(selected ? textPresenter1.e : textPresenter1.f);
                super.setSelected(selected);
        }
    }
}
