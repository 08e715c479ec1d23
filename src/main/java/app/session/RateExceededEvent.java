/*
 * Event named "eventrateexceeded" that carries a copy of another event's attributes.
 */
package app.session;

public final class RateExceededEvent extends BaseEvent {
   public RateExceededEvent(BaseEvent source) {
      super("eventrateexceeded");
      this.attributes.copyFrom(source.attributes);
   }
}
