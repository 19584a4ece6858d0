/*
 * Generic callback that maps a single argument to one result.
 */
package function;

public interface UnaryFunction<T, R> {
    R invoke(T t);
}
