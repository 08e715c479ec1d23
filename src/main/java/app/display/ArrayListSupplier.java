/*
 * Supplies a new, empty, mutable ArrayList on each call to get().
 */
package app.display;

import java.util.ArrayList;
import java.util.function.Supplier;

public final class ArrayListSupplier implements Supplier<ArrayList<Object>> {
    @Override
    public final ArrayList<Object> get() {
        return new ArrayList();
    }
}
