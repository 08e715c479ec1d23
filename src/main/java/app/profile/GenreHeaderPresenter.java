package app.profile;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.c3_2;
import androidx.leanback.widget.g3_2;
import androidx.leanback.widget.j3_2;
import androidx.leanback.widget.z1_2;

import app.cache.CachePolicy;
import app.executor.CallbackExecutors;

import com.brimevo.obtevik.ui.activity.ImageTargetCallback;
import com.obtevik.model.CarouselInfoData;
import com.suntv.sunnxt.R;

public final class GenreHeaderPresenter extends j3_2 {

	@Override
	public final void c(c3_2 viewholder, Object item) {
		// A null item, or a row without a header item, hides the whole header instead of binding
		// it.
		z1_2 rowHeader = item == null ? null : ((g3_2) item).getHeaderItem();
		GenreHeaderHolder holder = (GenreHeaderHolder) viewholder;
		if (rowHeader == null) {
			holder.a.setVisibility(View.GONE);
		} else {
			holder.genreTitle.setText(rowHeader.getName());
			holder.a.setVisibility(View.VISIBLE);
			if (item instanceof androidx.leanback.widget.d0_2) {
				androidx.leanback.widget.d0_2 carouselS1row = (androidx.leanback.widget.d0_2) item;
				String imageUrl = carouselS1row.a.getIconUrl(true);
				CarouselInfoData carouse_detail = carouselS1row.a;
				com.bumptech.glide.d_2.l("for title- "+carouse_detail+" imageUrl- "+imageUrl);
				// Hidden before any load so a recycled holder never keeps an earlier row's channel
				// image.
				holder.channelImage.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(imageUrl) && carouse_detail != null) {
					com.bumptech.glide.l_2 request = (com.bumptech.glide.l_2) com.bumptech.glide.b_2.f(viewholder.a.getContext())
							.g(imageUrl)
							.b()
							.i()
							.e(CachePolicy.DEFAULT)
							.n(R.drawable.sun_logo)
							.g(R.drawable.sun_logo)
							.b();
					request.I(new ImageTargetCallback(holder, 3), null, request, CallbackExecutors.DEFAULT);
				}
			}
		}
	}

	@Override
	public final c3_2 d(ViewGroup parent) {
		// Inflated without a parent, so layout params on the XML root are not applied.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.carousel_header_layout, null);
		return new GenreHeaderHolder(view);
	}
}
