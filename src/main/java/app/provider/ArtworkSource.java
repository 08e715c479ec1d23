/*
 * Abstract source of artwork futures: one loaded from a Uri and one returned without arguments.
 */
package app.provider;

import android.net.Uri;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class ArtworkSource {

    public abstract ListenableFuture loadArtwork(Uri uri);

    public abstract ListenableFuture getArtwork();

}
