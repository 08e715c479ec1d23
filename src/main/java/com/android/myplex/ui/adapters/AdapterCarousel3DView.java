/*
 * Shows CardData items as poster-and-title rows in a RecyclerView, loading each poster with
 * Picasso. The constructor copies the carousel info list but adds no items. Rows appear only after
 * swapData replaces the list contents and redraws everything. Each image view is resized through
 * UiUtil when its row is created, so binding only sets the image and the text.
 */
package com.android.myplex.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.myplex.R;
import com.android.myplex.analytics.Util;
import com.android.myplex.ui.views.DataHolderFor3D;
import com.android.myplex.utils.TypefaceHolder;
import com.android.myplex.utils.UiUtil;
import com.obtevik.model.CardData;
import com.obtevik.model.CarouselInfoData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterCarousel3DView extends RecyclerView.Adapter<AdapterCarousel3DView.CarouselItem> {

    private final Context context;

    private List<CardData> data;
    private List<CarouselInfoData> carouselInfoDataList;

    /**
     * carouselInfoData is copied into a new list, so it must not be null; dataHolders is not read.
     */
    public AdapterCarousel3DView(Context context, ArrayList<DataHolderFor3D> dataHolders, List<CarouselInfoData> carouselInfoData) {
        this.context = context;
        this.data = new ArrayList<>();
        this.carouselInfoDataList = new ArrayList<>(carouselInfoData);
    }

    @Override
    public CarouselItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flow_view, parent, false);
        // Sizing is applied once per created view rather than per bind, since recycled views keep
        // their size.
        UiUtil.resizeCarousel3dItem((ImageView)v.findViewById(R.id.image),context,2,1.75f,1.75f);
        return new CarouselItem(v);
    }

    @Override
    public void onBindViewHolder(CarouselItem holder, int position) {
        CardData dataHolder = data.get(position);
        // A null item, or one without images, gets the placeholder drawable. Otherwise the URL
        // from Util.getImageLink is loaded, with the placeholder shown while loading and on error.
        if (dataHolder == null || dataHolder.images == null) {
            Picasso.with(context).load(R.drawable.movie_thumbnail_placeholder).into(holder.image);
        } else {
            String poster_url = Util.getImageLink(dataHolder);
            Picasso.with(context).load(poster_url).error(R.drawable.movie_thumbnail_placeholder).placeholder(R.drawable.movie_thumbnail_placeholder).into(holder.image);
        }

        // Clearing the title matters because a recycled view would otherwise keep an earlier
        // title.
        if (dataHolder == null) {
            holder.title.setText("");
        }else
        {
            // generalInfo must be set on every non-null item; a null title becomes empty text.
            String titleText = dataHolder.generalInfo.title;
            holder.title.setText(titleText == null ? "" :titleText);

            Typeface movieNameRoboto =
                    TypefaceHolder.getRobotoBlack(context);
            holder.title.setTypeface(movieNameRoboto);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void swapData(List<CardData> items)
    {
        // The items are copied into the adapter's own list, not kept by reference; a null argument
        // makes addAll throw.
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();

    }

    static class CarouselItem extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;

        public CarouselItem(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

}
