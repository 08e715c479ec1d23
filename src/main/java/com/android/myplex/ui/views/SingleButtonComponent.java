/*
 * Binds a carousel entry to a single button row showing a title and subtitle, and tapping the row
 * opens ViewAllActivity for that entry. createView inflates the layout and builds the holder.
 * bindItemViewHolder fills the text for a position and, on tablets, changes the title's layout
 * depending on whether a subtitle is present.
 */
package com.android.myplex.ui.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.myplex.R;
import com.android.myplex.ui.sun.activities.ViewAllActivity;
import com.android.myplex.utils.DeviceUtils;
import com.obtevik.model.CarouselInfoData;

import java.util.List;

public class SingleButtonComponent extends UiCompoment {
    private static final String TAG = MediumHorizontalItem.class.getSimpleName();
    private TextView main_text;
    private TextView sub_text;

    private List<CarouselInfoData> mListCarouselInfo;
    private Context mContext;

    public SingleButtonComponent(Context context, View itemView, List<CarouselInfoData> listCarouselInfo) {
        super(itemView);
        this.mContext = context;
        this.mListCarouselInfo = listCarouselInfo;

    }

    /**
     * Inflates the single button layout and wraps it in a new instance.
     */
    public static SingleButtonComponent createView(Context context, ViewGroup parent,
                                                   List<CarouselInfoData> listCarouselInfo) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View itemView = layoutInflater.inflate(R.layout.single_button, parent, false);
        SingleButtonComponent carouselComponent
                = new SingleButtonComponent(context, itemView, listCarouselInfo);
        return carouselComponent;

    }

    @Override
    public void bindItemViewHolder(final int position) {
        this.position = position;
        // The views are looked up again on every bind.
        main_text = (TextView) itemView.findViewById(R.id.main_text);
        sub_text = (TextView) itemView.findViewById(R.id.sub_text);
            // A null list leaves the row as it was, with no click handler set.
            if (mListCarouselInfo == null)
                return;
            final CarouselInfoData carouselInfoData = mListCarouselInfo.get(position);
            main_text.setText(carouselInfoData.title);
            sub_text.setText(carouselInfoData.shortDesc);
            // On tablets, an empty subtitle centres the title vertically in upper case. Otherwise
            // the rule is cleared by setting it to 0 and caps are turned off, so a recycled row
            // does not keep the previous layout. Phones are left unchanged.
            if (sub_text.getText().toString().isEmpty()){
                if (DeviceUtils.isTablet(mContext)){
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) main_text.getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    main_text.setLayoutParams(params);
                    main_text.setAllCaps(true);
                }

            } else if (DeviceUtils.isTablet(mContext)){
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) main_text.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                main_text.setLayoutParams(params);
                main_text.setAllCaps(false);
            }
            // The entry is put under "carousel_data" in a bundle, and that bundle is sent as the
            // "carouselInfo" extra.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    if (carouselInfoData != null)
                        bundle.putSerializable("carousel_data", carouselInfoData);
                    Intent intent = new Intent(mContext, ViewAllActivity.class);
                    intent.putExtra("carouselInfo", bundle);
                    mContext.startActivity(intent);
                }
            });
    }

}
