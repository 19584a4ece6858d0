/*
 * A one-method hook; SDKManager keeps one in its connectionListener field.
 */
package sdk;

/**
 * Started by the widget application once it has asked for the launcher connection.
 */
public interface ConnectionListener {
    void startListening();
}
