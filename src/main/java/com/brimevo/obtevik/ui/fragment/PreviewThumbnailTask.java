/*
 * Background task whose job is fixed by the constructor used. The first constructor (mode 0) walks
 * a list of ThumbnailDataModel, decodes each sprite file from the app files directory, crops the
 * rectangle given by its coordinates onto the model, then has the fragment's menu grid adapter
 * redraw every item. The second (mode 1) streams a VTT file from a URL into
 * files/.sun/videos/<card id>/preview.vtt and records that path in preferences. On success it
 * starts a PreviewVttTask for the PreviewLoader; on failure it reports to the loader and disables
 * preview.
 */
package com.brimevo.obtevik.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;


import com.brimevo.obtevik.model.ThumbnailDataModel;
import com.google.gson.Gson;
import com.obtevik.model.CardData;
import com.obtevik.util.ObtevikPrefs;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import preview.PreviewLoader;
import preview.PreviewVttTask;

/**
 * Crops preview thumbnails from their sprite images (mode 0) or downloads the preview VTT file (mode 1).
 */
@SuppressWarnings("unchecked")
public final class PreviewThumbnailTask extends AsyncTask {

    /**
     * 0 for sprite cropping, 1 for the VTT download; set only by the constructors, and every
     * method switches on it.
     */
    public final int mode;
    /**
     * Mode 0: a WeakReference to the context, so the task does not keep it alive; mode 1: the
     * CardData whose _id names the download folder.
     */
    public final Object payload;
    /**
     * Mode 0: the thumbnail list, filled in place and returned; mode 1: the download URL string.
     */
    public final Serializable data;
    /**
     * The fragment (mode 0) or PreviewLoader (mode 1) that onPostExecute reports to.
     */
    public final Object target;

    public PreviewThumbnailTask(PlaybackControlsFragment fragment, Context context, ArrayList thumbnails) {
        this.mode = 0;
        this.target = fragment;
        this.payload = new WeakReference<Context>(context);
        this.data = thumbnails;
    }

    public PreviewThumbnailTask(PreviewLoader loader, String videoUrl, CardData cardData) {
        this.mode = 1;
        this.target = loader;
        this.data = videoUrl;
        this.payload = cardData;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.mode) {
            case 0:
                Void[] thumbnailParams = (Void[]) params;
                ArrayList<ThumbnailDataModel> referencedList = (ArrayList<ThumbnailDataModel>) this.data;
                for (ThumbnailDataModel thumbnailDataModel : referencedList) {
                    // The context is re-read for each item; once it has been collected the loop
                    // stops and null is returned, which onPostExecute treats as nothing to
                    // refresh.
                    Context filesContext = (Context) ((WeakReference) this.payload).get();
                    if (filesContext == null) {
                        return null;
                    }
                    // A missing or undecodable file gives a null bitmap, and the item is skipped
                    // with its bitmap left unset.
                    Bitmap bitmap = BitmapFactory.decodeFile(filesContext.getFilesDir() + "/" + thumbnailDataModel.getFileName());
                    if (bitmap == null) {
                        thumbnailDataModel.getFileName();
                    } else {
                        // Text before the '=' is ignored and four comma-separated integers
                        // x,y,width,height must follow; for example "a=10,20,160,90" crops the
                        // 160x90 area whose top-left corner is at (10,20).
                        String[] imgTokens = thumbnailDataModel.getImgCoordinates().split("=");
                        thumbnailDataModel.getImgCoordinates();
                        // Without an '=' or with fewer than four numbers, the item is skipped.
                        if (imgTokens.length < 2) {
                            thumbnailDataModel.getImgCoordinates();
                        } else {
                            String[] tokens = imgTokens[1].split(",");
                            if (tokens.length < 4) {
                                Arrays.toString(tokens);
                            } else {
                                try {
                                    // Non-numeric values or a rectangle outside the sprite are
                                    // caught (NumberFormatException is an
                                    // IllegalArgumentException) and skip only this item; the
                                    // sprite is still recycled below.
                                    thumbnailDataModel.setBitmap(Bitmap.createBitmap(bitmap, Integer.parseInt(tokens[0]), Integer.parseInt(tokens[1]), Integer.parseInt(tokens[2]), Integer.parseInt(tokens[3])));
                                } catch (NumberFormatException e) {
                                    Arrays.toString(tokens);
                                } catch (IllegalArgumentException e) {
                                } catch (Throwable th) {
                                    // Any other throwable recycles the sprite before propagating.
                                    bitmap.recycle();
                                    throw th;
                                }
                                // Each sprite is decoded per item and freed right after its crop,
                                // so at most one cropped sprite is held at a time.
                                bitmap.recycle();
                            }
                        }
                    }
                }
                return referencedList;
            default:
                Void[] downloadParams = (Void[]) params;
                isCancelled();

                BufferedInputStream in = null;
                FileOutputStream fileOutputStream = null;
                try {
                    // A task cancelled before starting does no network or file work and returns
                    // TRUE.
                    if (isCancelled()) {
                        return Boolean.TRUE;
                    }
                    URL url = new URL((String) this.data);
                    in = new BufferedInputStream(url.openStream(), 8192);
                    // The context comes from the loader's weak reference; if it is gone null is
                    // returned, and onPostExecute treats anything but TRUE as a failed download.
                    Context context = (Context) ((WeakReference) ((PreviewLoader) this.target).contextRef).get();
                    if (context == null) {
                        return null;
                    }

                    // mkdirs creates any missing parent folders; its result is not checked, so a
                    // folder that cannot be made surfaces as FileNotFoundException when the output
                    // opens, returning FALSE.
                    String videoDirPath = context.getFilesDir() + "/.sun/videos/" + ((CardData) payload)._id + File.separator;
                    File outsidePath = new File(videoDirPath);
                    if (!outsidePath.exists()) {
                        outsidePath.mkdirs();
                    }

                    String additionalInfoFilePath = videoDirPath + "preview.vtt";
                    ObtevikPrefs obtevikPrefs = ObtevikPrefs.getInstance();
                    // The path is appended and the whole list rewritten as JSON under
                    // "thumbnailPath" before the copy starts, so it is recorded even if the
                    // download fails, and downloading the same card again adds a duplicate entry.
                    ArrayList paths = obtevikPrefs.getThumbnailPaths();
                    paths.add(additionalInfoFilePath);
                    String value = new Gson().toJson(paths);
                    obtevikPrefs.preferences.edit().putString("thumbnailPath", value).apply();

                    File additionalInfoFile = new File(additionalInfoFilePath);
                    additionalInfoFile.getAbsolutePath();
                    additionalInfoFile.toString();

                    // Opening the stream creates or truncates preview.vtt, so a new download
                    // replaces the old file.
                    fileOutputStream = new FileOutputStream(additionalInfoFile);
                    byte[] data = new byte[4096];
                    try {
                        // Copies in 4096-byte chunks until read returns -1; a read error mid-copy
                        // is printed, the partial file is kept and TRUE is still returned.
                        while (true) {
                            int count = in.read(data);
                            if (count == -1) {
                                break;
                            }
                            new String(data, 0, count, StandardCharsets.UTF_8);
                            fileOutputStream.write(data, 0, count);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    in.close();
                    return Boolean.TRUE;

                } catch (FileNotFoundException e) {
                    e.getMessage();
                    e.printStackTrace();
                    return Boolean.FALSE;
                } catch (IOException e) {
                    e.printStackTrace();
                    return Boolean.FALSE;
                } catch (Exception e) {
                    e.printStackTrace();
                    return Boolean.FALSE;
                } finally {
                    // Closes the streams again to cover early returns and exceptions; closing an
                    // already closed stream has no effect.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
        }
    }

    @Override
    public void onCancelled() {
        switch (this.mode) {
            case 1:
                break;
            default:
                super.onCancelled();
                break;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        Object owner = this.target;
        switch (this.mode) {
            case 0:
                ArrayList<ThumbnailDataModel> thumbnails = (ArrayList<ThumbnailDataModel>) result;
                // A null result means the context was lost, and the grid is then not refreshed.
                super.onPostExecute(thumbnails);
                if (thumbnails != null) {
                    ((PlaybackControlsFragment) owner).menuGrid.getAdapter().notifyItemRangeChanged(0, thumbnails.size());
                    break;
                }
                break;
            default:
                super.onPostExecute((Boolean) result);
                // Nothing is reported to the loader once the task is cancelled.
                if (!isCancelled()) {
                    isCancelled();
                    boolean downloaded = Boolean.TRUE.equals(result);
                    PreviewLoader previewLoader = (PreviewLoader) owner;
                    if (downloaded) {
                        ((MultiTypeCallback) previewLoader.onReady).getClass();
                        Context context = previewLoader.contextRef != null ? (Context) ((WeakReference) previewLoader.contextRef).get() : null;
                        if (!isCancelled() && context != null) {
                            // The path is rebuilt the same way as in doInBackground; the new task
                            // is stored on the loader as thumbnailTask before it executes.
                            String previewVttPath = new StringBuilder().append(context.getFilesDir()).append("/.sun/videos/").append(((CardData) this.payload)._id).append(File.separator).append("preview.vtt").toString();
                            File file = new File(previewVttPath);
                            AsyncTask task = new PreviewVttTask(file, previewLoader);
                            previewLoader.thumbnailTask = task;
                            task.execute(new Void[]{null});
                        }
                    } else {
                        // A failed download, or one whose context was lost, reports failure and
                        // disables preview through the loader's callback.
                        previewLoader.onDownloadFailed();
                        ((MultiTypeCallback) previewLoader.onReady).disablePreview();
                    }
                }
                break;
        }
    }
}
