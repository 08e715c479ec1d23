/*
 * Matches only non-null values of the type resolved for the concrete subclass, passing those to
 * matchesTypedValue. Mismatch text falls back to the base "was" text for null or wrongly typed
 * values and otherwise comes from matchesTypedValue.
 */
package app.matcher;

import app.reflect.TypeFinder;
import app.ui.nav.ContentTrack;

public abstract class TypeCheckedMatcher extends BaseDescribingMatcher {
    public static final TypeFinder TYPE_RESOLVER = new TypeFinder(2);
    public final Class<?> expectedType;

    public abstract boolean matchesTypedValue(Object obj, Description description);

    public TypeCheckedMatcher() {
        // Resolved once per instance from the runtime subclass through the shared TYPE_RESOLVER.
        this.expectedType = TYPE_RESOLVER.findExpectedType(getClass());
    }

    @Override
    public final boolean matches(Object obj) {
        boolean z = false;
        // Short-circuit order keeps null and other types away from matchesTypedValue; its text
        // goes into a fresh ContentTrack that is then discarded.
        if (obj != null && this.expectedType.isInstance(obj) && matchesTypedValue(obj, new ContentTrack(7))) {
            z = true;
        }
        return z;
    }

    @Override
    public final void describeMismatch(Object obj, Description description) {
        if (obj == null || !this.expectedType.isInstance(obj)) {
            super.describeMismatch(obj, description);
        } else {
            matchesTypedValue(obj, description);
        }
    }
}
