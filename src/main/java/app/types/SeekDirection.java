/*
 * Seek directions; declaration order fixes each constant's ordinal value.
 */
package app.types;

public enum SeekDirection { Forward, Backward }
