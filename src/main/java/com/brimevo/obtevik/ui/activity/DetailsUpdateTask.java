/*
 * Runs one of two jobs, picked by the constructor. The row-list constructor sets mode 0, which
 * rebuilds the episodes row for one season key in a Leanback RowsFragment: it builds a card
 * presenter, wraps the episode list in a ListRow headed with the season name, and replaces or
 * inserts that row in the shared row adapter, deferring to postRowUpdate when the grid is absent
 * or mid-layout. The PreviewLoader constructor sets mode 1, which downloads a thumbnail through
 * Glide, records its path in ObtevikPrefs, copies the file into app storage and reports success,
 * cancellation or failure back to the loader.
 */
package com.brimevo.obtevik.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.recyclerview.widget.RecyclerView;

import com.brimevo.obtevik.ui.fragment.MultiTypeCallback;
import com.brimevo.obtevik.ui.fragment.PreviewThumbnailTask;
import com.google.gson.Gson;
import com.obtevik.util.ObtevikPrefs;
import app.bridge.CallbackBridge;
import app.tv.presenters.CardPresenter;
import preview.PreviewLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

public final class DetailsUpdateTask implements Runnable {
    /**
     * 0 selects the row update and 1 the thumbnail download; run treats any value other than 0 as
     * the download.
     */
    public final int mode;
    /**
     * A ContentDetailsActivityNew in mode 0 and a PreviewLoader in mode 1.
     */
    public final Object owner;
    /**
     * The RowsFragment in mode 0, which may be null; the Context used for Glide and the files
     * directory in mode 1.
     */
    public final Object context;
    /**
     * The season name in mode 0; the image source string given to Glide after trimming in mode 1.
     */
    public final String key;
    /**
     * The season names in mode 0, where the key's index gives the row position; handed on
     * unchanged to onThumbnailSaved in mode 1.
     */
    public final ArrayList items;
    /**
     * The episode list in mode 0; the file name to save under in mode 1.
     */
    public final Object data;
    /**
     * The row ArrayObjectAdapter in mode 0; a HashSet handed to onThumbnailSaved in mode 1.
     */
    public final Object set;

    /**
     * Mode 1 constructor; the thumbnail ends up in the files directory under the name passed as
     * data.
     */
    public DetailsUpdateTask(PreviewLoader owner, Context context, String key, String data, HashSet set, ArrayList items) {
        this.mode = 1;
        this.owner = owner;
        this.context = context;
        this.key = key;
        this.data = data;
        this.set = set;
        this.items = items;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                androidx.leanback.app.RowsFragment fragment = (androidx.leanback.app.RowsFragment) this.context;
                ArrayList items = this.items;
                String key = this.key;
                // A null fragment goes straight to postRowUpdate.
                if (fragment != null) {
                    RecyclerView recyclerView = fragment.getVerticalGridView();
                    // The adapter is touched only while the list exists and is not mid-layout.
                    // Otherwise control falls through to postRowUpdate at the bottom of this
                    // case, with the same arguments.
                    if (recyclerView != null && !recyclerView.isComputingLayout()) {
                        // Drops the recycled row views, so none of them is reused when the rebuilt
                        // row is bound.
                        fragment.getVerticalGridView().getRecycledViewPool().clear();
                        CardPresenter presenter = new CardPresenter();
                        presenter.cardType = 32;
                        presenter.category = "tvepisode";
                        presenter.showOverlay = false;
                        presenter.setCardType(41);
                        presenter.selectionListener = new CallbackBridge(this, 23);
                        ContentDetailsActivityNew details = (ContentDetailsActivityNew) this.owner;
                        // Stops when the key's position in seasonNames is at or past the end of
                        // items.
                        if (details.seasonNames.indexOf(key) >= items.size()) {
                            return;
                        }
                        ArrayObjectAdapter adapter = (ArrayObjectAdapter) this.set;
                        List data = (List) this.data;
                        // Only a non-empty episode list builds a row; a null or empty list posts a
                        // mode-0 MultiTaskRunnable to the related fragment's grid instead.
                        if (data != null && data.size() != 0 && !data.isEmpty()) {
                            // The key's index in items picks both the header text and the adapter
                            // slot, e.g. items ["Season 1", "Season 2"] with key "Season 2" gives
                            // index 1, header "Episodes - Season 2" and slot 1.
                            int indexOf = items.indexOf(key);
                            if (data.isEmpty()) {
                                com.bumptech.glide.ViewHelpers.log("layout type- Empty");
                                return;
                            }
                            HeaderItem header = new HeaderItem(0L, "Episodes - " + ((String) items.get(indexOf)));
                            ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(presenter);
                            rowAdapter.addAll(0, data);
                            ListRow row = new ListRow(header, rowAdapter);
                            // Once the adapter holds any row, the row at the key's slot is
                            // replaced; an empty adapter takes the row by insertion.
                            if (adapter.size() >= 1) {
                                adapter.replace(items.indexOf(key), row);
                                return;
                            }
                            adapter.add(items.indexOf(key), row);
                            return;
                        }
                        // Without episodes, the follow-up is posted to the grid view's handler, so
                        // it runs after this call returns rather than inside it.
                        View view = details.relatedFragment.getVerticalGridView();
                        if (view != null) {
                            view.getHandler().post(new MultiTaskRunnable(details, 0, key, adapter));
                            return;
                        }
                        return;
                    }
                }
                List data = (List) this.data;
                ContentDetailsActivityNew details = (ContentDetailsActivityNew) this.owner;
                ContentDetailsActivityNew.postRowUpdate(fragment, (ArrayObjectAdapter) this.set, details, key, items, data);
                return;
            default:
                String fileName = (String) this.data;
                PreviewLoader loader = (PreviewLoader) this.owner;
                Context context = (Context) this.context;
                // Glide fetches the trimmed source as a File sized 300 by 300; submit starts the
                // request without waiting for it.
                com.bumptech.glide.RequestBuilder<File> request = com.bumptech.glide.Glide.with(context).asFile().load(this.key.trim()).override(300, 300);
                com.bumptech.glide.request.FutureTarget<File> future = request.submit();
                File file;
                File outFile;
                Throwable interruptedError;
                Throwable executionError;
                try {
                    // Blocks this thread until the request finishes, so this branch must not run
                    // on the main thread. On failure or interruption it prints the trace, tells
                    // the loader and returns.
                    file = future.get();
                    // The new path is appended to the stored list, and the whole list is saved
                    // again as one JSON string under "thumbnailPath"; apply writes it in the
                    // background. This happens before any bytes are copied below.
                    outFile = new File(context.getFilesDir() + "/" + fileName);
                    ObtevikPrefs myPrefs = ObtevikPrefs.getInstance();
                    String path = context.getFilesDir() + "/" + fileName;
                    ArrayList paths = myPrefs.getThumbnailPaths();
                    paths.add(path);
                    String json = new Gson().toJson(paths);
                    myPrefs.prefs.edit().putString("thumbnailPath", json).apply();
                    outFile.getAbsolutePath();
                } catch (ExecutionException executionException) {
                    executionError = executionException;
                    executionError.printStackTrace();
                    loader.onDownloadFailed();
                    return;
                } catch (InterruptedException interruptedException) {
                    interruptedError = interruptedException;
                    interruptedError.printStackTrace();
                    loader.onCancelled();
                    return;
                }
                // Copies the file Glide returned into the files directory in 4096-byte chunks.
                try {
                    outFile.createNewFile();
                    FileOutputStream stream = new FileOutputStream(outFile);
                    byte[] buffer = new byte[4096];
                    FileInputStream input;
                    try {
                        // If the source file is missing, input stays null, so the first read
                        // throws NullPointerException and control goes to the generic Exception
                        // handler below.
                        input = new FileInputStream(file);
                    } catch (FileNotFoundException notFound) {
                        notFound.printStackTrace();
                        input = null;
                    }
                    try {
                        int bytesRead = 0;
                        // The labeled block runs once per chunk: any read result other than -1
                        // breaks out to the write, and end of stream falls through to close the
                        // streams and report.
                        while (true) {
                            chunk: {
                                try {
                                    bytesRead = input.read(buffer);
                                    if (bytesRead != -1) break chunk;
                                } catch (IOException readError) {
                                    readError.printStackTrace();
                                    throw readError;
                                }
                                stream.flush();
                                stream.close();
                                input.close();
                                // After the copy, a cancelled thumbnailTask turns the result into
                                // onCancelled; otherwise the loader gets onThumbnailSaved with the
                                // file name plus the set and items given at construction.
                                AsyncTask task = (PreviewThumbnailTask) loader.thumbnailTask;
                                if (task != null && task.isCancelled()) {
                                    loader.onCancelled();
                                    return;
                                }
                                loader.onThumbnailSaved(fileName, (HashSet) this.set, this.items);
                                break;
                            }
                            stream.write(buffer, 0, bytesRead);
                        }
                    } finally {
                        // Closes both streams again, even after the explicit closes above; closing
                        // an already closed file stream has no effect.
                        stream.close();
                        if (input != null) {
                            input.close();
                        }
                    }
                } catch (IOException ioException) {
                    try {
                        // Never taken; keeps the checked exceptions below catchable.
                        if (false) {
                            throw (ExecutionException) null;
                        }
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        // Any I/O error while creating, copying or closing the file reports
                        // onDownloadFailed and then turns previews off through the loader's
                        // MultiTypeCallback.
                        ioException.getLocalizedMessage();
                        loader.onDownloadFailed();
                        ((MultiTypeCallback) loader.onReady).disablePreview();
                    } catch (ExecutionException nestedExecution) {
                        executionError = nestedExecution;
                        executionError.printStackTrace();
                        return;
                    } catch (InterruptedException nestedInterrupted) {
                        interruptedError = nestedInterrupted;
                        interruptedError.printStackTrace();
                        return;
                    }
                } catch (Exception exception) {
                    try {
                        if (false) {
                            throw (ExecutionException) null;
                        }
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        // Any other exception, such as the NullPointerException from a missing
                        // source, gets the same failure handling as an I/O error.
                        exception.getLocalizedMessage();
                        loader.onDownloadFailed();
                        ((MultiTypeCallback) loader.onReady).disablePreview();
                    } catch (ExecutionException nestedExecution) {
                        executionError = nestedExecution;
                        executionError.printStackTrace();
                        return;
                    } catch (InterruptedException nestedInterrupted) {
                        interruptedError = nestedInterrupted;
                        interruptedError.printStackTrace();
                        return;
                    }
                }
                // Reached after either a save or a handled copy failure; it only turns file into a
                // string and returns.
                try {
                    if (false) {
                        throw (ExecutionException) null;
                    }
                    if (false) {
                        throw (InterruptedException) null;
                    }
                    Objects.toString(file);
                    return;
                } catch (ExecutionException executionException) {
                    executionError = executionException;
                    executionError.printStackTrace();
                    return;
                } catch (InterruptedException interruptedException) {
                    interruptedError = interruptedException;
                    interruptedError.printStackTrace();
                    return;
                }
        }
    }

    /**
     * Mode 0 constructor; fragment may be null, and the adapter and lists are stored by reference,
     * so the task acts on the activity's own objects.
     */
    public DetailsUpdateTask(androidx.leanback.app.RowsFragment fragment, ArrayObjectAdapter adapter, ContentDetailsActivityNew details, String key, ArrayList items, List data) {
        this.mode = 0;
        this.owner = details;
        this.context = fragment;
        this.key = key;
        this.items = items;
        this.data = data;
        this.set = adapter;
    }

}
