// Stand-in for the engine's particle entity factory (emitter.ParticleSpriteFactory): builds the
// sprite of one new particle at the spawn point.
package emitter;

import engine.sprite.ShapeProxy;

public interface ParticleSpriteFactory {
    ShapeProxy createSprite(float x, float y);
}
