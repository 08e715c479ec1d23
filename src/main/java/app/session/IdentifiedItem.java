/*
 * Base for Trackable items that keeps the id set through setId.
 */
package app.session;

public abstract class IdentifiedItem implements Trackable {
   public int id;

   @Override
   public final void setId(int id) {
      this.id = id;
   }

   @Override
   public final int getId() {
      return id;
   }
}
