/*
 * Builds one shared SessionConfig when the class initializes. It holds a TypedHandler(7) with an
 * ActionHandler added to its nested list, and a cutoff time 100 days before load time.
 */
package app.vast;

import com.brimevo.obtevik.ui.activity.ActionHandler;

import java.util.Calendar;
import java.util.LinkedList;

public abstract class DefaultSettings {
    public static final SessionConfig defaults;

    static {
        final SessionConfig defaults2 = new SessionConfig();
        final TypedHandler typedHandler = defaults2.typedHandler = new TypedHandler(7);
        final ActionHandler handler = new ActionHandler(defaults2);
        ((LinkedList) ((TypedHandler) typedHandler.content).content).add(handler);
        final Calendar instance = Calendar.getInstance();
        instance.add(Calendar.DATE, -100);
        defaults2.cutoffTime = instance.getTimeInMillis();
        defaults = defaults2;
    }
}
