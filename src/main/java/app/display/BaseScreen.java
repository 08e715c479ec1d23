package app.display;

import screen.Screen;

/**
 * Adds no members to Screen.
 */
public abstract class BaseScreen extends Screen {

}
