package preview;

import android.content.Context;
import android.os.AsyncTask;

import com.obtevik.model.CardData;

import java.lang.ref.WeakReference;
import java.util.HashMap;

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

    public void onDownloadFailed() {
        loading = false;
        loaded = false;
    }

    public void onCancelled() {
        loading = false;
    }

    public void onThumbnailSaved(String fileName, java.util.HashSet saved, java.util.ArrayList items) {
        saved.add(fileName);
        loading = false;
        loaded = true;
    }
}
