/*
 * Names the int values 0x7f160000 through 0x7f160011 so other code can use a name instead of the
 * number; the eighteen fields follow consecutively in declaration order. As compile-time
 * constants, their values are copied into callers when those compile.
 */
package app.res;

/**
 * Abstract, so it cannot be created with `new`; its fields are read statically.
 */
public abstract class LeanbackTransitionIds {
    public static final int lb_browse_enter_transition = 0x7f160000;
    public static final int lb_browse_entrance_transition = 0x7f160001;
    public static final int lb_browse_headers_in = 0x7f160002;
    public static final int lb_browse_headers_out = 0x7f160003;
    public static final int lb_browse_return_transition = 0x7f160004;
    public static final int lb_details_enter_transition = 0x7f160005;
    public static final int lb_details_return_transition = 0x7f160006;
    public static final int lb_enter_transition = 0x7f160007;
    public static final int lb_guidedstep_activity_enter = 0x7f160008;
    public static final int lb_guidedstep_activity_enter_bottom = 0x7f160009;
    public static final int lb_return_transition = 0x7f16000a;
    public static final int lb_shared_element_enter_transition = 0x7f16000b;
    public static final int lb_shared_element_return_transition = 0x7f16000c;
    public static final int lb_title_in = 0x7f16000d;
    public static final int lb_title_out = 0x7f16000e;
    public static final int lb_vertical_grid_enter_transition = 0x7f16000f;
    public static final int lb_vertical_grid_entrance_transition = 0x7f160010;
    public static final int lb_vertical_grid_return_transition = 0x7f160011;
}
