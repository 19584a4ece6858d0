/*
 * Generic callback that takes four arguments of independent types and returns one result.
 */
package function;

public interface QuadFunction<T, U, V, W, R> {
    R invoke(T t, U u, V v, W w);
}
