/*
 * Runs one of several small UI tasks, chosen when run() switches on the kind code given to a
 * constructor. Each branch casts target and argument to the types it needs, so the caller must
 * pair the right objects with the kind or a ClassCastException is thrown. The branches move list
 * focus, react to a one-time-password server response, install preview thumbnails into a playback
 * screen, deliver a loaded typeface, hand an object to a Consumer, or forward a sync-status intent
 * to a setup screen.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.StatusReceiver;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Consumer;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.ItemBridgeAdapter;

import app.tv.presenters.ThumbnailPresenter;
import com.brimevo.obtevik.model.ThumbnailDataModel;
import com.brimevo.obtevik.rich.RichSetupFragment;
import com.brimevo.obtevik.ui.fragment.AmazonPurchaseListener;
import com.brimevo.obtevik.ui.fragment.MessageResponseCallback;
import com.brimevo.obtevik.ui.fragment.MultiTypeCallback;
import com.brimevo.obtevik.ui.fragment.PreviewThumbnailTask;
import com.brimevo.obtevik.ui.fragment.PlaybackControlsFragment;
import com.brimevo.obtevik.ui.fragment.MediaCallbackHandler;
import com.brimevo.obtevik.ui.fragment.OtpDialogFragment;
import com.obtevik.api.APIResponse;
import com.obtevik.model.BaseResponseData;
import com.suntv.sunnxt.R;

import preview.PreviewLoader;

import app.ui.adapter.AmazonInAppPurchaseAdapter;

import app.ui.decoration.SpacingItemDecoration;

import app.network.BaseAnalytics;

import app.decode.MultiTaskHolder;

import app.callbacks.CallbackAdapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Runnable that picks one of several small tasks by {@code kind}; {@code target} and
 * {@code argument} carry the objects that task works on.
 */
public final class DispatchRunnable implements Runnable
{
    /**
     * Selects the branch in run(); only 4, 5, 6, 9, 10 and 26 do anything, and any other value
     * makes run() return with no effect.
     */
    public final int kind;
    /**
     * Second operand of the task; its expected type depends on kind, for example an adapter for 4
     * or an API response for 5.
     */
    public Object argument;
    /**
     * Object the selected branch acts on or reads from.
     */
    public final Object target;

    /**
     * Plain form taking kind first, then the object acted on, then the extra argument.
     */
    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Same fields in a different order: results becomes argument, description becomes kind and
     * controller becomes target.
     */
    public DispatchRunnable(Object results, int description, Object controller, boolean applicable) {
        this.kind = description;
        this.argument = results;
        this.target = controller;
    }

    /**
     * Kind comes last here, while target and argument keep their usual meaning.
     */
    public DispatchRunnable(Object target, Serializable extra, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {

        // Every handled case returns right away, so no case falls into the next.
        switch(this.kind) {
            case 4: {
                final AmazonPurchaseListener amazonPurchaseListener = (AmazonPurchaseListener) target;
                final String TAG = amazonPurchaseListener.fragment.TAG;
                if (amazonPurchaseListener.fragment.purchaseList != null) {
                    if (amazonPurchaseListener.fragment.purchaseList.getLayoutManager() != null) {
                        final AmazonInAppPurchaseAdapter adapter = (AmazonInAppPurchaseAdapter) argument;
                        // The last purchase item sits at position size minus one, so with 5 items
                        // this is position 4; findViewByPosition gives null when that row has no
                        // laid-out view, and focus is then left alone.
                        if (amazonPurchaseListener.fragment.purchaseList.getLayoutManager().findViewByPosition(adapter.purchaseItems.size() - 1) != null) {
                            amazonPurchaseListener.fragment.purchaseList.getLayoutManager().findViewByPosition(adapter.purchaseItems.size() - 1).setFocusable(true);
                            amazonPurchaseListener.fragment.purchaseList.getLayoutManager().findViewByPosition(adapter.purchaseItems.size() - 1).requestFocus();
                        }
                    }
                }
                return;
            }
            case 5: {
                APIResponse tempResponse=(APIResponse)this.argument;
                // A missing body means the request gave no usable result, so the user sees a toast
                // and nothing else runs.
                if (tempResponse.body() == null) {
                    BaseAnalytics.showToast("OTP Value not sent to user");
                    return;
                }
                // Codes 400 and 401 show the server's own message in an alert, with the context
                // taken from the view held in the holder, and then close the code-entry dialog.
                if (((BaseResponseData) tempResponse.body()).code == 400 || ((BaseResponseData) tempResponse.body()).code == 401) {
                    MultiTaskHolder multiTaskHolder = (MultiTaskHolder) target;
                    Context mContext = ((View) multiTaskHolder.a).getContext();
                    String msg = ((BaseResponseData) tempResponse.body()).message;
                    MediaCallbackHandler listener = new MediaCallbackHandler(1);
                    BaseAnalytics.showAlertDialog(mContext, msg, "", "Ok", listener);
                    ((OtpDialogFragment) multiTaskHolder.b).dismiss();
                    return;
                }
                // Codes 200 and 216 count as success; the alert text comes from a string resource
                // instead of the server message.
                if (((BaseResponseData) tempResponse.body()).code == 200 || ((BaseResponseData) tempResponse.body()).code == 216) {
                    MultiTaskHolder multiTaskHolder = (MultiTaskHolder) target;
                    if (!TextUtils.isEmpty("")) {
                        return;
                    }
                    Context mContext = ((View)multiTaskHolder.a).getContext();
                    String msg = ((OtpDialogFragment) multiTaskHolder.b).getActivity().getResources().getString(R.string.third_party_verify_pwd_description);
                    BaseAnalytics.showAlertDialog(mContext, msg, "", "Ok", new MultiTypeCallback(this, 18));
                    return;
                }
                // Any other code only shows the server message as a toast.
                BaseAnalytics.showToast(((BaseResponseData) tempResponse.body()).message);
                return;
            }
            case 6: {
                PreviewLoader previewLoader=(PreviewLoader)this.target;
                PreviewThumbnailTask previewThumbnailTask=(PreviewThumbnailTask)previewLoader.loadTask;
                // If the loader's earlier thumbnail task was cancelled, the loader is cancelled
                // too and the playback screen is not touched.
                if (previewThumbnailTask != null && previewThumbnailTask.isCancelled()) {
                    previewLoader.cancel();
                    return;
                }

                final MultiTypeCallback fragment2=(MultiTypeCallback)previewLoader.onReady;
                Object adapterValue = ((CallbackAdapter) previewLoader.previewAdapter).a;
                // The loader's loaded flag decides whether the seek bar shows previews, and the
                // flag is applied only when the seek bar exists.
                boolean supported = previewLoader.loaded;
                PlaybackControlsFragment playbackControlsFragment=(PlaybackControlsFragment)fragment2.target;
                if(playbackControlsFragment.seekBar!=null) {
                    if (!playbackControlsFragment.isDetached()) {
                        playbackControlsFragment.isRemoving();
                    }
                    playbackControlsFragment.seekBar.setPreviewEnabled(supported);
                }
                PlaybackControlsFragment playbackControlsFragment2=playbackControlsFragment;
                // The argument must be the thumbnail list; it is kept on the fragment and also
                // added item by item, in list order, to the grid's adapter.
                ArrayList<ThumbnailDataModel> newThumbnails= (ArrayList<ThumbnailDataModel>)this.argument;
                playbackControlsFragment2.thumbnails = newThumbnails;
                (playbackControlsFragment2.menuGrid).setNumRows(1);
                (playbackControlsFragment2.menuGrid).setItemSpacing(10);
                (playbackControlsFragment2.menuGrid).setGravity(Gravity.CENTER_VERTICAL);
                (playbackControlsFragment2.menuGrid).addItemDecoration(new SpacingItemDecoration(0));
                // The presenter renders each thumbnail, and its callback routes item events back
                // to the same playback fragment.
                ThumbnailPresenter thumbnailPresenter = new ThumbnailPresenter(playbackControlsFragment2);
                thumbnailPresenter.callback = new MessageResponseCallback(playbackControlsFragment2);
                ArrayList<ThumbnailDataModel> thumbnails = newThumbnails;
                ArrayObjectAdapter adapter = new ArrayObjectAdapter(thumbnailPresenter);
                for (ThumbnailDataModel thumbnail : thumbnails) {
                    adapter.add(thumbnail);
                }
                // The bridge adapter connects the leanback object adapter to the grid so that the
                // presenter builds the rows.
                ItemBridgeAdapter mAdapter = new ItemBridgeAdapter(adapter);
                (playbackControlsFragment2.menuGrid).setAdapter(mAdapter);
                FocusHighlightHelper.setupHeaderItemFocusHighlight(mAdapter);
                // The enabled flag is set before the background task starts, so the fragment
                // already counts thumbnails as on when loading begins.
                playbackControlsFragment2.thumbnailsEnabled = true;
                Context context = playbackControlsFragment2.getContext();
                // A new task replaces the fragment's stored one and runs with no parameters, using
                // the same list that was placed in the grid.
                previewThumbnailTask = new PreviewThumbnailTask(playbackControlsFragment2, context, thumbnails);
                playbackControlsFragment2.thumbnailTask = previewThumbnailTask;
                playbackControlsFragment2.thumbnailTask.execute(new Void[0]);
                return;
            }
            case 9: {
                // Here argument is a callback wrapper whose target holds the font callback, and
                // target is the Typeface that was loaded.
                MultiTypeCallback fragment3=(MultiTypeCallback)this.argument;
                ResourcesCompat.FontCallback tempcallback=(ResourcesCompat.FontCallback)fragment3.target;
                // A null font callback means nobody is waiting, so the typeface is dropped.
                if (tempcallback != null) {
                    tempcallback.onFontRetrieved((Typeface) this.target);
                }
                return;
            }
            // Kind 10 hands target to the Consumer stored in argument.
            case 10:
                ((Consumer)this.argument).accept(this.target);
                return;
            // Target is a status receiver whose owner must be the setup fragment; argument is the
            // intent that carries the status.
            case 26: {
                // The sync status of the TV input setup is handled by the setup screen.
                RichSetupFragment.onSyncStatus((RichSetupFragment)((StatusReceiver)this.target).owner, (Intent)this.argument);
                return;
            }
        }
    }
}
