/*
 * Declares a SongSource subtype with no methods; NotificationTask looks it up.
 */
package app.notification;

import app.music.queue.SongSource;

public interface NotificationFactory extends SongSource {}
