package rain;

import scene.Scene;

/**
 * Called by BaseBothView with the new scene before the engine starts.
 */
public interface SceneListener {
    void onSceneCreated(Scene scene);
}
