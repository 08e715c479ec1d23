/*
 * Holder for one profile card: name and subtitle text, the card background, a circular avatar,
 * selection and lock icons, and the clickable top layout, all assigned by
 * ProfileAdapter.onCreateViewHolder.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ProfileViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    public TextView subtitleView;
    public CardView cardView;
    public CircleImageView avatarView;
    public ImageView selectionView;
    public ImageView lockView;
    public RelativeLayout topLayout;

    public ProfileViewHolder(View v) {
        super(v);
    }
}
