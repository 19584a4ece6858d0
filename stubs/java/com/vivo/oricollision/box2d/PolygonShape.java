// Stand-in for the engine's native Box2D binding (com.vivo.oricollision.box2d.PolygonShape): a
// thin adapter over org.jbox2d.collision.shapes.PolygonShape for the calls named differently there.
package com.vivo.oricollision.box2d;

import org.jbox2d.common.Settings;
import org.jbox2d.common.Vec2;

public class PolygonShape extends org.jbox2d.collision.shapes.PolygonShape {
    public void set(Vec2[] vertices) {
        set(vertices, vertices.length);
    }

    /** Flat x,y pairs. */
    public void set(float[] xy) {
        Vec2[] vertices = new Vec2[xy.length / 2];
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] = new Vec2(xy[2 * i], xy[2 * i + 1]);
        }
        set(vertices, vertices.length);
    }

    /** A two-sided segment, the two-vertex polygon form of the older Box2D API. */
    public void setAsEdge(Vec2 v1, Vec2 v2) {
        m_count = 2;
        m_vertices[0].set(v1);
        m_vertices[1].set(v2);
        m_centroid.set(v1).addLocal(v2).mulLocal(0.5f);
        Vec2 normal = v2.sub(v1);
        normal.set(normal.y, -normal.x);
        normal.normalize();
        m_normals[0].set(normal);
        m_normals[1].set(normal.negate());
        m_radius = Settings.polygonRadius;
    }

    /** The Java shape holds no native memory; fixtures keep their own copy. */
    public void dispose() {
    }
}
