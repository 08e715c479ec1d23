/*
 * Lists subscription packages as RecyclerView rows and prices each one from a store Product whose
 * SKU contains the package's product id. onCreateViewHolder inflates a row and caches its views;
 * onBindViewHolder reads purchaseItems, priceMap and selectedPosition, which callers set
 * beforehand, and hides a row until a matching Product is found. Focus and click listeners receive
 * this adapter plus the holder, or the position and the Product.
 */
package app.ui.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.app.AppClickListener;
import androidx.leanback.widget.AppFocusListener;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.device.iap.model.Product;
import com.brimevo.obtevik.ui.fragment.AmazonInAppPurchaseFragment;
import com.obtevik.model.CardDataPackages;
import com.suntv.sunnxt.R;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class AmazonInAppPurchaseAdapter extends RecyclerView.Adapter {
   public static final int DEFAULT_INDEX = 0;
   public Activity activity;
   /**
    * Every value is cast to Product. Entries are fetched again with String.valueOf(key), so keys
    * are expected to be Strings equal to their own text.
    */
   public Map priceMap;
   public AmazonInAppPurchaseFragment fragment;
   public long timestamp;
   public List entries;
   public List purchaseItems;
   /**
    * A row whose position equals this is drawn selected on bind, and every other row is cleared; a
    * change shows only after the rows are rebound.
    */
   public int selectedPosition;

   @Override
   public final int getItemCount() {
      return this.purchaseItems.size();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      InAppPurchaseViewHolder holder = (InAppPurchaseViewHolder)viewHolder;
      holder.itemView.setSelected(this.selectedPosition == position);
      Activity activity = this.activity;
      Typeface discountTypeface = Typeface.DEFAULT_BOLD;
      TextView discountPrice = holder.discountPrice;
      discountPrice.setTypeface(discountTypeface);
      Typeface priceTypeface = Typeface.DEFAULT_BOLD;
      TextView price = holder.price;
      price.setTypeface(priceTypeface);
      Typeface regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/sf_pro_display_regulra.ttf");
      TextView noOfDays = holder.noOfDays;
      noOfDays.setTypeface(regularTypeface);
      List items = this.purchaseItems;
      // Only a package with a non-empty iapProductId is priced. With an empty id the block is
      // skipped, and a recycled holder keeps its previous text, visibility and listeners.
      if(items == null || items.get(position) == null || !TextUtils.isEmpty(((CardDataPackages)items.get(position)).iapProductId)) {
         RelativeLayout itemLayout = holder.itemLayout;
         // 8 is View.GONE; the row turns visible (0) only when a store Product matches.
         itemLayout.setVisibility(8);
         // Holds the match after the scan. With no match it holds the last entry examined, or null
         // for an empty map, and that value goes to the click listener.
         Product product = null;

         // Find the store product whose SKU contains this package's product id
         for(int index = 0; index < this.priceMap.size(); ++index) {
            Map map = this.priceMap;
            // Indexing the key array follows the map's iteration order, so the first matching
            // entry wins.
            product = (Product)map.get(String.valueOf(map.keySet().toArray()[index]));
            product.getSku();
            String productId = ((CardDataPackages)items.get(position)).iapProductId.toLowerCase();
            String sku = product.getSku().toLowerCase();
            // Flag 2 is CASE_INSENSITIVE and Pattern.quote makes the id literal, so this is a
            // substring test: id "gold" matches SKU "premium_gold_monthly".
            if(Pattern.compile(Pattern.quote(productId), 2).matcher(sku).find()) {
               price.setText(product.getPrice());
               if(items.get(position) != null && ((CardDataPackages)items.get(position)).businessUnit != null) {
                  // Business unit "IN", in any case, replaces the store price with the package's
                  // own priceDetails; other units keep the store price and only update the
                  // discount views.
                  boolean isIndia = ((CardDataPackages)items.get(position)).businessUnit.equalsIgnoreCase("IN");
                  View priceStrikeView = holder.priceStrikeView;
                  if(isIndia) {
                     if(((CardDataPackages)items.get(position)).priceDetails != null && ((CardDataPackages)items.get(position)).priceDetails.get(0) != null) {
                        // Math.round gives a whole number, e.g. 149.5 becomes 150.
                        price.setText(activity.getResources().getString(R.string.Rs) + " "
                                + String.valueOf(Math.round(((CardDataPackages)items.get(position)).priceDetails.get(0).price)));
                        // Equal price and discount means no discount: the strike line goes (GONE)
                        // and the discount turns INVISIBLE (4), which keeps its space in the
                        // layout.
                        if(Float.compare(((CardDataPackages)items.get(position)).priceDetails.get(0).price,
                                ((CardDataPackages)items.get(position)).priceDetails.get(0).discountPrice) == 0) {
                           priceStrikeView.setVisibility(8);
                           discountPrice.setVisibility(4);
                        } else if(((CardDataPackages)items.get(position)).priceDetails.get(0).discountPrice > 0.0F) {
                           // The discount is not rounded here, so a discount of 99 shows as "99.0"
                           // after the prefix.
                           discountPrice.setText(activity.getResources().getString(R.string.Rs) + " "
                                   + ((CardDataPackages)items.get(position)).priceDetails.get(0).discountPrice);
                           discountPrice.setVisibility(0);
                           priceStrikeView.setVisibility(0);
                        } else {
                           priceStrikeView.setVisibility(8);
                           discountPrice.setVisibility(4);
                        }
                     }
                  } else {
                     if(((CardDataPackages)items.get(position)).priceDetails != null && ((CardDataPackages)items.get(position)).priceDetails.get(0) != null) {
                        if(Float.compare(((CardDataPackages)items.get(position)).priceDetails.get(0).price,
                                ((CardDataPackages)items.get(position)).priceDetails.get(0).discountPrice) == 0) {
                           priceStrikeView.setVisibility(8);
                           discountPrice.setVisibility(4);
                        } else if(((CardDataPackages)items.get(position)).priceDetails.get(0).discountPrice > 0.0F) {
                           // The discount is rounded and has no currency prefix here, e.g. 4.49
                           // becomes "4".
                           discountPrice.setText(String.valueOf(Math.round(((CardDataPackages)items.get(position)).priceDetails.get(0).discountPrice)));
                           discountPrice.setVisibility(0);
                           priceStrikeView.setVisibility(0);
                        } else {
                           priceStrikeView.setVisibility(8);
                           discountPrice.setVisibility(4);
                        }
                     }
                  }
               }

               // E.g. packageName "Monthly" and displayParam "30 Days" give "Monthly (30 Days)".
               noOfDays.setText(((CardDataPackages)items.get(position)).packageName + " ("
                       + ((CardDataPackages)items.get(position)).displayParam + ")");
               itemLayout.setVisibility(0);
               break;
            }
         }

         itemLayout.setOnFocusChangeListener(new AppFocusListener(this, holder, 4));
         itemLayout.setOnClickListener(new AppClickListener(this, position, product));
      }
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_amazon_inapppurchase, parent, false);
      InAppPurchaseViewHolder holder = new InAppPurchaseViewHolder(view);
      holder.itemLayout = (RelativeLayout)view.findViewById(R.id.inAppPurchaseItem);
      holder.price = (TextView)view.findViewById(R.id.price);
      holder.discountPrice = (TextView)view.findViewById(R.id.discountPrice);
      holder.noOfDays = (TextView)view.findViewById(R.id.noOfDays);
      view.findViewById(R.id.subType);
      holder.priceStrikeView = view.findViewById(R.id.price_strike_view);
      return holder;
   }
}
