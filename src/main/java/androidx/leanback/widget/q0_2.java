package androidx.leanback.widget;

import android.view.ViewGroup;
import android.widget.TextView;

import com.obtevik.util.ObtevikPrefs;

/** Option presenter of the video-quality screen (StartupFragment): item i shows the i-th label, the saved one selected. */
public final class q0_2 extends Presenter {
    static final String[] LABELS = {"Auto", "Low", "Medium", "High"};
    public final int kind;

    public q0_2(int kind) {
        this.kind = kind;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setPadding(24, 12, 24, 12);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Object item) {
        int index = (Integer) item;
        TextView view = (TextView) holder.view;
        view.setText(LABELS[index]);
        view.setSelected(ObtevikPrefs.getVideoQuality() == index);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder holder) {
    }
}
