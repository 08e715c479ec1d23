/*
 * Base for matchers that gives a default mismatch text, "was " followed by the value, and builds
 * toString through AppCallbackHandler.describeToString with this matcher.
 */
package app.matcher;

import com.brimevo.obtevik.ui.fragment.AppCallbackHandler;

public abstract class BaseDescribingMatcher implements Matcher2 {
    @Deprecated
    public final void _dont_implement_Matcher___instead_extend_BaseMatcher_() {
    }

    @Override
    public void describeMismatch(Object obj, Description description) {
        description.appendText("was ").appendValue(obj);
    }

    @Override
    public String toString() {
        return AppCallbackHandler.describeToString(this);
    }
}
