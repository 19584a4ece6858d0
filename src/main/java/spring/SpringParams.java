/*
 * Holds five public float values and defines no behaviour of its own.
 */
package spring;

public final class SpringParams {
    public float first;
    public float fifth;
    public float fourth;
    public float third;
    public float second;
}
