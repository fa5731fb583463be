/*
 * Adds and removes the application-id prefix on broadcast action names.
 */
package com.app.service.broadcast;

public class BroadcastActions {

    public static String prefix;
    /**
     * Reused across calls; withPrefix clears it first so an earlier name never leaks into the
     * next.
     */
    public static StringBuilder builder = new StringBuilder();

    public static void setPrefix(String appId) {
        prefix = appId + ".";
    }

    public static String withPrefix(String action) {
        builder.setLength(0);
        builder.append(prefix);
        builder.append(action);
        return builder.toString();
    }

    /**
     * Returns the action unchanged when it lacks the prefix; e.g. with prefix "x.",
     * "x.broadcasting.TRACK_INFO" becomes "broadcasting.TRACK_INFO".
     */
    public static String stripPrefix(String action) {
        return action.startsWith(prefix) ? action.substring(prefix.length()) : action;
    }
}
