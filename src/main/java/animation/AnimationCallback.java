package animation;

/**
 * An entry of the frame scheduler: an animation stepped on each frame while it runs.
 */
public interface AnimationCallback {
}
