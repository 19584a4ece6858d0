// Stand-in for the engine's contact handler (com.vivo.oriengine.view.EngineHandler) that the snow
// task installs on the physics world. Bodies are tagged by user data: -1 floor, -2 ground (snow
// pile), -3 falling flake. A flake touching the floor, the ground or a landed flake has landed:
// its user data becomes the landing time (a Long), which SpritePoolManager fades in from.
package com.vivo.oriengine.view;

import android.os.SystemClock;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.contacts.Contact;

import effect.scene.SceneEffectTask;

public class EngineHandler implements ContactListener {
    public final SceneEffectTask owner;

    public EngineHandler(SceneEffectTask owner) {
        this.owner = owner;
    }

    @Override
    public void beginContact(Contact contact) {
        Body a = contact.getFixtureA().getBody();
        Body b = contact.getFixtureB().getBody();
        land(a, b);
        land(b, a);
    }

    private static void land(Body flake, Body other) {
        Object tag = other.getUserData();
        if (Integer.valueOf(-3).equals(flake.getUserData())
                && (Integer.valueOf(-1).equals(tag) || Integer.valueOf(-2).equals(tag) || tag instanceof Long)) {
            flake.setUserData(SystemClock.elapsedRealtime());
        }
    }

    @Override
    public void endContact(Contact contact) {
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }
}
