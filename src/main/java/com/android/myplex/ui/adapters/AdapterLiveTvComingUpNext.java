/*
 * Binds upcoming live TV programmes into a RecyclerView, where each holder shows a title, a brief
 * description, the first genre name and artwork chosen by Util.getImageLink. setData replaces the
 * card list and addData extends it, and both force a full rebind. A click passes the position, the
 * parent row position and the card to the listener that onBindViewHolder hands each holder.
 */
package com.android.myplex.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.myplex.R;
import com.android.myplex.model.ItemClickListenerWithData;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.PicassoUtil;
import com.android.myplex.utils.Util;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataGenre;

import java.util.List;

public class AdapterLiveTvComingUpNext extends RecyclerView.Adapter<AdapterLiveTvComingUpNext.CarouselDataViewHolder> {
    private static final String TAG = "AdapterLiveTvComingUpNext";
    private final Context mContext;
    private List<CardData> mListMovies;
    private ItemClickListenerWithData mOnItemClickListenerWithData;
    private boolean mIsDummyData = false;
    private int mParentPosition;
    private final static int TYPE_ITEM = 1;
    /**
     * The only constructor, so callers must state whether the initial list is placeholder content;
     * a null list is allowed and shows zero items.
     */
    public AdapterLiveTvComingUpNext(Context context, List<CardData> listMovies, boolean mIsDummyData) {
        this.mContext = context;
        this.mListMovies = listMovies;
        this.mIsDummyData = mIsDummyData;
    }

    public void setParentPosition(int position) {
        this.mParentPosition = position;
    }

    public boolean isContainingDummies() {
        return mIsDummyData;
    }
    /**
     * Ignores null input; otherwise it clears the dummy flag and keeps the given list by
     * reference.
     */
    public void setData(List<CardData> data) {
        if (data == null) return;
        mIsDummyData = false;
        mListMovies = data;
        notifyDataSetChanged();
    }

    public void addData(List<CardData> carouselVideos) {
        if (carouselVideos == null) {
            return;
        }
        LogUtils.debug(TAG, "addData");
        // The first non-null list received becomes the backing list itself, and later batches are
        // appended to it.
        if(mListMovies == null) {
            mListMovies = carouselVideos;
            notifyDataSetChanged();
            return;
        }
        mListMovies.addAll(carouselVideos);
        notifyDataSetChanged();
    }

    @Override
    public CarouselDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(mContext).inflate(R.layout.livetv_comingup_next_child, parent, false);
        return new CarouselDataViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(final CarouselDataViewHolder holder, final int position) {
        LogUtils.debug(TAG, "onBindViewHolder" + position);
        CardData movie = mListMovies.get(position);
        // The listener is handed over before the data is bound, so a holder can respond to clicks
        // even when its card is null.
        holder.setClickListener(mOnItemClickListenerWithData);
        bindGenreViewHolder(holder, movie);
    }

    private void bindGenreViewHolder(final AdapterLiveTvComingUpNext.CarouselDataViewHolder holder, CardData data) {
        if (data != null) {
            // Clearing both texts first stops a recycled holder from showing the previous
            // programme's title or description when this card lacks them.
            holder.mTextViewMovieTitle.setText("");
            holder.mTextViewVODInfo1.setText("");
            if (data.generalInfo != null) {
                if (data.generalInfo.title != null) {
                    holder.mTextViewMovieTitle.setVisibility(View.VISIBLE);
                    String language = null;
                    // The alternate title uses the card's first content language, or null when it
                    // lists none.
                    if (data.content != null && data.content.language != null && data.content.language.size() > 0) {
                        language = data.content.language.get(0);
                    }
                    holder.mTextViewMovieTitle.setText(data.generalInfo.getAltTitle(language));
                }
                if (data.generalInfo.briefDescription != null) {
                    holder.mTextViewVODInfo1.setVisibility(View.VISIBLE);
                    holder.mTextViewVODInfo1.setText(data.generalInfo.briefDescription);
                }
            }
            // Only the first genre in the list is used, and a card with no genres leaves the text
            // view as it was last bound.
            if (data.content != null && data.content.genre != null && !data.content.genre.isEmpty()) {
                CardDataGenre genre = data.content.genre.get(0);
                holder.mTextViewVODInfo2.setVisibility(View.INVISIBLE);
                holder.mTextViewVODInfo2.setText(genre.name);
            }
            String artworkImage = Util.getImageLink(data);
            // A null link, or one equal to the literal "Images/NoImage.jpg" path, shows the
            // placeholder drawable instead of loading an image.
            if (artworkImage!=null && ("Images/NoImage.jpg".compareTo(artworkImage) != 0)) {
                PicassoUtil.with(mContext).load(artworkImage, holder.mImageViewMovies, R.drawable.movie_thumbnail_placeholder);
            }else {
                holder.mImageViewMovies.setImageResource(R.drawable.movie_thumbnail_placeholder);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mListMovies == null) {
            return 0;
        }
        return mListMovies.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Type 1 equals TYPE_ITEM, so up to 100 holders are pooled, and 100 off-screen views stay
        // cached with their data bound.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 100);
        recyclerView.setItemViewCacheSize(100);

    }
    public void setOnItemClickListenerWithMovieData(ItemClickListenerWithData itemClickListenerWithData) {
        this.mOnItemClickListenerWithData = itemClickListenerWithData;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    class CarouselDataViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ItemClickListenerWithData clickListener;
        final TextView mTextViewMovieTitle;
        final ImageView mImageViewMovies;
        final TextView mTextViewVODInfo1;
        final TextView mTextViewVODInfo2;

        public CarouselDataViewHolder(View itemView) {
            super(itemView);
            mTextViewMovieTitle = (TextView) itemView.findViewById(R.id.textview_title_show);
            mImageViewMovies = (ImageView) itemView.findViewById(R.id.imageview_thumbnail_voditem);
            mTextViewVODInfo1 = (TextView) itemView.findViewById(R.id.vod_info1);
            mTextViewVODInfo2 = (TextView) itemView.findViewById(R.id.vod_info2);
            itemView.setOnClickListener(this);

        }
        public void setClickListener(ItemClickListenerWithData clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            // The adapter position is checked against NO_POSITION, which a holder reports while it
            // is being removed or before its layout is complete, before the card is looked up.
            if (clickListener != null && mListMovies != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                clickListener.onClick(v, getAdapterPosition(), mParentPosition, mListMovies.get(getAdapterPosition()));
            }
        }
    }
}
