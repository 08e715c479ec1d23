/*
 * Screen subclass that adds no members of its own.
 */
package app.display;

import screen.Screen;

public class BaseScreen extends Screen {

}
