package app.tv.presenters;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.ImageCardView;

/**
 * Written from its caller (MovieCardPresenter): an ImageCardView whose info area the presenter fills
 * and lays out itself (onCreateViewHolder), so the text and badge setters act on those views.
 */
public final class MovieCardView extends ImageCardView {
    public ImageView mainImage;
    public ObjectAnimator fadeInAnimator;
    public ViewGroup infoArea;
    public TextView titleView;
    public TextView contentView;
    public ImageView badgeImage;

    private boolean built;

    public MovieCardView(Context context, int defStyleAttr) {
        super(context, null, defStyleAttr);
        ViewGroup info = findViewById(androidx.leanback.R.id.info_field);
        if (info != null) info.removeAllViews();
        built = true;
    }

    /** The presenter inflates the card layout again: its image and info area are the card's own. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (built && (child.getId() == androidx.leanback.R.id.main_image || child.getId() == androidx.leanback.R.id.info_field)) {
            return;
        }
        super.addView(child, index, params);
    }

    @Override
    public void setTitleText(CharSequence text) {
        if (titleView != null) titleView.setText(text);
    }

    @Override
    public void setContentText(CharSequence text) {
        if (contentView != null) contentView.setText(text);
    }

    @Override
    public void setBadgeImage(Drawable drawable) {
        if (badgeImage != null) {
            badgeImage.setImageDrawable(drawable);
            badgeImage.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setInfoAreaBackground(Drawable drawable) {
        if (infoArea != null) infoArea.setBackground(drawable);
    }
}
