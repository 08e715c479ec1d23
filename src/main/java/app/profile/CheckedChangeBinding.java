/*
 * Links a ToggleButtonBase to the handler name taken from its XML attribute. method and target
 * stay null until the first dispatch in ToggleButtonBase resolves them and caches them here.
 */
package app.profile;

import java.lang.reflect.Method;

public final class CheckedChangeBinding implements CheckedChangeListener
{
    public final ToggleButtonBase toggle;
    public final String methodName;
    public Method method;
    public Object target;

    public CheckedChangeBinding(ToggleButtonBase base, String method) {
        toggle = base;
        methodName = method;
    }
}
