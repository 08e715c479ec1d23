/*
 * Holds one integer view id constant named view_tree_lifecycle_owner.
 */
package app.resources;

public abstract class ViewIds {
    public static final int view_tree_lifecycle_owner = 2131428723;
}
