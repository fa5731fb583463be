/*
 * Whether a drawer shows its own getTitle (Automatic) or the title stored through setTitle
 * (Manual).
 */
package impression.model;

public enum TitleMode {
    Automatic,
    Manual
}
