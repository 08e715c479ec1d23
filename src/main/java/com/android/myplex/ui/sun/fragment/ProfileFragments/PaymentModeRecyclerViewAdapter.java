/*
 * Lists payment methods as radio-button rows and tracks the one the user picks. Each bind loads
 * the method's icon and shows its mode text. Only the row at prevselectedPos is shown checked,
 * tinted brand_color_one, on a red1 background. A row tap stores that index, rebinds every row so
 * the old choice clears, and records the mode and the PaymentUrls entry. When the context is a
 * PaymentModeActivity, the tap also passes the entry's note and mode to it. Callers read the
 * choice with getSelectedMode or getSelectedUrl.
 */
package com.android.myplex.ui.sun.fragment.ProfileFragments;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.myplex.R;
import com.android.myplex.ui.sun.activities.PaymentModeActivity;
import com.android.myplex.utils.PicassoUtil;
import com.android.myplex.utils.Util;
import com.obtevik.model.CardDataPackages;
import com.obtevik.model.PaymentUrls;

import java.util.List;

public class PaymentModeRecyclerViewAdapter extends RecyclerView.Adapter<PaymentModeRecyclerViewAdapter.DataObjectHolder> {
    private static String LOG_TAG = "PaymentModeRecyclerViewAdapter";
    private List<PaymentUrls> paymentMethodsDataset;
    private Context mContext;
    private RecyclerView recyclerView;
    /**
     * -1 matches no row, so every method binds unchecked until the first tap.
     */
    private int prevselectedPos=-1;
    private CardDataPackages pack;
    private PaymentUrls selectedUrl;
    private String selectedMode;
    /**
     * Runs for every row tap, using the index stored in the row's tag at bind time.
     */
    private MyClickListener myClickListener = new MyClickListener() {
        @Override
        public void onItemClick(int position, View v) {
            Util.showAlertDialog("Click"+position);
            prevselectedPos=position;
            notifyDataSetChanged();
            setSelectedMode(paymentMethodsDataset.get(position).mode);
            setSelectedUrl(paymentMethodsDataset.get(position));
            // The host is told only when the adapter was built with a PaymentModeActivity context.
            // Otherwise the choice is only stored in this adapter.
            if(mContext instanceof PaymentModeActivity){
                ((PaymentModeActivity)mContext).itemClick(paymentMethodsDataset.get(position).note, paymentMethodsDataset.get(position).mode);
            }
        }
    };
    private AlertDialog alertDialog;


    /**
     * Keeps the caller's list itself, not a copy.
     */
    public PaymentModeRecyclerViewAdapter(Context context, RecyclerView recyclerView, List<PaymentUrls> myDataset) {
        paymentMethodsDataset = myDataset;
        mContext=context;
        this.recyclerView = recyclerView;
    }

    /**
     * pack changes only through setSelectedPack. No row tap in this adapter sets it.
     */
    public CardDataPackages getSelectedPack() {
        return pack;
    }

    public void setSelectedPack(CardDataPackages pack) {
        this.pack = pack;
    }
    public void setSelectedMode(String mode) {
        selectedMode = mode;
    }
    public String getSelectedMode() {
        return selectedMode;
    }
    public void setSelectedUrl(PaymentUrls url) {
        selectedUrl = url;
    }
    public PaymentUrls getSelectedUrl() {
        return selectedUrl;
    }
    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_payment_row, parent, false);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);

        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        try {
            // An empty or null icon loads the default drawable, which is also the placeholder.
            if(paymentMethodsDataset.get(position).icon != null && !paymentMethodsDataset.get(position).icon.isEmpty()){
                PicassoUtil.with(mContext).load(paymentMethodsDataset.get(position).icon, holder.paymentIcon, R.drawable.epg_thumbnail_default);
            }else{
                PicassoUtil.with(mContext).load(R.drawable.epg_thumbnail_default, holder.paymentIcon, R.drawable.epg_thumbnail_default);
            }
            holder.paymentMode.setText(paymentMethodsDataset.get(position).mode);
            // Tagging the position lets the shared click handler know which row was tapped.
            holder.itemView.setTag(position);
            holder.paymentIcon.setTag(position);
            // Each branch sets the check state, tint and background, so a recycled holder never
            // keeps the look of its previous row.
            if (position != prevselectedPos) {
                holder.radioButton.setChecked(false);
                CompoundButtonCompat.setButtonTintList(holder.radioButton,
                        ContextCompat.getColorStateList(mContext, android.R.color.darker_gray));               holder.myBackgroundView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.radioButton.setChecked(true);
                CompoundButtonCompat.setButtonTintList(holder.radioButton,
                        ContextCompat.getColorStateList(mContext, R.color.brand_color_one));
                holder.myBackgroundView.setBackgroundColor(mContext.getResources().getColor(R.color.red1));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myClickListener.onItemClick((int) v.getTag(), v);
                }
            });

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        return paymentMethodsDataset.size();
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView paymentMode;
        AppCompatRadioButton radioButton;
        LinearLayout myBackgroundView;
        ImageView paymentIcon;

        public DataObjectHolder(View itemView) {
            super(itemView);
            paymentMode = (TextView) itemView.findViewById(R.id.paymentModeText);
            myBackgroundView = (LinearLayout) itemView.findViewById(R.id.myBackground);
            radioButton = (AppCompatRadioButton) itemView.findViewById(R.id.paymentradioButton);
            paymentIcon= (ImageView) itemView.findViewById(R.id.paymentIcon);
        }
    }

}
