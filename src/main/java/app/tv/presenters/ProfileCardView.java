/*
 * Profile tile: the constructor inflates its layout and records the default text colours of the
 * name and language labels and the default lock icon. bindProfile restores those defaults, hides
 * the lock and the selection marker, and then applies the state of one profile. A lock icon shows
 * for lock types "pin" or "password", and the profile whose id matches the stored user id gets
 * white text, a red card, a selected lock icon and a visible selection marker. The avatar loads
 * with Glide from the given URL, else from a stored default URL, else from a bundled icon.
 */
package app.tv.presenters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.leanback.widget.BaseCardView;

import com.bumptech.glide.Glide;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class ProfileCardView extends BaseCardView {
    public final ProfilePresenter presenter;
    public final Context context;
    /**
     * Captured once after inflation, so later binds can return the labels and lock icon to the
     * inflated look.
     */
    private final ColorStateList defaultTitleColors;
    private final ColorStateList defaultTranslatedColors;
    private final Drawable defaultLockDrawable;

    public ProfileCardView(ProfilePresenter presenter,Context context) {
        super(context);
        this.presenter = presenter;
        this.context = context;

        LayoutInflater.from(getContext()).inflate(R.layout.profile_card_view, this);
        defaultTitleColors = ((TextView) findViewById(R.id.menuName)).getTextColors();
        defaultTranslatedColors = ((TextView) findViewById(R.id.translatedText)).getTextColors();
        defaultLockDrawable = ((ImageView) findViewById(R.id.profile_lock)).getDrawable();
        setFocusable(true);
    }

    /**
     * pin is compared as a lock type, not used as a value: only "pin" or "password", ignoring
     * case, make the lock icon visible, and userid is compared with the id stored in ObtevikPrefs.
     */
    public final void bindProfile(String imageUrl, String languageDisplayName, String userName, int userid,String pin) {
        CircleImageView childImage= (CircleImageView) findViewById(R.id.main_image);
        TextView titleTextView = (TextView) findViewById(R.id.menuName);
        TextView translatedTextView = (TextView) findViewById(R.id.translatedText);
        ImageView imageViewsel = (ImageView) findViewById(R.id.profile_selection_view);
        ImageView imageViewpin = (ImageView) findViewById(R.id.profile_lock);
        // Hidden first so a reused card that showed a lock does not keep it for an unlocked
        // profile.
        imageViewpin.setVisibility(GONE);
        if(!TextUtils.isEmpty(pin)&&(pin.equalsIgnoreCase("pin")||pin.equalsIgnoreCase("password"))){
            imageViewpin.setVisibility(VISIBLE);
        }

        // These resets undo the current-user styling that an earlier bind of the same card may
        // have applied.
        imageViewsel.setVisibility(GONE);
        titleTextView.setTextColor(defaultTitleColors);
        translatedTextView.setTextColor(defaultTranslatedColors);
        imageViewpin.setImageDrawable(defaultLockDrawable);
        // Only the card whose id equals the stored user id is restyled; all other cards keep the
        // defaults set above.
        if(userid == ObtevikPrefs.getInstance().getUserId()){
            CardView mCardView = (CardView) findViewById(R.id.imageCardView);
            ((TextView) findViewById(R.id.menuName)).setTextColor(getResources().getColor(R.color.white));
            ((TextView) findViewById(R.id.translatedText)).setTextColor(getResources().getColor(R.color.white));
            mCardView.setCardBackgroundColor(getResources().getColor(R.color.red1));
            imageViewpin.setImageDrawable(context.getResources().getDrawable(R.drawable.user_lock_select));
            imageViewsel.setVisibility(VISIBLE);
        }

        if(!TextUtils.isEmpty(imageUrl))
        {
            // Glide shows settings_profile while loading, skips the transition animation,
            // centre-crops to the view and lets Glide pick the disk caching.
            Glide
                    .with(childImage.getContext())
                    .load(imageUrl).placeholder(R.drawable.settings_profile)
                    .dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(childImage);
        }
        else {
            // Fall back to the stored default profile image
            if(!TextUtils.isEmpty(ObtevikPrefs.getInstance().prefs.getString("pref_def_profile")))
            {
                Glide
                        .with(childImage.getContext())
                        .load(ObtevikPrefs.getInstance().prefs.getString("pref_def_profile")).placeholder(R.drawable.settings_profile)
                        .dontAnimate()
                        .centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(childImage);
            }else{
                // With no URL from either source, the bundled icon is set directly without Glide.
                childImage.setImageResource(R.drawable.profile_icon);
            }
        }
        titleTextView.setText(userName);
        translatedTextView.setText(languageDisplayName);
    }

    @Override
    public final void setSelected(boolean selected) {
        // The highlight is applied through the presenter's static helper before the superclass
        // records the selection.
        presenter.setFocusHighlight(this, selected);
        super.setSelected(selected);
    }
}
