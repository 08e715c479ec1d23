/*
 * Holds Trackable items in a concurrent map under ids it assigns, starting at 0. It passes each
 * event to every item in id order.
 */
package app.session;

import app.callbacks.AppLauncher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class ItemStore {
   public int nextId = 0;
   public ConcurrentHashMap items = new ConcurrentHashMap();
   public HashSet activeIds = new HashSet();

   public final void register(Trackable item) {
      item.setId(this.nextId);
      // nextId is read before the post-increment, so the item is stored under the same id it was
      // given; nextId only grows here.
      this.items.put(this.nextId++, item);
   }

   // Passes the event to every item; items whose ids are in activeIds are removed afterwards.
   public void flush(AppLauncher event) {
      ArrayList finished = new ArrayList();

      // Scans every id handed out so far; ids whose items were removed return null and are
      // skipped.
      for(int index = 0; index < this.nextId; ++index) {
         Trackable item = (Trackable)this.items.get(index);
         if (item != null) {
            item.process(event);

            int id = item.getId();
            if (this.activeIds.contains(id)) {
               finished.add(id);
            }
         }
      }

      // Removal waits until the scan ends, so every item still receives this event first.
      Iterator iterator = finished.iterator();

      while(iterator.hasNext()) {
         int id = (Integer)iterator.next();
         this.items.remove(id);
      }

   }
}
