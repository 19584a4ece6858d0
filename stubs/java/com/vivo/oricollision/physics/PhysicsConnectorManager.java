// Stand-in for the engine's connector list (com.vivo.oricollision.physics.PhysicsConnectorManager):
// the body connectors that copy physics poses onto sprites after each world step.
package com.vivo.oricollision.physics;

import java.util.ArrayList;

import physics.BodyConnector;

public class PhysicsConnectorManager extends ArrayList<BodyConnector> {
    /** Runs every connector for this step. */
    public void a(float seconds) {
        for (int i = size() - 1; i >= 0; i--) {
            get(i).onProgress(seconds);
        }
    }

    /** Ends every connector and empties the list. */
    public void b() {
        for (int i = size() - 1; i >= 0; i--) {
            get(i).onEnd();
        }
        clear();
    }
}
