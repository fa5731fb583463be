/*
 * Scan depth settings; declaration order fixes each constant's ordinal value.
 */
package app.types;

public enum ScanDepth { SHALLOW, DEEP }
