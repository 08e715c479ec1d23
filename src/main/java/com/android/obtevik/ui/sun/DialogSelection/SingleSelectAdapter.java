/*
 * Lists MultiSelectModel names in a RecyclerView with one radio button per row, allowing a single
 * selection. The selection is kept as a model id in lastCheckedPosition, where -1 means none. A
 * tap toggles that id and rebinds every row so that only the matching row is checked.
 * getSelectedItem turns the id back into a model for the dialog that owns the adapter.
 */
package com.android.obtevik.ui.sun.DialogSelection;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.obtevik.R;

import java.util.ArrayList;

class SingleSelectAdapter extends RecyclerView.Adapter<SingleSelectAdapter.SingleSelectDialogViewHolder> {

    private ArrayList<MultiSelectModel> mDataSet = new ArrayList<>();
    private Context mContext;
    /**
     * Despite its name, this holds a model id, not a row index; -1 means nothing is selected.
     */
    private int lastCheckedPosition = -1;

    /**
     * Keeps the caller's list reference, so changes to that list show up on the next bind.
     */
    SingleSelectAdapter(ArrayList<MultiSelectModel> list, Context context, int selectedPosition) {
        mDataSet = list;
        mContext = context;
        this.lastCheckedPosition=selectedPosition;
    }

    @Override
    public SingleSelectAdapter.SingleSelectDialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_select_item, parent, false);
        return new SingleSelectAdapter.SingleSelectDialogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SingleSelectAdapter.SingleSelectDialogViewHolder holder, final int position) {
        MultiSelectModel model = mDataSet.get(position);
        initializeViews(model, holder, position);

    }

    private void initializeViews(final MultiSelectModel model, SingleSelectAdapter.SingleSelectDialogViewHolder holder, final int position) {
        holder.dialog_name_item.setText(model.getName());

        // Rows are matched by model id. getSelectedItem looks up the model with the same id.
        if (model.getId() == lastCheckedPosition) {
            holder.dialog_item_radio.setChecked(true);
        } else {
            holder.dialog_item_radio.setChecked(false);
        }

        holder.dialog_item_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the checked item again clears the selection
                if (model.getId() == lastCheckedPosition) {
                    lastCheckedPosition=-1;
                } else {
                    lastCheckedPosition = model.getId();
                }

                // All rows are rebound so the previously checked row gets unchecked; refreshing
                // only the tapped row would leave two radios checked.
                notifyItemRangeChanged(0, mDataSet.size());
            }
        });

    }

    /**
     * Returns null when nothing is selected. Otherwise returns the model in mDataSet whose id
     * matches the stored id, or null if none matches.
     */
    public MultiSelectModel getSelectedItem() {
        // Models with negative ids are never returned, even if one is shown as checked.
        if(lastCheckedPosition>=0)
            for (MultiSelectModel model : mDataSet)
                if (model.getId() == lastCheckedPosition)
                    return model;

        return null;
    }
    /**
     * Does not notify the adapter, so visible rows keep their old check state until they are
     * rebound.
     */
    public void setselectedPosition(int position)
    {
        lastCheckedPosition=position;
    }
    public int getselectedPosition()
    {
       return lastCheckedPosition;
    }
    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Binds the row name and radio button; their views are looked up once per holder.
     */
    class SingleSelectDialogViewHolder extends RecyclerView.ViewHolder {
        private TextView dialog_name_item;
        private RadioButton dialog_item_radio;

        SingleSelectDialogViewHolder(View itemView) {
            super(itemView);
            dialog_name_item = (TextView) itemView.findViewById(R.id.dialog_item_name);
            dialog_item_radio = (RadioButton) itemView.findViewById(R.id.dialog_item_checkbox);
        }
    }

    public void addElements(ArrayList<MultiSelectModel> list) {
        if (mDataSet != null)
            notifyDataSetChanged();
    }
}
