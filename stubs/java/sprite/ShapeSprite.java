// Stand-in for the engine's plain shape sprite type (sprite.ShapeSprite): a ShapeProxy drawn as a
// shape rather than from a texture region.
package sprite;

import engine.sprite.ShapeProxy;

public abstract class ShapeSprite extends ShapeProxy {
}
