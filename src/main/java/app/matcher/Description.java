/*
 * Declares a chaining builder for matcher text, where each append returns a Description, plus a
 * shared default ContentTrack instance.
 */
package app.matcher;

import java.util.List;

import app.ui.nav.ContentTrack;

public interface Description {
    public static final ContentTrack DEFAULT_INSTANCE = new ContentTrack(7);

    Description appendList(List list);

    Description appendDescription(SelfDescribing selfDescribing);

    Description appendText(String text);

    Description appendValue(Object value);
}
