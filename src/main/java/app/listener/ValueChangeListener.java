/*
 * Callback interface that receives an old and a new integer value together.
 */
package app.listener;

public interface ValueChangeListener {

    void onValuesChanged(int oldValue, int newValue);
}
