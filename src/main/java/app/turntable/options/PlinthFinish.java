/*
 * Five plinth finishes a turntable body can have.
 */
package app.turntable.options;

public enum PlinthFinish
{
    IvoryPurple,
    GrayLime,
    Teak,
    Walnut,
    Ebony
}
