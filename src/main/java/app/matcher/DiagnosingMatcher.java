/*
 * Builds both matching and mismatch reporting on one abstract method: matches runs it against the
 * shared default description, describeMismatch against the caller's description, ignoring the
 * boolean.
 */
package app.matcher;

public abstract class DiagnosingMatcher extends BaseDescribingMatcher {
    public abstract boolean matchesWithDescription(Object obj, Description description);

    @Override
    public final void describeMismatch(Object obj, Description description) {
        matchesWithDescription(obj, description);
    }

    @Override
    public final boolean matches(Object obj) {
        return matchesWithDescription(obj, Description.DEFAULT_INSTANCE);
    }
}
