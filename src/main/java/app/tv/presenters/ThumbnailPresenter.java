/*
 * Presenter for image thumbnails with a time label, used by a PlaybackControlsFragment. Each
 * holder is a ThumbnailViewHolder over the item_seek_thumbnail layout. Binding shows the item's
 * bitmap, or a grey drawable when the bitmap is null, and shows the item's end time as hours,
 * minutes and seconds.
 */
package app.tv.presenters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.brimevo.obtevik.model.ThumbnailDataModel;
import com.brimevo.obtevik.ui.fragment.MessageResponseCallback;
import com.brimevo.obtevik.ui.fragment.PlaybackControlsFragment;
import com.suntv.sunnxt.R;

public final class ThumbnailPresenter extends Presenter {
	public MessageResponseCallback callback;
	public final PlaybackControlsFragment host;

	public ThumbnailPresenter(PlaybackControlsFragment host) {
		this.host = host;
	}

	@Override
	public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {

		// Inflated against the parent without attaching to it, so the parent adds the view itself
		// later.
		return new ThumbnailViewHolder(this, LayoutInflater
				.from(parent.getContext())
				.inflate(R.layout.item_seek_thumbnail, parent, false));
	}

	@Override
	public final void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
		ThumbnailDataModel dataModel =  (ThumbnailDataModel) item;
		ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
		// The bound model is kept on the holder, where its listeners can reach it.
		viewHolder.model = dataModel;

		if (dataModel.getBitmap() != null){
			viewHolder.thumbnailView.setImageBitmap(dataModel.getBitmap());
		}
		else {
			viewHolder.thumbnailView.setImageDrawable(viewHolder.view.getContext().getDrawable(R.drawable.bg_grey));
		}


		long milliseconds = dataModel.getEndTime();

		String time = convertMillisecondsToTime(milliseconds);

		viewHolder.timeView.setText(time);
	}

	/**
	 * Integer division truncates: 3,725,999 ms gives 3725 s, 62 min and 1 h, then the remainders
	 * give 5 s and 2 min, so "01:02:05". Hours are not wrapped, so 100 hours prints as
	 * "100:00:00".
	 */
	private String convertMillisecondsToTime(long milliseconds) {
		long seconds = milliseconds / 1000;
		long minutes = seconds / 60;
		long hours = minutes / 60;
		seconds = seconds % 60;
		minutes = minutes % 60;
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);

	}

	@Override
	public final void onUnbindViewHolder(Presenter.ViewHolder holder) {
	}
}
