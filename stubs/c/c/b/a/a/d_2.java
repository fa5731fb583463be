// Stand-in for the ad SDK's banner size (the real SDK cannot be had here). It only carries the
// size that the placeholder banner takes; see e_2.
package c.c.b.a.a;

public class d_2 {

    /**
     * The size AdBannerActivity asks for: 50 dp high (the activity gives it the row's full width).
     */
    public static final d_2 g = new d_2(50);

    public final int heightDp;

    public d_2(int heightDp) {
        this.heightDp = heightDp;
    }
}
