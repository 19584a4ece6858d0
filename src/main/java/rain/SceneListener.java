/*
 * Callback that BaseBothView invokes with each newly built scene before the engine starts.
 */
package rain;

import render.PhysicsWorld;

public interface SceneListener {
    void onSceneCreated(PhysicsWorld scene);
}
