/*
 * Single-method interface that asks a parent to allow or block touch interception.
 */
package app.listener;

public interface InterceptController {

    void requestDisallowInterceptTouchEvent(boolean disallow);
}
