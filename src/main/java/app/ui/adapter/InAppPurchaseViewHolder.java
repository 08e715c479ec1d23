/*
 * Holds one purchase row's views; the fields stay null until AmazonInAppPurchaseAdapter's
 * onCreateViewHolder looks them up and assigns them.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class InAppPurchaseViewHolder extends RecyclerView.ViewHolder {
   public TextView discountPrice;
   public RelativeLayout itemLayout;
   public TextView noOfDays;
   public TextView price;
   public View priceStrikeView;

   public InAppPurchaseViewHolder(View view) {
      super(view);
   }
}
