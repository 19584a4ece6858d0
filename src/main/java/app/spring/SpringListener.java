package app.spring;

/**
 * Told after each advance that changes the spring.
 */
public abstract class SpringListener {
    public abstract void onSpringUpdate(Spring spring);
}
