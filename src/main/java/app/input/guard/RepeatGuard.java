/*
 * Flags, through repeated, a run of check calls with the same reference that is longer than
 * threshold.
 */
package app.input.guard;

public class RepeatGuard<T> {
    public int threshold;
    public T lastValue;
    public T initialValue;
    public int repeatCount;
    public boolean repeated;

    public RepeatGuard(T initialValue) {
        this.initialValue = initialValue;
        this.threshold = 10;
        this.repeatCount = 0;
    }

    public void check(T newValue) {
        boolean exceeded = false;
        // Compares by identity, not equals. With threshold 10, the twelfth identical call in a row
        // brings the count to 11 and sets repeated.
        if (this.lastValue == newValue) {
            int count = repeatCount;
            // Clamping to threshold keeps count + 1 from overflowing while repeated stays true.
            if (count >= Integer.MAX_VALUE) {
                count = threshold;
            }
            repeatCount = count + 1;
            if (repeatCount > threshold) {
                exceeded = true;
            }
        } else {
            lastValue = newValue;
            repeatCount = 0;
        }
        this.repeated = exceeded;
    }
}
