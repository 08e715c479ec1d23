package header;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import app.header.TextHeaderViewHolder;

import com.suntv.sunnxt.R;

/** Section titles of the trailers screen: the title text, with the dash shown on the focused title. */
public final class TrailersHeaderPresenter extends Presenter {
    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trailers_header_item, parent, false);
        TextHeaderViewHolder holder = new TextHeaderViewHolder(view);
        holder.titleView = view.findViewById(R.id.header_label);
        holder.dashView = view.findViewById(R.id.header_vertical_dash);
        view.setOnFocusChangeListener((v, hasFocus) -> holder.dashView.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE));
        return holder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ((TextHeaderViewHolder) viewHolder).titleView.setText(((HeaderItem) item).getHeaderItem().getName());
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ((TextHeaderViewHolder) viewHolder).titleView.setText(null);
    }
}
