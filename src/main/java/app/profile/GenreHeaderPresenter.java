/*
 * Binds row headers: sets the title from the row's HeaderItem, hides headers that have none, and
 * for carousel rows starts loading the carousel icon through Glide into an ImageTargetCallback.
 * Views are inflated from carousel_header_layout and wrapped in GenreHeaderHolder, and binding
 * casts to that holder.
 */
package app.profile;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.leanback.widget.HeaderItem;

import com.brimevo.obtevik.ui.activity.ImageTargetCallback;
import com.obtevik.model.CarouselInfoData;
import com.suntv.sunnxt.R;

public final class GenreHeaderPresenter extends RowHeaderPresenter {

	@Override
	public final void onBindViewHolder(Presenter.ViewHolder viewholder, Object item) {
		// A null item and a row without a header item both reach the GONE branch, which blanks the
		// header.
		HeaderItem rowHeader = item == null ? null : ((Row) item).getHeaderItem();
		GenreHeaderHolder holder = (GenreHeaderHolder) viewholder;
		if (rowHeader == null) {
			holder.view.setVisibility(View.GONE);
		} else {
			holder.genreTitle.setText(rowHeader.getName());
			holder.view.setVisibility(View.VISIBLE);
			// Only carousel rows have an icon; for other rows channelImage keeps whatever
			// visibility an earlier bind left on it.
			if (item instanceof androidx.leanback.widget.CarouselListRow) {
				androidx.leanback.widget.CarouselListRow carouselS1row = (androidx.leanback.widget.CarouselListRow) item;
				CarouselInfoData carouse_detail = carouselS1row.carousel;
				String imageUrl = carouse_detail == null ? null : carouse_detail.getIconUrl(true);
				com.bumptech.glide.ViewHelpers.log("for title- "+carouse_detail+" imageUrl- "+imageUrl);
				// Hiding the image first stops a recycled holder from showing the previous row's
				// icon when this carousel has no URL.
				holder.channelImage.setVisibility(View.GONE);
				// TextUtils.isEmpty treats null as empty, so both a missing carousel and an empty
				// icon URL skip the load.
				if (!TextUtils.isEmpty(imageUrl) && carouse_detail != null) {
					// The image is cached on disk in every form, and sun_logo is shown both while
					// it loads and if it fails.
					com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(viewholder.view.getContext())
							.load(imageUrl)
							.centerCrop()
							.dontAnimate()
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.error(R.drawable.sun_logo)
							.placeholder(R.drawable.sun_logo)
							.centerCrop();
					request.into(new ImageTargetCallback(holder, 3));
				}
			}
		}
	}

	@Override
	public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
		// Inflating with a null root drops the layout-params of the layout's root element, so the
		// header's size comes from its container.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.carousel_header_layout, null);
		return new GenreHeaderHolder(view);
	}
}
