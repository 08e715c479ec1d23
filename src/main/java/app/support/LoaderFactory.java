package app.support;

import app.callbacks.CallbackAdapter;
import app.pools.SizedPool;
import app.ui.nav.ContentTrack;

public abstract class LoaderFactory {

    /**
     * This single instance is shared by every loader that createLoader builds.
     */
    public static final ContentTrack defaultPool = new ContentTrack(29);


    /**
     * @return a {@link CallbackAdapter} over a pool of the given size, filled by {@code metaData}
     */
    public static CallbackAdapter createLoader( int clickOperation,
                                                              Category metaData) {
            // clickOperation is used as the pool size. Each call gets a fresh SizedPool.
            return new CallbackAdapter(new SizedPool(clickOperation),
                    22,
                    metaData,defaultPool);
    }


}
