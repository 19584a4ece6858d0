/*
 * Holds a convex polygon's local vertices and outward edge normals, and derives bounds from them.
 * setAsBox fills a four-vertex box with matching normals. computeAabb and getBoundingRadius then
 * read vertexCount vertices, so the shape must be filled before either is called. clone rebuilds
 * through the constructor and copies geometry slot by slot.
 */
package app.render.shape2;

import com.torviria.widget.teltano.effect.EffectHolder;
import com.vivo.oriengine.entity.shapes.IEShape;
import com.vivo.oriengine.entity.shapes.IEShape;
import org.jbox2d.common.Rot;
import org.jbox2d.common.Transform;
import org.jbox2d.common.Vec2;
import org.jbox2d.common.Settings;
import app.render.shape.ShapeRasterizer;

/**
 * A convex polygon with up to Settings.maxPolygonVertices vertices. Vertex slots are allocated
 * lazily, but normal slots are allocated up front.
 */
public final class PolygonShape2 extends BaseShape {
    /**
     * Entries past vertexCount may be null.
     */
    public final Vec2[] vertices;

    /**
     * The vertex count.
     */
    public int vertexCount;

    /**
     * normals[i] is the outward normal of the edge from vertices[i] to vertices[i + 1].
     */
    public final Vec2[] normals;
    public final Vec2 center;

    public PolygonShape2(float x, float y, float width, float height,
                         IEShape.BodyType bt,
                         ShapeRasterizer renderContext) {
        super(x, y, width, height, IEShape.ShapeType.POLYGON, bt, renderContext);

        center = new Vec2();
        Vec2 normal = new Vec2();
        Vec2 v1 = new Vec2();
        Vec2 v2 = new Vec2();
        Vec2 edge = new Vec2();

        vertexCount = 0;

        int max = Settings.maxPolygonVertices;
        vertices = new Vec2[max];
        normals = new Vec2[max];
        for (int i = 0; i < normals.length; i++) {
            normals[i] = new Vec2();
        }

        // The polygon skin radius pads every side of the box that computeAabb produces.
        radius = Settings.polygonRadius;
        center.x = 0;
        center.y = 0;
    }

    public final float getBoundingRadius() {
        // This returns the largest distance from the center to any vertex.
        float r = 0;
        // Compares squared distances and takes a single square root at the end. A vertex at (3, 4)
        // with center (0, 0) gives 25 and then 5; with no vertices the result is 0.
        for (int i = 0; i < vertexCount; i++) {
            float dx = vertices[i].x - center.x;
            float dy = vertices[i].y - center.y;
            r = Math.max(r, dx * dx + dy * dy);
        }
        return (float) Math.sqrt(r);
    }

    @Override
    public final void computeAabb(EffectHolder aabb, Transform xf) {
        // Min and max are seeded from vertex 0, so vertexCount must be at least 1 and vertices[0]
        // must be allocated.
        Vec2 minV = (Vec2) aabb.effect;
        Vec2 vertex = vertices[0];
        Transform T = xf;
        Vec2 V = vertex;

        Rot q = T.q;
        float c = q.c;
        float s = q.s;
        Vec2 p = T.p;
        // Each vertex is rotated by (c, s) and then translated by p. Example: a unit box (hx = hy
        // = 1) with c 0, s 1 and p (5, 0) maps to (6,-1), (6,1), (4,1), (4,-1), giving min (4,-1)
        // and max (6,1) before radius padding.
        minV.x = (c * V.x - s * V.y) + p.x;
        minV.y = (s * V.x + c * V.y) + p.y;
        Vec2 maxV = (Vec2) aabb.holder;
        maxV.x = minV.x;
        maxV.y = minV.y;

        for (int i = 1; i < vertexCount; ++i) {
            vertex = vertices[i];
            T = xf;
            V = vertex;

            q = T.q;
            c = q.c;
            s = q.s;
            p = T.p;
            float v1 = (c * V.x - s * V.y) + p.x;
            float v2 = (s * V.x + c * V.y) + p.y;

            minV.x = Math.min(minV.x, v1);
            minV.y = Math.min(minV.y, v2);

            maxV.x = Math.max(maxV.x, v1);
            maxV.y = Math.max(maxV.y, v2);
        }

        minV.x -= radius;
        minV.y -= radius;
        maxV.x += radius;
        maxV.y += radius;

    }

    public final void setAsBox(float hx, float hy) {
        width = hx * 2;
        height = hy * 2;
        vertexCount = 4;
        // Allocates only the four slots a box needs; other slots stay as they were.
        for (int i = 0; i < vertexCount; i++) {
            if (vertices[i] == null) {
                vertices[i] = new Vec2();
            }
        }
        // Vertices run counterclockwise from (-hx,-hy), and the normals below follow the same edge
        // order, so edge 0 from (-hx,-hy) to (hx,-hy) gets (0,-1).
        vertices[0].x = -hx;
        vertices[0].y = -hy;
        vertices[1].x = hx;
        vertices[1].y = -hy;
        vertices[2].x = hx;
        vertices[2].y = hy;
        vertices[3].x = -hx;
        vertices[3].y = hy;
        normals[0].x = 0;
        normals[0].y = -1;
        normals[1].x = 1;
        normals[1].y = 0;
        normals[2].x = 0;
        normals[2].y = 1;
        normals[3].x = -1;
        normals[3].y = 0;
        setRotation(0);
    }

    @Override
    public final Object clone() {
        PolygonShape2 r = new PolygonShape2(x, y, width, height, bodyType, renderContext);
        r.center.set(center);
        // normals and vertices have the same length, so one loop covers both arrays.
        for (int i = 0, ii = r.normals.length; i < ii; ++i) {
            r.normals[i].set(normals[i]);
            // Vertices are allocated lazily, so the copy may not have them yet
            if (vertices[i] != null) {
                if (r.vertices[i] == null) {
                    r.vertices[i] = new Vec2();
                }
                r.vertices[i].set(vertices[i]);
            }
        }

        r.radius = radius;
        r.vertexCount = vertexCount;
        return r;
    }
}
