/*
 * Inherits BaseAction unchanged, so its run alone never completes it.
 */
package app.motion.actions;

public class Wait extends BaseAction { }
