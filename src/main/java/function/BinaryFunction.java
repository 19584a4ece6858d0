/*
 * Generic callback that takes two arguments and returns one result.
 */
package function;

public interface BinaryFunction<T, U, R> {
    R invoke(T t, U u);
}
