package callback;

/**
 * The handle a text view gives back when it starts a text-loading effect. It has no members of its
 * own: the loading effects' callers only hold it.
 */
public interface DragCallback {
}
