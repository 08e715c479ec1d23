package watchnext;

import android.content.ContentValues;

/** Stand-in for androidx.tvprovider's WatchNextProgram (tvprovider is not on Maven Central): the row's values. */
public class WatchNextProgram {
    public ContentValues contentValues = new ContentValues();

    public ContentValues toContentValues() {
        return new ContentValues(contentValues);
    }
}
