/*
 * Callback contract for receiving events as JSON strings and for being told of a disconnect.
 */
package app.network;

public interface EventListener {

    void onEvent(String jsonEvent);

    void onDisconnect();
}
