// Stand-in for the ad SDK's banner size (the real SDK cannot be had here). It only carries the
// size that the placeholder banner takes; see e_2.
package c.c.b.a.a;

public class d_2 {

    /**
     * The size AdBannerActivity asks for: the full width of the row, 50 dp high.
     */
    public static final d_2 g = new d_2(-1, 50);

    /**
     * Width in dp, or -1 for the full width of the parent.
     */
    public final int widthDp;
    public final int heightDp;

    public d_2(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
