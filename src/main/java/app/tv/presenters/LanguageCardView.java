/*
 * Language tile for a MultiRowPresenter row. It inflates card_view_language and paints itself with
 * the presenter's static dash color when selected and grey otherwise. It also offers a
 * case-insensitive lookup in a list of strings.
 */
package app.tv.presenters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.leanback.widget.BaseCardView;

import com.brimevo.obtevik.ui.fragment.MultiRowPresenter;
import com.suntv.sunnxt.R;

import java.util.List;

public final class LanguageCardView extends BaseCardView {
    public final MultiRowPresenter presenter;
    public LanguageCardView(MultiRowPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
        LayoutInflater.from(getContext()).inflate(R.layout.card_view_language, this);
        setFocusable(true);
    }

    /**
     * Returns false for an empty list or a null or empty value. Every item must be a non-null
     * String, or the cast or toLowerCase call throws.
     */
    public static boolean containsIgnoreCase(String value, List list) {
        if(list.size() > 0 && !TextUtils.isEmpty(value)) {
            for(int i = 0; i< list.size(); i++) {
                if(((String)list.get(i)).toLowerCase().equalsIgnoreCase(value.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void setSelected(boolean selected) {
        int color = MultiRowPresenter.greyColor;
        if(selected) {
            color = MultiRowPresenter.dashColor;
        }
        setBackgroundColor(color);
        super.setSelected(selected);
    }
}
