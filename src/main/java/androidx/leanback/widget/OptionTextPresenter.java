package androidx.leanback.widget;

import android.view.ViewGroup;
import android.widget.TextView;

import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

/** Option presenter of the video-quality screen (StartupFragment, kind 1): item i shows the i-th label, the saved one selected;
 *  kind 0 shows the Settings tab's menu entries. */
public final class OptionTextPresenter extends Presenter {
    static final String[] LABELS = {"Auto", "Low", "Medium", "High"};
    static final int[] MENU = {R.string.my_profile, R.string.watch_history, R.string.video_quality, R.string.settings, R.string.sign_out};
    static final int[] MENU_SIGNED_OUT = {R.string.video_quality, R.string.signIn_button_text};
    public final int kind;

    public OptionTextPresenter(int kind) {
        this.kind = kind;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setPadding(24, 12, 24, 12);
        view.setBackgroundResource(R.drawable.button_selector1); // the focused option shows
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Object item) {
        int index = (Integer) item;
        TextView view = (TextView) holder.view;
        if (kind == 0) { // the Settings tab's menu (UserProfileFragment), signed in or out
            view.setText(ObtevikPrefs.getInstance().isUserLoggedIn() ? MENU[index] : MENU_SIGNED_OUT[index]);
            return;
        }
        view.setText(LABELS[index]);
        view.setSelected(ObtevikPrefs.getVideoQuality() == index);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder holder) {
    }
}
