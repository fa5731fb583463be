// Stand-in for the ad SDK's ad request (the real SDK cannot be had here). It carries nothing: the
// placeholder banner (e_2) loads no ad.
package c.c.b.a.a;

public class c_2 {

    /**
     * Builder of a request; it has nothing to set.
     */
    public static class a_2 {
    }

    public c_2(a_2 builder, Object extras) {
    }
}
