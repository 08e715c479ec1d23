/*
 * Presents navigation header rows by inflating the icon_header_item layout into a
 * HeaderItemViewHolder and binding each row's name, icon and id. The title, dash and background
 * are styled from the shared expanded flag and selectedId. Selection styling passes through
 * setSelectLevel, which ignores nonzero levels while collapsed. It then goes to
 * updateHeaderColors, which picks the dash and background from the level, the focus and whether
 * the row's icon id equals selectedId. context and currentHolder both come from the latest
 * onCreateViewHolder call.
 */
package app.header;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.HeaderItem;

import com.brimevo.obtevik.AndroidTVApplication;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import header.HeaderData;
import app.display.PlaybackUtils;

public final class HeaderPresenter extends Presenter {
  public int selectedId;

  public boolean expanded;

  public HeaderItemViewHolder currentHolder;

  public final boolean animateSelect;

  public Context context;

  public final int layoutId;

  public HeaderPresenter() {
    new Paint(Paint.ANTI_ALIAS_FLAG);
    this.expanded = false;
    this.layoutId = R.layout.icon_header_item;
    this.animateSelect = true;
  }

  @Override
  public final void onBindViewHolder(final Presenter.ViewHolder holder, final Object item) {
    // A null item clears the row's texts. Otherwise the item must be a Row, and when an icon view
    // exists it must also be a header.HeaderItem whose header item is a HeaderData.
    HeaderItem headerItem = (item == null) ? null : ((Row) item).getHeaderItem();
    final HeaderItemViewHolder viewHolder = (HeaderItemViewHolder) holder;
    if (headerItem == null) {
      final TextView titleView = viewHolder.titleView;
      if (titleView != null) {
        titleView.setText(null);
      }
      final TextView descriptionView = viewHolder.descriptionView;
      if (descriptionView != null) {
        descriptionView.setText(null);
      }
      holder.view.setContentDescription(null);
    } else {
      TextView titleView2 = viewHolder.titleView;
      if (titleView2 != null) {
        titleView2.setText(headerItem.getName());
      }
      final ImageView iconView = viewHolder.iconView;
      if (iconView != null) {
        final HeaderData headerData = (HeaderData) ((header.HeaderItem) item).getHeaderItem();
        // The icon view's id becomes the row's identity; every selectedId comparison below and in
        // updateHeaderColors reads it, so it must be set first.
        iconView.setId(headerData.id);
        iconView.setPadding(24, 8, 0, 8);
        // context is set in onCreateViewHolder(). iconUrl must be non-null; an empty URL skips the image load.
        if (this.context != null) {
          final String iconUrl = headerData.iconLink;
          if (!iconUrl.isEmpty()) {
            com.bumptech.glide.Glide.with(this.context).load(iconUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(iconView);
          }
        }
        final View rootView = viewHolder.rootView;
        final View dashView = viewHolder.dashView;
        final View titleView = viewHolder.titleView;
        // Expanded with hints off slides the title in; every other case, including expanded with
        // hints on, slides it out.
        if (this.expanded && !ObtevikPrefs.getInstance().enableHints) {
          Animation loadAnimation = AnimationUtils.loadAnimation(titleView.getContext(), R.anim.slide_in);
          loadAnimation.setInterpolator(new AccelerateInterpolator());
          titleView.setAnimation(loadAnimation);
          titleView.animate();
          titleView.setVisibility(View.VISIBLE);
          // While expanded, setSelectLevel accepts any level, so the selected row is styled at
          // level 1 and every other row is reset to 0.
          this.setSelectLevel(viewHolder, iconView.getId() == this.selectedId ? 1.0f : 0.0f);
          boolean sponsorEnabled = AndroidTVApplication.sponsorEnabled;
          if (iconView.getId() == this.selectedId) {
            dashView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = dashView.getLayoutParams();
            // The selected row's dash is widened to 8 dp, converted to pixels for this view's
            // display density.
            layoutParams.width = PlaybackUtils.dpToPx(8, dashView.getContext());
            dashView.setLayoutParams(layoutParams);
          } else {
            dashView.setVisibility(View.INVISIBLE);
            rootView.setBackground(null);
          }
        } else {
          Animation loadAnimation = AnimationUtils.loadAnimation(titleView.getContext(), R.anim.slide_out);
          loadAnimation.setInterpolator(new DecelerateInterpolator());
          // Mode 0 sets the title GONE when the slide-out ends, so the collapsed title takes no
          // layout space.
          loadAnimation.setAnimationListener(new AnimationEndListener(titleView, 0));
          titleView.startAnimation(loadAnimation);
          boolean sponsorEnabled = AndroidTVApplication.sponsorEnabled;
          // Expanded with hints on also reaches this branch; the expanded check keeps the dash
          // hidden there, even for the selected row.
          if (iconView.getId() == this.selectedId && !this.expanded) {
            dashView.setVisibility(View.VISIBLE);
            dashView.setMinimumWidth(PlaybackUtils.dpToPx(4, rootView.getContext()));
          } else {
            dashView.setVisibility(View.INVISIBLE);
          }
          rootView.setBackground(null);
        }
      }
      holder.view.setContentDescription(headerItem.getContentDescription());
      holder.view.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final Presenter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup) {
    this.context = viewGroup.getContext();
    // Inflated without attaching, because RecyclerView attaches the returned view itself.
    final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutId, viewGroup, false);
    final HeaderItemViewHolder selectedHolder = new HeaderItemViewHolder(inflate);
    selectedHolder.rootView = inflate;
    final TextView titleView = (TextView) inflate.findViewById(R.id.header_label);
    selectedHolder.titleView = titleView;
    selectedHolder.descriptionView = (TextView) inflate.findViewById(R.id.row_header_description);
    selectedHolder.iconView = (ImageView) inflate.findViewById(R.id.header_icon);
    selectedHolder.dashView = inflate.findViewById(R.id.header_vertical_dash);
    if (titleView != null) {
      titleView.getCurrentTextColor();
    }
    inflate.getResources().getFraction(R.fraction.lb_browse_header_unselect_alpha, 1, 1);
    if (this.animateSelect) {
      // Level 0 always passes setSelectLevel's gate, so a new holder starts with white text and
      // the unfocused background.
      this.setSelectLevel(selectedHolder, 0.0f);
    }
    this.currentHolder = selectedHolder;
    return selectedHolder;
  }

  @Override
  public final void onUnbindViewHolder(final Presenter.ViewHolder viewHolder) {
    final HeaderItemViewHolder holder = (HeaderItemViewHolder) viewHolder;
    final TextView titleView = holder.titleView;
    if (titleView != null) {
      titleView.setText(null);
    }
    final TextView descriptionView = holder.descriptionView;
    if (descriptionView != null) {
      descriptionView.setText(null);
    }
    if (this.animateSelect) {
      // Resets the level so a recycled holder does not carry the previous row's highlight.
      this.setSelectLevel(holder, 0.0f);
    }
  }

  public final void setSelectLevel(final HeaderItemViewHolder holder, final float selectLevel) {
    // While collapsed, only a reset to level 0 is applied
    if (!this.expanded) {
      if (selectLevel != 0.0f) {
        return;
      }
      holder.getClass();
    }
    holder.selectLevel = selectLevel;
    this.updateHeaderColors(holder);
  }

  public final void updateHeaderColors(final HeaderItemViewHolder holder) {
    // Only an exact 1.0 counts as selected, so partial levels from FocusLevelAnimator, such as
    // 0.5, take the else branch below.
    if (holder.selectLevel == 1.0f) {
      boolean sponsorEnabled = AndroidTVApplication.sponsorEnabled;
    }
    TextView titleView = holder.titleView;
    // titleView must be non-null here, and the text is set white at every level.
    titleView.setTextColor(titleView.getContext().getResources().getColor(R.color.white));
    if (holder.selectLevel == 1.0f) {
      boolean sponsorEnabled = AndroidTVApplication.sponsorEnabled;
      holder.dashView.setVisibility(View.VISIBLE);
      if (holder.iconView.getId() != this.selectedId) {
        holder.rootView.setBackground(holder.rootView.getContext().getResources().getDrawable(R.drawable.navigation_fragment_drawable_background));
      }

      // Focus decides the final background. A focused row gets the navigation background and shows
      // its dash only if it is the selected row. An unfocused row has any background set above
      // replaced with the unfocussed one.
      if (holder.rootView.hasFocus()) {
        if (holder.iconView.getId() != this.selectedId) {
          holder.dashView.setVisibility(View.GONE);
        } else {
          holder.dashView.setVisibility(View.VISIBLE);
        }
        holder.rootView.setBackground(holder.rootView.getContext().getResources().getDrawable(R.drawable.navigation_fragment_drawable_background));
      } else {
        holder.rootView.setBackground(holder.rootView.getContext().getResources().getDrawable(R.drawable.header_background_with_dash_unfocussed));
      }
    } else {
      // Below level 1 every row gets the unfocussed background, and only rows other than the
      // selected one hide their dash.
      if (holder.iconView.getId() != this.selectedId) {
        holder.dashView.setVisibility(View.INVISIBLE);

        holder.rootView.setBackground(holder.rootView.getContext().getResources().getDrawable(R.drawable.header_background_with_dash_unfocussed));
      } else if (holder.iconView.getId() == this.selectedId) {
        holder.rootView.setBackground(holder.rootView.getContext().getResources().getDrawable(R.drawable.header_background_with_dash_unfocussed));
      }
    }
  }
}
