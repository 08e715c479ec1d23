/*
 * Tests each dispatched object with the predicate and emits to the sink either a ConditionMet
 * holding the predicate's current value or the shared ConditionNotMet instance.
 */
package app.dispatch3;

import app.channel.EventSink;
import app.channel.EventSinkImpl;
import app.state.ConditionMet;
import app.state.ConditionNotMet;
import app.state.DispatchState;

public final class ConditionalDispatcher {
    public final Predicate predicate;
    public final EventSink sink;

    /**
     * Stores both without checks; dispatch casts the sink to EventSinkImpl, so a sink of another
     * type fails only when dispatch runs.
     */
    public ConditionalDispatcher(Predicate predicate, EventSink sink) {
        this.predicate = predicate;
        this.sink = sink;
    }

    public final void dispatch(Object obj) {
        DispatchState state;
        if (this.predicate.test(obj)) {
            state = new ConditionMet(this.predicate.getValue());
        } else {
            state = ConditionNotMet.INSTANCE;
        }
        ((EventSinkImpl) this.sink).emit(state);
    }
}
