/*
 * Holds one integer id constant, readable without an instance.
 */
package app.savedstate;

public abstract class SavedStateViewIds {
    public static final int view_tree_saved_state_registry_owner = 2131428725;
}
