// Stand-in for the engine's shape type holder (com.vivo.oriengine.entity.shapes.IEShape). The
// callers switch on ordinals: ShapeType CIRCLE 0, POLYGON 2 (1 and 3 unsupported there);
// BodyType STATIC 0, KINEMATIC 1, DYNAMIC 2.
package com.vivo.oriengine.entity.shapes;

public interface IEShape {
    enum ShapeType {
        CIRCLE, EDGE, POLYGON, CHAIN, ROUND_RECT
    }

    enum BodyType {
        STATIC, KINEMATIC, DYNAMIC
    }
}
