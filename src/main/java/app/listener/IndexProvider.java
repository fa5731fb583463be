/*
 * Single-method interface that supplies an integer index through getIndex.
 */
package app.listener;

public interface IndexProvider {

    int getIndex();
}
