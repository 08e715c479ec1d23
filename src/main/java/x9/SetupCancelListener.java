package x9;

import android.view.View;

import com.brimevo.obtevik.rich.RichSetupFragment;

/** Click on the setup screen's button: ends the setup screen. */
public final class SetupCancelListener implements View.OnClickListener {
    public final RichSetupFragment fragment;
    public final int kind;

    public SetupCancelListener(RichSetupFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
