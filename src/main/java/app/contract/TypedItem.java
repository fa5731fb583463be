/*
 * Contract for items exposing an integer index and a MediaType.
 */
package app.contract;

import app.types.MediaType;

public interface TypedItem {
    int getIndex();

    MediaType getType();
}
