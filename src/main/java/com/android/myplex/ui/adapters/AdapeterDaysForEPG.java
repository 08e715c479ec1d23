/*
 * Binds a list of day labels into RecyclerView rows and highlights one of them. On the first bind
 * only, position 0 is highlighted through the firstTime flag. After that, the row whose index
 * equals selectedPosition gets the yellow text, coloured background and bold font, and every other
 * row gets white and regular. A row click first passes the index to the linked
 * EpgCounterPagerAdapter and refreshes it, then stores the index and redraws all rows so the
 * highlight moves. setmAdapter has to be called before any row is clicked, since the click handler
 * dereferences it.
 */
package com.android.myplex.ui.adapters;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.myplex.R;
import com.android.myplex.model.ItemClickListenerWithData;
import com.android.myplex.utils.LogUtils;

import java.util.List;

/**
 * Adapter class to show the selectable days of the EPG
 */

public class AdapeterDaysForEPG
        extends RecyclerView.Adapter<AdapeterDaysForEPG.CarouselDataViewHolder> {
    private static final int TYPE_ITEM = 1;
    private final Context mContext;

    private List<String> mDays;
    private EpgCounterPagerAdapter mAdapter;
    private ItemClickListenerWithData mOnItemClickListenerWithData;
    /**
     * -1 means no row has been picked by a click yet; set only by myClickListener.
     */
    private int selectedPosition = -1;
    private SparseBooleanArray selectedItems;
    /**
     * Consumed by the first bind of position 0 so the first day starts highlighted before any
     * click.
     */
    private boolean firstTime=true;
    private CarouselDataViewHolder lastModifiedHolder;
    /**
     * Both fonts are loaded once in the constructor and reused on every bind.
     */
    private Typeface fontSelected;
    private Typeface fontDeselecte;




    /**
     * Records the clicked index and rebinds every row, so the old selection is reset and the new
     * one highlighted.
     */
    private ClickListener myClickListener = new ClickListener() {
        @Override
        public void onItemClick(int position, View v) {

            selectedPosition = position;
            AdapeterDaysForEPG.this.notifyDataSetChanged();

        }
    };




    public EpgCounterPagerAdapter getmAdapter() {
        return mAdapter;
    }

    public void setmAdapter(EpgCounterPagerAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    /**
     * The list is kept by reference, so later changes to it appear after a notifyDataSetChanged.
     */
    public AdapeterDaysForEPG(Context context, List<String> days) {
        mContext = context;
        mDays = days;
        fontSelected = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/Roboto-Bold.ttf");
        fontDeselecte = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/Roboto-Regular.ttf");

    }


    @Override
    public CarouselDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater
                .from(mContext)
                .inflate(R.layout.epg_day_child, parent, false);
        CarouselDataViewHolder holder = new CarouselDataViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CarouselDataViewHolder genreViewHolder,
                                 int position) {
        LogUtils.debug("Bind", "onBindViewHolder" + position);
        CarouselDataViewHolder holder = genreViewHolder;
        // The row count comes from the same list, so position is always a valid index into mDays.
        bindGenreViewHolder(holder, mDays.get(position), position);

    }

    private void bindGenreViewHolder(CarouselDataViewHolder holder,
                                     String data, int position) {

        // A null label leaves the text and font from the view's previous use untouched.
        if (data != null) {
            Typeface movieNameRoboto =
                    Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Medium.ttf");
            holder.mTextViewMovieTitle.setTypeface(movieNameRoboto);
            holder.mTextViewMovieTitle.setText(data);
        }

        // The index is stored as the row's tag so the click handler can read it back from the
        // View.
        holder.itemView.setTag(position);
        // Example: on first display selectedPosition is -1, so row 0 takes this branch and clears
        // firstTime. If row 0 is bound again later, it falls to the else branch, where -1 does not
        // match, so it turns white.
        if (position == 0 && firstTime) {

            firstTime = false;
            holder.background.setBackgroundColor(mContext.getResources()
                    .getColor(R.color.epg_background_color));
            holder.relativeLayout.setBackgroundColor(mContext.getResources()
                    .getColor(R.color.epg_background_color));
            holder.mTextViewMovieTitle.setTextColor(mContext.getResources()
                    .getColor(R.color.yellow));
            holder.mTextViewMovieTitle.setTypeface(fontSelected);
        } else {
            // Rows other than the selected index get the deselected look; this also clears a
            // highlight left on a recycled view.
            if (position != selectedPosition) {
                holder.background.setBackgroundColor(mContext.getResources()
                        .getColor(R.color.white));
                holder.relativeLayout.setBackgroundColor(mContext.getResources()
                        .getColor(R.color.white));
                holder.mTextViewMovieTitle.setTextColor(mContext.getResources().getColor(R.color.text_color));
                holder.mTextViewMovieTitle.setTypeface(fontDeselecte);
            } else {

                holder.background.setBackgroundColor(mContext.getResources()
                        .getColor(R.color.epg_background_color));
                holder.relativeLayout.setBackgroundColor(mContext.getResources()
                        .getColor(R.color.epg_background_color));
                holder.mTextViewMovieTitle.setTextColor(mContext.getResources()
                        .getColor(R.color.yellow));
                holder.mTextViewMovieTitle.setTypeface(fontSelected);

            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager adapter is updated before the highlight changes. position and the view
                // tag hold the same bind-time index.
                getmAdapter().updateCurrentDate(position);
                getmAdapter().notifyDataSetChanged();
                myClickListener.onItemClick((Integer) v.getTag(), v);
            }
        });


    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return mDays == null ? 0 : mDays.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one row type, so every row uses the epg_day_child layout.
        return TYPE_ITEM;
    }

    /**
     * Holds the title text and the two containers whose background colours mark selection.
     */
    class CarouselDataViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {



        final TextView mTextViewMovieTitle;
        final LinearLayout background;
        final RelativeLayout relativeLayout;



        public CarouselDataViewHolder(View view) {
            super(view);
            mTextViewMovieTitle = (TextView) view.findViewById(R.id.settings_text);
            background = (LinearLayout) view.findViewById(R.id.epg_background);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
            // bindGenreViewHolder replaces this listener on every bind with its own, so this
            // holder's onClick is not reached from the item view after binding.
            view.setOnClickListener(this);
        }

        Point p;
        private ItemClickListenerWithData clickListener;

        @Override
        public void onClick(View v) {

        }

    }

    /**
     * Callback with the clicked index and view; myClickListener is the implementation used here.
     */
    public interface ClickListener {
        void onItemClick(int position, View v);
    }
}
