/*
 * Declares a self-describing matcher that tests an item and explains a mismatch.
 */
package app.matcher;

public interface Matcher2 extends SelfDescribing {
    void describeMismatch(Object item, Description description);

    boolean matches(Object item);
}
