/*
 * IntPredicate that accepts exactly one value, picked by the type given at construction: type 0
 * accepts 1, type 1 accepts 2, type 2 accepts 4, and any other type accepts 3.
 */
package app.display;

import java.util.function.IntPredicate;

public final class ContentTypeFilter implements IntPredicate {
    public final int type;

    public ContentTypeFilter(int type) {
        this.type = type;
    }

    @Override
    public final boolean test(int n) {
        switch (this.type) {
            case 0:
                return n == 1;
            case 1:
                return n == 2;
            case 2:
                return n == 4;
            default:
                return n == 3;
        }

    }
}
