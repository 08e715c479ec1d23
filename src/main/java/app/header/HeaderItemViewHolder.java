package app.header;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

/**
 * Its view fields are filled by HeaderPresenter.onCreateViewHolder. selectLevel changes only through
 * HeaderPresenter.setSelectLevel.
 */
public final class HeaderItemViewHolder extends Presenter.ViewHolder {
  public ImageView iconView;
  public View rootView;
  public TextView titleView; // Menu tittle
  public TextView descriptionView;
  public View dashView;
  public float selectLevel;

  public HeaderItemViewHolder(View view) {
    super(view);
  }
}
