/*
 * A Leanback presenter that draws one of two row kinds, chosen by rowType. Row type 1 builds
 * LanguageCardView cards. Each bound item is an Integer index into the list held in rowData, and
 * the card shows that language's name and translated text. The card turns brand red when the
 * language is among the user's saved languages, or, without a login session, among the initial
 * content languages. Any other row type inflates a menu item, bound to either a CarouselInfoData
 * (shown as a search icon or a title) or a plain String.
 */
package com.brimevo.obtevik.ui.fragment;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.Presenter;
import app.header.RootClickListener;
import app.tv.presenters.LanguageCardView;
import app.profile.ActionViewHolder;

import com.brimevo.obtevik.model.CustomLanguages;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class MultiRowPresenter extends Presenter {
    /**
     * Static fields, read from resources each time a type-1 view holder is created, so every
     * instance sees the last values read.
     */
    public static int dashColor;
    public static int greyColor;
    public final int rowType;
    /**
     * Must be set before a type-1 bind, because onBindViewHolder casts it to ArrayList and indexes
     * it with the bound Integer.
     */
    public Object rowData;

    public MultiRowPresenter(int rowType) {
        super();
        this.rowType = rowType;
    }

    /**
     * The view's layout params must be MarginLayoutParams, or the cast throws. Setting the params
     * object back is what makes the new margin take effect.
     */
    public static void setTopMargin(TextView textView, int topMargin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        lp.topMargin = topMargin;
        textView.setLayoutParams(lp);
    }

    @Override // androidx.leanback.widget.Presenter
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (this.rowType == 1) {
            greyColor = parent.getResources().getColor(R.color.grey);
            dashColor = parent.getResources().getColor(R.color.nav_header_vertical_dash_color);
            // The card is built with this presenter as well as the context.
            View languageCardView = new LanguageCardView(this, parent.getContext());
            languageCardView.setFocusable(true);
            languageCardView.setFocusableInTouchMode(true);
            languageCardView.setBackgroundColor(greyColor);
            return new Presenter.ViewHolder(languageCardView);
        } else {
            // Inflated with no parent, so layout attributes on the XML root are not applied to it.
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item_text, null);
            // The parent must contain row_content as a HorizontalGridView, or this line throws.
            // The spacing is 22 px.
            HorizontalGridView listRowMenuItems = (HorizontalGridView) parent.findViewById(R.id.row_content);
            listRowMenuItems.setHorizontalSpacing(22);
            listRowMenuItems.setGravity(Gravity.BOTTOM);
            return new ActionViewHolder(this, inflate);
        }
    }

    /**
     * Nothing is cleared on unbind; each bind sets the text, visibility and colour state it shows.
     */
    @Override // androidx.leanback.widget.Presenter
    public final void onUnbindViewHolder(Presenter.ViewHolder vh) {
    }

    @Override // androidx.leanback.widget.Presenter
    public final void onBindViewHolder(Presenter.ViewHolder vh, Object item) {
        if (this.rowType == 1) {
            LanguageCardView languageCardView = (LanguageCardView) vh.view;
            ArrayList customLanguages = (ArrayList) this.rowData;
            // The card's tag becomes the list element at the bound index. The item must be an
            // Integer inside the list's range, or the cast or get throws here.
            languageCardView.setTag(customLanguages.get(((Integer) item).intValue()));
            ImageView mainImage = (ImageView) languageCardView.findViewById(R.id.main_image);
            TextView menuName = (TextView) languageCardView.findViewById(R.id.menuName);
            TextView translatedText = (TextView) languageCardView.findViewById(R.id.translatedText);
            ImageView rightArrow = (ImageView) languageCardView.findViewById(R.id.rightArrow);
            CardView cardView = (CardView) languageCardView.findViewById(R.id.imageCardView);
            rightArrow.setVisibility(View.GONE);
            // A null entry leaves translatedText as it was. An exception from the cast or getter
            // hides the text but keeps its space (INVISIBLE).
            try {
                if (customLanguages.get(((Integer) item).intValue()) != null) {
                    translatedText.setVisibility(View.VISIBLE);
                    translatedText.setText(((CustomLanguages) customLanguages.get(((Integer) item).intValue())).getTranslatedText());
                }
            } catch (Exception e) {
                translatedText.setVisibility(View.INVISIBLE);
            }
            mainImage.setVisibility(View.INVISIBLE);
            menuName.setText(((CustomLanguages) customLanguages.get(((Integer) item).intValue())).getLanguage());
            ObtevikPrefs.getInstance().getClass();
            List<String> prefContentLanguages = ObtevikPrefs.getContentLanguages();
            ObtevikPrefs.getInstance().getClass();
            // The saved user languages are split on commas; for example, "Tamil,Telugu" gives two
            // entries. An empty string still gives one empty entry, so the size check below
            // passes.
            ArrayList<String> recievedLanguagesArray = new ArrayList<>(Arrays.asList(ObtevikPrefs.getUserLanguage().split(",")));
            ((CustomLanguages) customLanguages.get(((Integer) item).intValue())).getLanguage();
            Objects.toString(prefContentLanguages);
            // The card's first background colour is stored in its tag once and restored on every
            // bind. This way a recycled card that was highlighted earlier loses the red before the
            // checks below run.
            if (cardView.getTag(R.id.imageCardView) == null) {
                cardView.setTag(R.id.imageCardView, cardView.getCardBackgroundColor());
            }
            cardView.setCardBackgroundColor((ColorStateList) cardView.getTag(R.id.imageCardView));
            // Without a login session, the initial content languages decide the red highlight;
            // with one, the comma-split user languages do. Both use
            // LanguageCardView.containsIgnoreCase on the entry's language.
            if (!ObtevikPrefs.getInstance().hasLoginSession()) {
                ObtevikPrefs.getInstance().getClass();
                List<String> initialContentLang = ObtevikPrefs.getInitialContentLanguages();
                if (initialContentLang != null && initialContentLang.size() > 0) {
                    if (LanguageCardView.containsIgnoreCase(((CustomLanguages) customLanguages.get(((Integer) item).intValue())).getLanguage(), initialContentLang)) {
                        cardView.setCardBackgroundColor(languageCardView.getResources().getColor(R.color.red_brand_color));
                    } else if (LanguageCardView.containsIgnoreCase(((CustomLanguages) customLanguages.get(((Integer) item).intValue())).getLanguage(), initialContentLang)) {
                        cardView.setCardBackgroundColor(languageCardView.getResources().getColor(R.color.red_brand_color));
                    }
                }
            } else if (recievedLanguagesArray.size() > 0) {
                if (LanguageCardView.containsIgnoreCase(((CustomLanguages) customLanguages.get(((Integer) item).intValue())).getLanguage(), recievedLanguagesArray)) {
                    cardView.setCardBackgroundColor(languageCardView.getResources().getColor(R.color.red_brand_color));
                } else if (LanguageCardView.containsIgnoreCase(((CustomLanguages) customLanguages.get(((Integer) item).intValue())).getLanguage(), recievedLanguagesArray)) {
                    cardView.setCardBackgroundColor(languageCardView.getResources().getColor(R.color.red_brand_color));
                }
            }
            languageCardView.setFocusable(true);
            languageCardView.setFocusableInTouchMode(true);
            // Pressing down from any language card moves focus to languageSaveButton.
            languageCardView.setNextFocusDownId(R.id.languageSaveButton);
        } else {
            ActionViewHolder actionViewHolder = (ActionViewHolder) vh;
            // A CarouselInfoData whose layoutType is "search", in any case, shows only the image
            // button with the search icon. Any other layout shows its title as text. The visible
            // child carries the item as its tag.
            if (item instanceof CarouselInfoData) {
                CarouselInfoData carouselInfoData = (CarouselInfoData) item;
                if ("search".equalsIgnoreCase(carouselInfoData.layoutType)) {
                    actionViewHolder.actionText.setVisibility(View.GONE);
                    actionViewHolder.actionButton.setVisibility(View.VISIBLE);
                    actionViewHolder.actionButton.setTag(item);
                    actionViewHolder.actionButton.setImageDrawable(actionViewHolder.actionButton.getContext().getResources().getDrawable(R.drawable.search_icon_background));
                } else {
                    actionViewHolder.actionText.setVisibility(View.VISIBLE);
                    actionViewHolder.actionText.setTag(item);
                    actionViewHolder.actionText.setText(carouselInfoData.title);
                    actionViewHolder.actionButton.setVisibility(View.GONE);
                }
            } else if (item instanceof String) {
                actionViewHolder.actionText.setVisibility(View.VISIBLE);
                actionViewHolder.actionButton.setVisibility(View.GONE);
                actionViewHolder.actionText.setTag(item);
                actionViewHolder.actionText.setText((String) item);
            }
            // The root view is tagged with the item for every kind. An item of any other type
            // leaves the children as they were last bound.
            actionViewHolder.view.setTag(item);
        }
    }

    private final void clearMenuRow(Presenter.ViewHolder vh) {
    }

    private final void clearLanguageRow(Presenter.ViewHolder vh) {
    }

    private final void clearDescriptionRow(Presenter.ViewHolder vh) {
    }
}
