package app.display;

import java.util.ArrayList;
import java.util.function.Supplier;

/**
 * Returns a new, empty ArrayList on every call.
 */
public final class ArrayListSupplier implements Supplier {
    @Override
    public final Object get() {
        return new ArrayList();
    }
}
