package watchnext;

import android.content.ContentValues;

/** Stand-in for androidx.tvprovider's WatchNextProgram.Builder (tvprovider is not on Maven Central): holds the values. */
public class WatchNextProgramBuilder {
    public ContentValues contentValues;
}
