/*
 * Binds a list of subscription packages to card rows, shows a chosen plan's details in a dialog,
 * and remembers which package the user picked. Each bind fills duration, name, currency and price
 * from one CardDataPackages entry. It paints the row at prevselectedPos red1 and every other row
 * white. Tapping a card or its info icon records the index, package id and package object, then
 * calls notifyDataSetChanged so all rows repaint with the new highlight. The dialog's select
 * button passes control to the PlanSelectionListener, and callers read the choice back through
 * getSelectedPackage or getSelectedPack.
 */
package com.android.myplex.ui.sun.fragment.ProfileFragments;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.myplex.R;
import com.android.myplex.utils.Util;
import com.android.myplex.utils.listener.PlanSelectionListener;
import com.obtevik.model.CardDataPackages;

import java.util.List;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.DataObjectHolder> {
    private static String LOG_TAG = "MyRecyclerViewAdapter";
    private List<CardDataPackages> mDataset;
    private Context mContext;
    private RecyclerView recyclerView;
    /**
     * Index of the highlighted row. -1 matches no position, so every row binds white until the
     * first tap.
     */
    private int prevselectedPos=-1;
    PlanSelectionListener mPlanSelectionListener;
    private CardDataPackages pack;
    private String selectedPackage;
    /**
     * One instance is shared by all card rows. It shows the tapped index through
     * Util.showAlertDialog and stores it as the highlight. It then rebinds every row and records
     * the package id and object found at that index.
     */
    private MyClickListener myClickListener = new MyClickListener() {
        @Override
        public void onItemClick(int position, View v) {
            Util.showAlertDialog("Click"+position);
            prevselectedPos=position;
            notifyDataSetChanged();
            setSelectedPackage(mDataset.get(position).packageId);
            setSelectedPack(mDataset.get(position));


        }
    };
    /**
     * Holds the latest info dialog so its cancel and select buttons can dismiss it. Each info tap
     * replaces it with a new dialog.
     */
    private AlertDialog alertDialog;

    public String getSelectedPackage() {
        return selectedPackage;
    }

    public void setSelectedPackage(String selectedPackage) {
        this.selectedPackage = selectedPackage;
    }

    /**
     * Stores the given list itself, so addItem and deleteItem change the caller's list as well.
     */
    public MyRecyclerViewAdapter(Context context, RecyclerView recyclerView, List<CardDataPackages> myDataset, PlanSelectionListener planSelectionListener) {
        mDataset = myDataset;
        mContext=context;
        this.recyclerView = recyclerView;
        this.mPlanSelectionListener = planSelectionListener;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the parent supply layout params while RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_row, parent, false);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);

        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        // If any step throws, the exception is printed and the rest of this row stays unbound. A
        // recycled holder can then keep text from its earlier row. A null validityPeriod,
        // currencyCode or navToPay does not throw, since each is compared against the constant.
        try {
            holder.durationNumber.setText(mDataset.get(position).duration);
            // The match ignores case, so "day(s)" also shows " DAYS". Any other value, such as
            // "MONTH", is shown as given after a leading space.
            if ("DAY(S)".equalsIgnoreCase(mDataset.get(position).validityPeriod)) {
                holder.durationUnit.setText(" " + "DAYS");
            } else {
                holder.durationUnit.setText(" " + mDataset.get(position).validityPeriod);
            }
            holder.durationText.setText(mDataset.get(position).packageName + " subscription plan");
            String symbol;
            // INR rows use the Rs string resource as the symbol. Any other code, including null,
            // uses the package's own currencySymbol.
            if ("INR".equalsIgnoreCase(mDataset.get(position).currencyCode)) {
                symbol = mContext.getResources().getString(R.string.Rs);
                holder.rupeeSymbolView.setText(symbol + " ");
            } else {
                holder.rupeeSymbolView.setText(mDataset.get(position).currencySymbol + " ");
            }
            holder.infoIcon.setImageResource(R.drawable.info);
            if (mDataset.get(position).DiscountPercentage != null) {
                if (mDataset.get(position).DiscountPercentage.equalsIgnoreCase("")) {
                    holder.percentOfftext.setVisibility(View.GONE);
                } else {
                    holder.percentOfftext.setVisibility(View.GONE);
                    holder.percentOfftext.setText(mDataset.get(position).DiscountPercentage + "% OFF");
                }
            } else {
                holder.percentOfftext.setVisibility(View.GONE);
            }
            if (!mDataset.get(position).renewalFlag) {
                holder.realSellingPrice.setVisibility(View.GONE);
            } else {
                holder.realSellingPrice.setVisibility(View.GONE);
            }
            // Only the first price detail is shown. A null or empty list, or a null first entry,
            // leaves the price blank instead of throwing.
            if (mDataset.get(position).priceDetails != null && mDataset.get(position).priceDetails.size() > 0 && mDataset.get(position).priceDetails.get(0) != null) {
                holder.discountPrice.setText(Integer.toString((int) mDataset.get(position).priceDetails.get(0).price));
            } else {
                holder.discountPrice.setText("");
            }

            // The position is kept as a tag so the card click below reports the index this holder
            // was last bound for.
            holder.itemView.setTag(position);
            holder.infoIcon.setTag(position);
            // Only the row matching prevselectedPos is painted red1. The old highlight is cleared
            // because every row is rebound after a tap.
            if (position != prevselectedPos) {
                holder.myBackgroundView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.myBackgroundView.setBackgroundColor(mContext.getResources().getColor(R.color.red1));
            }
            // The match ignores case. Any value but "true", including null, hides the symbol and
            // price with INVISIBLE, so the layout keeps their space.
            if ("true".equalsIgnoreCase(mDataset.get(position).navToPay)) {
                holder.rupeeSymbolView.setVisibility(View.VISIBLE);
                holder.discountPrice.setVisibility(View.VISIBLE);
            } else {
                holder.rupeeSymbolView.setVisibility(View.INVISIBLE);
                holder.discountPrice.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myClickListener.onItemClick((int) v.getTag(), v);

                }
            });
            // Opens a plan dialog built from this package. It also selects the row the same way a
            // card tap does. It reads the holder's current adapter position when tapped.
            holder.infoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int adapterPos = holder.getAdapterPosition();
                    // NO_POSITION means the holder is no longer tied to a row, for example during
                    // a removal, so the tap does nothing.
                    if (adapterPos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final CardDataPackages dataPack = mDataset.get(adapterPos);
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    // Inflated with a null parent, so the view gets no layout params until the
                    // dialog takes it.
                    View v1 = inflater.inflate(R.layout.package_alert_dialog, null, false);
                    TextView planName = (TextView) v1.findViewById(R.id.planName);
                    TextView planDescription = (TextView) v1.findViewById(R.id.planDetails);
                    TextView cancel = (TextView) v1.findViewById(R.id.cancel);
                    TextView selectedPlan = (TextView) v1.findViewById(R.id.selectedPlan);

                    if (dataPack.priceDetails == null || dataPack.priceDetails.size() == 0 || dataPack.priceDetails.get(0) == null) {
                        planDescription.setText(dataPack.bbDescription);
                    } else if ("INR".equalsIgnoreCase(dataPack.currencyCode)) {
                        // Takes the price from the first price detail, checked above.
                        planDescription.setText(dataPack.bbDescription + " at " + mContext.getResources().getString(R.string.Rs) + " " + (int) dataPack.priceDetails.get(0).price);
                    } else {
                        planDescription.setText(dataPack.bbDescription + " at " + dataPack.currencySymbol + " " + (int) dataPack.priceDetails.get(0).price);
                    }
                    // The unit here is always the fixed text " Days", whatever validityPeriod
                    // holds.
                    planName.setText(dataPack.duration + " Days" + "\n" + dataPack.packageName + " Subscription Plan");
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (alertDialog != null) {
                                alertDialog.dismiss();
                            }
                        }
                    });
                    selectedPlan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            // A businessUnit of "IN", in any case, calls
                            // navigateToPaymentFragment. Null or any other value calls
                            // showLanguagSelectionDialog instead.
                            if (dataPack.businessUnit != null && dataPack.businessUnit.equalsIgnoreCase("IN")) {
                                mPlanSelectionListener.navigateToPaymentFragment();
                            } else {

                                mPlanSelectionListener.showLanguagSelectionDialog();

                            }
                        }
                    });

                    builder.setView(v1);
                    // Assigned before show so the cancel and select handlers, which run later,
                    // dismiss this dialog.
                    alertDialog = builder.create();
                    alertDialog.show();
                    // These are the same selection steps as a card tap, without the debug alert.
                    prevselectedPos = adapterPos;
                    notifyDataSetChanged();
                    setSelectedPackage(mDataset.get(adapterPos).packageId);
                    setSelectedPack(mDataset.get(adapterPos));
                }
            });

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Appends every given entry at the end whatever index is passed, then rebinds all rows.
     */
    public void addItem(List<CardDataPackages> dataObj, int index) {
        mDataset.addAll(dataObj);
        notifyDataSetChanged();
    }

    /**
     * Removes the entry and animates only that row out. If removal throws, for example because the
     * index is out of range, it tries again at index 1 as long as more than one entry remains.
     */
    public void deleteItem(int index) {
        try{
            mDataset.remove(index);
            notifyItemRemoved(index);
        }catch(Exception e){
            e.printStackTrace();
            if (mDataset.size() > 1) {
                deleteItem(1);
            }
        }
    }

    @Override
    public int getItemCount() {

        return mDataset.size();
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

    /**
     * Looks up each child view once per holder so that binding does not repeat findViewById.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView durationNumber, durationUnit, durationText, percentOfftext, realPrice, rupeeSymbolView, discountPrice;
        LinearLayout myBackgroundView;
        FrameLayout realSellingPrice;
        ImageView infoIcon;

        public DataObjectHolder(View itemView) {
            super(itemView);
            durationNumber = (TextView) itemView.findViewById(R.id.textView);
            durationUnit = (TextView) itemView.findViewById(R.id.textView1);
            durationText = (TextView) itemView.findViewById(R.id.textView2);
            percentOfftext = (TextView) itemView.findViewById(R.id.textViewRightTop);
            realPrice = (TextView) itemView.findViewById(R.id.textViewRealValue);
            rupeeSymbolView = (TextView) itemView.findViewById(R.id.textViewRupeeSymbol);
            discountPrice = (TextView) itemView.findViewById(R.id.textViewDiscountValue);
            myBackgroundView = (LinearLayout) itemView.findViewById(R.id.myBackground);
            realSellingPrice = (FrameLayout) itemView.findViewById(R.id.cutString);
            infoIcon = (ImageView) itemView.findViewById(R.id.info_icon);
        }
    }

    /**
     * Stays null until a card tap, an info tap or a direct setSelectedPack call sets it.
     */
    public CardDataPackages getSelectedPack() {
        return pack;
    }

    public void setSelectedPack(CardDataPackages pack) {
        this.pack = pack;
    }
}
