/*
 * Feeds playForSpeed two forward speeds and one backward speed, then reads Robolectric's SoundPool
 * shadow. The forward sound must have played once, at rate 2, and the backward sound at rate 1.
 */
package app.view.turntable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class ScratchSoundEffectTest {
    @Test
    public void aScratchSoundsOncePerDirectionAtTheRateOfTheDiscSpeed() {
        ScratchSoundEffect effect = new ScratchSoundEffect();
        // The static ids are replaced: index 0 is forward and index 1 is backward.
        ScratchSoundEffect.scratchSoundIds = new int[]{effect.soundPool.load("forward", 1), effect.soundPool.load("backward", 1)};

        effect.playForSpeed(15);
        effect.playForSpeed(30);
        effect.playForSpeed(-1.5f);

        ShadowSoundPool pool = shadowOf(effect.soundPool);
        assertEquals(1, pool.getPathPlaybacks("forward").size());
        assertEquals(2f, pool.getPathPlaybacks("forward").get(0).rate, 0.001f);
        assertEquals(1f, pool.getPathPlaybacks("backward").get(0).rate, 0.001f);
    }
}
