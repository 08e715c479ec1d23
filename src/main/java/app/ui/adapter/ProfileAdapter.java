/*
 * Shows user profiles as cards, one per entry in names, reading subtitles, avatar URLs, profile
 * ids and lock types from parallel lists at the same position. onCreateViewHolder inflates a card,
 * wires its views into a ProfileViewHolder and stores the card's and name's default colors as view
 * tags. onBindViewHolder restores those defaults, loads the avatar, highlights the profile whose
 * id matches the stored user id, and shows a lock for pin or password profiles. Every field is
 * public and set by the caller: subtitles, and any non-empty avatar, id or lock list, must be at
 * least as long as names.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.leanback.widget.RowClickListener;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class ProfileAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public ArrayList names;
    public ArrayList subtitles;
    public ArrayList avatarUrls;
    public ArrayList profileIds;
    public ArrayList lockTypes;
    public ProfileListener listener;

    @Override
    public final int getItemCount() {
        return this.names.size();
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProfileViewHolder viewHolder = (ProfileViewHolder) holder;
        // Defaults are restored first because holders are recycled. Without this, a card last
        // bound as the current or a locked profile would keep its red background, white text,
        // selection mark or lock.
        viewHolder.lockView.setVisibility(View.GONE);
        viewHolder.selectionView.setVisibility(View.GONE);
        viewHolder.cardView.setCardBackgroundColor((ColorStateList) viewHolder.cardView.getTag(R.id.imageCardView));
        viewHolder.nameView.setTextColor((ColorStateList) viewHolder.nameView.getTag(R.id.menuName));

        DiskCacheStrategy strategy = DiskCacheStrategy.AUTOMATIC;

        CircleImageView imageView = viewHolder.avatarView;

        ArrayList avatarUrls = this.avatarUrls;

        // Avatar source order: this profile's non-empty URL, else the stored pref_def_profile URL,
        // else the bundled profile_icon. Both Glide loads show settings_profile on error.
        if (avatarUrls != null
                && avatarUrls.size() > 0
                && !TextUtils.isEmpty((CharSequence) avatarUrls.get(position))) {

            String url;
            url = (String) avatarUrls.get(position);
            RequestManager requestManager = Glide.with(imageView.getContext());
            RequestBuilder<Drawable> drawableRequest = requestManager.load((String) avatarUrls.get(position));
            drawableRequest = drawableRequest.dontAnimate();
            drawableRequest = drawableRequest.centerCrop();
            drawableRequest = drawableRequest.diskCacheStrategy(strategy);
            drawableRequest = drawableRequest.dontTransform();
            RequestBuilder<Drawable> value = drawableRequest.error(R.drawable.settings_profile);
            value.into(imageView);

        } else {
            ObtevikPrefs.getInstance();
            if (!TextUtils.isEmpty(ObtevikPrefs.preferences.getString("pref_def_profile"))) {
                RequestManager requestManager = Glide.with(imageView.getContext());
                ObtevikPrefs.getInstance();
                RequestBuilder<Drawable> drawableRequest = requestManager.load(ObtevikPrefs.preferences.getString("pref_def_profile"));
                drawableRequest = drawableRequest.dontAnimate();
                drawableRequest = drawableRequest.centerCrop();
                drawableRequest = drawableRequest.diskCacheStrategy(strategy);
                RequestBuilder<Drawable> value = drawableRequest.error(R.drawable.settings_profile);
                value.into(imageView);

            } else {
                imageView.setImageResource(R.drawable.profile_icon);
            }
        }

        TextView textView = viewHolder.nameView;

        CharSequence text = (CharSequence) this.names.get(position);
        textView.setText(text);

        TextView subtitleView = viewHolder.subtitleView;
        CharSequence subtitle = (CharSequence) this.subtitles.get(position);
        subtitleView.setText(subtitle);

        ImageView lockView = viewHolder.lockView;

        View topLayout = viewHolder.topLayout;

        // Ids are stored as strings and parsed here, so a non-numeric id throws
        // NumberFormatException during binding. For example, "42" matches when getUserId returns
        // 42.
        ArrayList integers = this.profileIds;
        if (integers != null && integers.size() > 0) {

            String profileId = (String) integers.get(position);

            int integerString = Integer.parseInt(profileId);

            ObtevikPrefs.getInstance();
            int intId = ObtevikPrefs.getUserId();

            // The matching profile gets white text on a red1 card, the selection mark, and focus
            // on its top layout.
            if (integerString == intId) {
                Context context = this.activity;
                int color = context.getResources().getColor(R.color.white);
                textView.setTextColor(color);

                color = context.getResources().getColor(R.color.red1);

                viewHolder.cardView.setCardBackgroundColor(color);

                viewHolder.selectionView.setVisibility(View.VISIBLE);

                topLayout.requestFocus();
                topLayout.setFocusable(true);

            } else {
                // The lock check below can still show the lock for any profile, current or not.
                lockView.setVisibility(View.GONE);
            }

        } else {

            lockView.setVisibility(View.GONE);
        }

        ArrayList lockTypes = this.lockTypes;
        // "PIN" or "Password" in any letter case shows the lock; an empty or other value leaves it
        // hidden.
        if (lockTypes != null && lockTypes.size() > 0
                && !TextUtils.isEmpty((CharSequence) lockTypes.get(position))
                && (((String) lockTypes.get(position)).equalsIgnoreCase("pin") ||
                ((String) lockTypes.get(position)).equalsIgnoreCase("password"))) {
            lockView.setVisibility(View.VISIBLE);
        }

        // The listener keeps this position and is replaced on every bind.
        topLayout.setOnClickListener(new RowClickListener(this, viewHolder, position, 2));
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflation uses the activity rather than the parent's context, so activity must be set
        // before the list is laid out.
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        View view = inflater.inflate(R.layout.profile_list_card_view, parent, false);
        ProfileViewHolder viewHolder = new ProfileViewHolder(view);

        CardView cardView = (CardView) view.findViewById(R.id.imageCardView);
        viewHolder.cardView = cardView;
        // The original colors are kept as tags so onBindViewHolder can undo highlight changes on a
        // recycled holder.
        cardView.setTag(R.id.imageCardView, cardView.getCardBackgroundColor());

        CircleImageView imageView = (CircleImageView) view.findViewById(R.id.main_image);
        viewHolder.avatarView = imageView;
        imageView.setBorderWidth(2);

        TextView textView = (TextView) view.findViewById(R.id.menuName);
        viewHolder.nameView = textView;
        textView.setTag(R.id.menuName, textView.getTextColors());

        viewHolder.subtitleView = (TextView) view.findViewById(R.id.translatedText);

        viewHolder.selectionView = (ImageView) view.findViewById(R.id.profile_selection_view);

        viewHolder.lockView = (ImageView) view.findViewById(R.id.profile_lock);

        viewHolder.topLayout = (RelativeLayout) view.findViewById(R.id.switch_profile_top_layout);
        return viewHolder;
    }

}
