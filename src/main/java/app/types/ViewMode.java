/*
 * Display modes for listings; ListView has ordinal zero, TileView one.
 */
package app.types;

public enum ViewMode { ListView, TileView }
