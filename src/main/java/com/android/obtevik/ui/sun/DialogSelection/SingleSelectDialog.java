/*
 * Shows MultiSelectModel items in a full-screen dialog through SingleSelectAdapter and lets the
 * user pick one. Callers configure it through the chained setters (multiSelectList,
 * preSelectIDsList, onSubmit) before it is shown, because onCreateDialog reads those fields once
 * to build the adapter. Done reports the selected id, or -1 when there is none, to the submit
 * listener. Cancel calls the cancel listener. Both then dismiss the dialog.
 */
package com.android.obtevik.ui.sun.DialogSelection;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.obtevik.R;

import java.util.ArrayList;

public class SingleSelectDialog extends AppCompatDialogFragment implements View.OnClickListener {

    private SubmitCallbackListener submitCallbackListener;
    private TextView dialogSubmit;
    private TextView dialogCancel;
    private SingleSelectAdapter singleSelectAdapter;
    /**
     * Must be non-null when the dialog is created, since onCreateDialog unboxes it into int
     * parameters and a null would throw NullPointerException.
     */
    private Integer previouslySelectedIdsList;
    public RecyclerViewEmptySupport mrecyclerView;
    public LinearLayoutManager layoutManager;
    public RecyclerView.OnScrollListener mScrollListenerForFilter;
    /**
     * Starts empty; multiSelectList replaces it. The selected flags of its models are rewritten on
     * creation.
     */
    public ArrayList<MultiSelectModel> mainListOfAdapter = new ArrayList<>();
    private CancelCallbackListener cancelCallbackListener;


    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        // The no-title feature must be requested before setContentView, which Android requires for
        // window features.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.custom_multi_select);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mrecyclerView = (RecyclerViewEmptySupport) dialog.findViewById(R.id.recycler_view);
        dialogSubmit = (TextView) dialog.findViewById(R.id.done);
        dialogCancel = (TextView) dialog.findViewById(R.id.cancel);
        mrecyclerView.setEmptyView(dialog.findViewById(R.id.list_empty1));
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mrecyclerView.setLayoutManager(layoutManager);

        dialogSubmit.setOnClickListener(this);
        dialogCancel.setOnClickListener(this);
        settingValues();
        // Marks the model flags; the adapter still draws its check state from the id passed to it.
        mainListOfAdapter = setCheckedIDS(mainListOfAdapter, previouslySelectedIdsList);
        singleSelectAdapter = new SingleSelectAdapter(mainListOfAdapter, getContext(), previouslySelectedIdsList);
        mrecyclerView.setAdapter(singleSelectAdapter);
        // A scroll listener set after the dialog is created is not attached.
        if (mScrollListenerForFilter != null)
            mrecyclerView.addOnScrollListener(mScrollListenerForFilter);

        return dialog;
    }

    public void add(ArrayList<MultiSelectModel> list) {
        if (singleSelectAdapter != null)
            singleSelectAdapter.addElements(list);
    }


    /**
     * If the adapter already exists, its id is updated too, but the rows are not redrawn.
     */
    public SingleSelectDialog preSelectIDsList(Integer ids) {
        this.previouslySelectedIdsList = ids;
        if (singleSelectAdapter != null) {
            singleSelectAdapter.setselectedPosition(ids);
        }
        return this;
    }

    public SingleSelectDialog multiSelectList(ArrayList<MultiSelectModel> mainListOfAdapter) {
        this.mainListOfAdapter = mainListOfAdapter;
        return this;
    }

    public SingleSelectDialog onSubmit(@NonNull SubmitCallbackListener paymentOptionCallback) {
        submitCallbackListener = paymentOptionCallback;
        return this;
    }

    public void setScrollListenerForFilter(RecyclerView.OnScrollListener mScrollListener) {
        mScrollListenerForFilter = mScrollListener;
    }

    private void settingValues() {
        dialogSubmit.setText(R.string.ok);
        dialogCancel.setText(R.string.cancel);

    }

    /**
     * For example, with ids [3, 5, 8] and prestdIDList 5, only the second model ends up selected;
     * an id that matches none leaves every model unselected.
     */
    private ArrayList<MultiSelectModel> setCheckedIDS(ArrayList<MultiSelectModel> creatdList, int prestdIDList) {
        for (int i = 0; i < creatdList.size(); i++) {
            creatdList.get(i).setSelected(false);
            if (prestdIDList == creatdList.get(i).getId())
                creatdList.get(i).setSelected(true);
        }
        return creatdList;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.done) {
            // With no submit listener or no adapter, no callback runs, but the dialog is still
            // dismissed.
            if (submitCallbackListener != null && singleSelectAdapter != null) {
                if (singleSelectAdapter.getSelectedItem() != null)
                    submitCallbackListener.onDismiss(singleSelectAdapter.getSelectedItem().getId());
                else
                    submitCallbackListener.onDismiss(-1);
            }
            dismiss();
        }
        if (v.getId() == R.id.cancel) {
            if (cancelCallbackListener != null)
                cancelCallbackListener.onCancel();
            dismiss();
        }
    }

    /**
     * This overload takes the cancel listener, while the other onSubmit takes the submit listener;
     * both return this for chaining.
     */
    public SingleSelectDialog onSubmit(@NonNull CancelCallbackListener cancelCallbackListener) {
        this.cancelCallbackListener = cancelCallbackListener;
        return this;
    }

    /**
     * Same as onSubmit with a SubmitCallbackListener, but without chaining.
     */
    public void setCallbackListener(SubmitCallbackListener callbackListener) {

        this.submitCallbackListener = callbackListener;
    }

    public interface SubmitCallbackListener {
        void onDismiss(int id);
    }

    public interface CancelCallbackListener {
        void onCancel();
    }
}
