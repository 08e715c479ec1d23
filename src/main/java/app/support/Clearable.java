/*
 * Declares a single callback that empties a container passed as an Object.
 */
package app.support;

public interface Clearable {
  void clear2(Object list);
}
