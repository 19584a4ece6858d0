/*
 * Single-method callback contract, onDraw, taking no arguments and returning nothing.
 */
package app.engine;

public interface DrawListener {
    void onDraw();
}
