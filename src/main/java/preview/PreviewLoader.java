package preview;

import android.content.Context;
import android.os.AsyncTask;

import com.obtevik.model.CardData;

import com.brimevo.obtevik.ui.fragment.PlaybackControlsFragment;
import com.brimevo.obtevik.ui.fragment.PreviewThumbnailTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/** Written from its callers: the controls' seek-preview loader (the content's preview VTT and its thumbnails). */
public final class PreviewLoader {
    public boolean loading;
    public boolean loaded;
    public boolean detached;
    public Object callback;
    public WeakReference<Context> contextRef;
    public CardData card;
    public Object onReady;
    public PreviewLoaderListener listener;
    public HashMap thumbnailMap;
    public AsyncTask loadTask;
    public AsyncTask thumbnailTask;
    public Object previewAdapter;

    public void cancel() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (thumbnailTask != null) {
            thumbnailTask.cancel(true);
        }
        loading = false;
    }

    public void onCancelled() {
        loading = false;
    }

    /** A sprite image is saved: once none is pending, the thumbnails are cut from the sprites for the controls. */
    public void onThumbnailSaved(String fileName, HashSet pending, ArrayList thumbnails) {
        pending.remove(fileName);
        if (pending.isEmpty() && !detached && contextRef.get() != null) {
            loading = false;
            loaded = true;
            thumbnailTask = new PreviewThumbnailTask((PlaybackControlsFragment) listener, contextRef.get(), thumbnails);
            thumbnailTask.execute();
        }
    }

    public void onDownloadFailed() {
        loading = false;
        loaded = false;
    }
}
