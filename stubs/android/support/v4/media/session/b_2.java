// Stand-in for R8's synthetic cast helper (the view-log entry class it checked was stripped): a(Object) only.
package android.support.v4.media.session;

public final class b_2 {
    public static void a(Object o) {
        if (o != null) {
            throw new ClassCastException(o.getClass().getName());
        }
    }
}
