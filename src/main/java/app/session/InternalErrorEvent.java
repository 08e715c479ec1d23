/*
 * Event that carries an internal error's numeric code and message, reports the name
 * "internalerror" and passes 0 to AppLauncher.
 */
package app.session;

import app.callbacks.AppLauncher;

public final class InternalErrorEvent extends AppLauncher {
   public final int code;
   public final String message;

   public InternalErrorEvent(int code, String message) {
      super(0);
      this.code = code;
      this.message = message;
   }

   @Override
   public final String getName() {
      return "internalerror";
   }
}
