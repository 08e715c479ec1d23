/*
 * Contract for items that an ItemStore numbers and passes events to.
 */
package app.session;

import app.callbacks.AppLauncher;

public interface Trackable {
   void setId(int id);

   void process(AppLauncher event);

   int getId();
}
