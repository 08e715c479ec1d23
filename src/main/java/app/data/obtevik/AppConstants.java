/*
 * Holds a single shared integer constant whose value is zero.
 */
package app.data.obtevik;

public final class AppConstants
{
  public static final int DEFAULT_VALUE = 0;
}
