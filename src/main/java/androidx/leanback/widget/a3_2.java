package androidx.leanback.widget;

import android.graphics.Color;

public final class a3_2 {
    public float a;
    public int b;
    public float c;
    public float d;
    public float e;
    public float f;
    public float g;
    public final PagingIndicator j;
    public float h;
    public float i;

    public a3_2(PagingIndicator j) {
        this.j = j;
        // h starts at 1. i is -1 when j.a is false and 1 otherwise.
        h = 1f;

        // sign taken from the indicator's flag
        i =
                !j.a ? -1f : 1f;
    }

    /**
     * Recomputes the colour b from alpha a and the indicator's colour.
     */
    public final void a() {
        // a is expected in 0..1. For example, 0.5 gives Math.round(127.5) = 128.
        int alpha = Math.round(a * 255);
        b = Color.argb(alpha, Color.red(j.p),
                Color.green(j.p), Color.blue(j.p));
    }

    /**
     * This resets offsets and alpha to zero, so the colour b becomes fully transparent.
     */
    public final void b() {
        c = d = 0;
        e = j.b;
        f = j.c;
        // g is f scaled by j.v.
        g = f * j.v;
        a = 0;
        a();
    }
}
