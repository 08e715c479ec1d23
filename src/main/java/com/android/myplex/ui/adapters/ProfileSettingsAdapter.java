/*
 * Lists profile settings labels in a RecyclerView and turns a tap on a row into one
 * ProfileInteractionListener call, chosen by the row's position. The label array only supplies
 * text, and the action is fixed by index. The order of the labels passed in must therefore match
 * the order in setSettingsItemClickListener.
 */
package com.android.myplex.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.myplex.R;
import com.android.myplex.utils.TypefaceHolder;
import com.android.myplex.utils.listener.ProfileInteractionListener;

public class ProfileSettingsAdapter extends RecyclerView.Adapter<ProfileSettingsAdapter.ProfileSettingsViewHolder> {

    private String[] labels;
    private Context context;
    private ProfileInteractionListener listener;

    public ProfileSettingsAdapter(String[] items, Context ctx, ProfileInteractionListener profileInteractionListener) {
        this.labels = items;
        this.context = ctx;
        this.listener = profileInteractionListener;
    }

    @Override
    public ProfileSettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row, parent, false);
        return new ProfileSettingsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ProfileSettingsViewHolder holder, int position) {
        String label = labels[position];
        holder.text.setTypeface(TypefaceHolder.getRobotoMedium(context));
        holder.text.setText(label);
        holder.text.setTypeface(TypefaceHolder.getRobotoMedium(context));
        // A new click listener is set on each bind. It reads the holder's adapter position at tap
        // time rather than capturing position, so it still picks the right action if rows move.
        holder.settingsListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSettingsItemClickListener(holder.getAdapterPosition());
            }
        });
    }


    /**
     * Maps index to action: 0 preferred language, 1 app language, 2 downloads, 3 favourites, 4
     * favourite actors, 5 subscription, 6 sign out. Any other index, including NO_POSITION (-1)
     * for a row being removed, does nothing. listener must be non-null for indices 0 to 6.
     */
    private void setSettingsItemClickListener(int position) {
        switch (position) {
            case 0:
                listener.onClickChangePreferredLanguage();
                break;
            case 1:
                listener.onClickChangeAppLanguage();
                break;
            case 2:
                listener.onClickDownloads();
                break;
            case 3:
                listener.onClickShowFavourites();
                break;
            case 4:
                listener.onClickShowFavouriteActors();
                break;
            case 5:
                listener.onClickShowSubscription();
                break;
            case 6:
                listener.onClickSignOut();
                break;
        }
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }

    /**
     * Holds the label text and the row layout that receives the click.
     */
    class ProfileSettingsViewHolder extends RecyclerView.ViewHolder {

        private TextView text;
        private RelativeLayout settingsListItem;

        public ProfileSettingsViewHolder(View ProfileSettingsViewHolder) {
            super(ProfileSettingsViewHolder);
            this.text = (TextView) ProfileSettingsViewHolder.findViewById(R.id.txt);
            this.settingsListItem = (RelativeLayout) ProfileSettingsViewHolder.findViewById(R.id.settingsListItem);
        }

    }
}
