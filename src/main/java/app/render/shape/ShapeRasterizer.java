/*
 * Turns physics shapes into drawing calls on a GLScene, choosing the path by the shape type's
 * ordinal: a circle, a line between two points, a polygon, a rounded rectangle, and one type that
 * throws. A ShapeProxy stands in for a wrapped shape and supplies both the type and the object
 * that is drawn. The solid flag picks outline output (line segments or the scene's drawPolygon) or
 * filled output, which is written vertex by vertex into the scene's batch after ensureShape
 * reserves room. Scratch vectors are taken from a Vec2Pool at construction and reused by every
 * call instead of being allocated per shape.
 */
package app.render.shape;

import android.graphics.Matrix;

import com.vivo.oriengine.entity.shapes.IEShape;
import org.jbox2d.common.Rot;
import org.jbox2d.common.Transform;
import org.jbox2d.common.Vec2;
import com.vivo.oriengine.render.opengl.GLRender;
import com.vivo.widgetweather.utils.WidgetAdapter;

import gfx.RgbColor;
import app.render.gl.GLScene;
import app.render.gl.VertexSink;
import engine.sprite.ShapeProxy;
import app.render.shape2.BaseShape;
import app.render.shape2.CircleBodyDef;
import app.render.shape2.PolygonShape2;
import app.render.shape2.RoundRectShape;
import debugdraw.PhysicsDebugDraw;
import org.jbox2d.common.Settings;
import braviren.FastMath;
import app.text.StringHelper;
import view.config.VecCache;

public final class ShapeRasterizer {
    public final VecCache stackA = new VecCache(1);
    /**
     * Supplies scratch vector arrays for the transformed polygon vertices and for the rectangle
     * origin in drawShape.
     */
    public final VecCache stackB = new VecCache(1);
    public final RgbColor defaultColor = new RgbColor();
    public final Vec2 vertexA;
    public final Vec2 vertexB;
    public final Vec2 axis;
    public final Vec2 offset;
    public final Vec2 center;
    public final Vec2 startPoint;
    public final Vec2 endPoint;
    public final Transform transform = new Transform();
    /**
     * Source of the scratch vectors below; obtainVec2 advances its count on each call.
     */
    public final Vec2Pool vecPool;
    public ShapeRenderer renderer;
    /**
     * Receives all geometry, so it must be assigned before drawShape draws anything.
     */
    public GLScene meshBuilder;
    public PhysicsDebugDraw pathBuilder;
    public WidgetAdapter scratch;
    public Matrix matrix;

    {
        RgbColor material = new RgbColor();
        material.red = 0.4f;
        material.green = 0.4f;
        material.blue = 1.0f;
    }

    {
        // Assigned first in this initializer because obtainVec2 reads vecPool; initializers run in
        // textual order, so the vectors below take pool slots 0 through 7 in sequence.
        this.vecPool = new Vec2Pool();
        this.vertexA = obtainVec2();
        this.vertexB = obtainVec2();
        this.axis = obtainVec2();
        this.offset = obtainVec2();
        // one pooled vector is taken but left unused
        obtainVec2();
        this.center = obtainVec2();
        this.startPoint = obtainVec2();
        this.endPoint = obtainVec2();
    }

    /**
     * Hands out the next pooled vector by post-incrementing count; vectors are never given back,
     * and with 100 slots a call past the last one throws ArrayIndexOutOfBoundsException.
     */
    public final Vec2 obtainVec2() {
        int index = vecPool.count++;
        return (Vec2) vecPool.items[index];
    }

    /**
     * Draws one shape with the given transform and color; solid true gives outline segments, false
     * gives filled geometry, and rounded rectangles recurse into their parts with the same flag.
     */
    public final void drawShape(BaseShape shape, Transform transform, RgbColor color, boolean solid) {
        IEShape.ShapeType shapeType = shape.shapeType;
        // A proxy overrides the shape's own type; each case below also unwraps proxied, so the
        // cast matches that type.
        if (shape instanceof ShapeProxy) {
            shapeType = ((ShapeProxy) shape).shapeType2;
        }
        // Cases are keyed on the enum ordinal, so reordering that enum changes which branch each
        // shape takes.
        switch (shapeType.ordinal()) {
            case 0: {
                CircleBodyDef circleShape = shape instanceof ShapeProxy ? (CircleBodyDef) ((ShapeProxy) shape).proxied : (CircleBodyDef) shape;
                Vec2 circleCenter = this.center;
                // Maps the circle's local point tmpVec through the transform into the shared
                // center vector.
                Transform.mulToOutUnsafe(transform, circleShape.tmpVec, circleCenter);
                float radius = circleShape.radius;
                Rot q = transform.q;
                float rotationCos = q.c;
                float rotationSin = q.s;
                // The rotation's cosine and sine form a unit vector at the body's angle, used for
                // the radius marker drawn at the end of both branches.
                Vec2 axis = this.axis;
                axis.x = rotationCos;
                axis.y = rotationSin;
                Object fill = shape.userData;
                if (fill != null && fill.equals(1234598372)) {
                    this.offset.set(null);
                    throw null;
                }
                if (solid) {
                    GLScene mesh = this.meshBuilder;
                    float red = color.red;
                    float green = color.green;
                    float blue = color.blue;
                    float alpha = color.alpha;
                    RgbColor meshColor = mesh.batchColor;
                    meshColor.red = red;
                    meshColor.green = green;
                    meshColor.blue = blue;
                    meshColor.alpha = alpha;
                    meshColor.clamp();
                    // outline traced as 20 chords around the circle
                    float angle = 0.0f;
                    int i = 0;
                    Vec2 first;
                    Vec2 last;
                    // Each pass places point i at angle i*0.31415927 (a tenth of pi); point 0 only
                    // seeds first and last, and each later point adds a chord from the previous
                    // one, so 19 chords join points 0 through 19.
                    while (true) {
                        first = mesh.tmpStart;
                        last = mesh.tmpEnd;
                        if (i >= 20) {
                            break;
                        }
                        float px = (float) Math.cos(angle) * radius + circleCenter.x;
                        float py = (float) Math.sin(angle) * radius + circleCenter.y;
                        Vec2 current = mesh.tmpCursor;
                        current.x = px;
                        current.y = py;
                        if (i == 0) {
                            last.x = current.x;
                            last.y = current.y;
                            first.x = current.x;
                            first.y = current.y;
                        } else {
                            float lastX = last.x;
                            float lastY = last.y;
                            RgbColor segmentColor = mesh.batchColor;
                            mesh.addSegment(lastX, lastY, px, py, segmentColor, segmentColor);
                            last.x = current.x;
                            last.y = current.y;
                        }
                        i++;
                        angle += 0.31415927f;
                    }
                    // The closing chord joins point 19 back to point 0, making 20 chords in all;
                    // first and last are the mesh's own scratch vectors, reread on every pass.
                    float firstX = first.x;
                    float firstY = first.y;
                    float lastX = last.x;
                    float lastY = last.y;
                    RgbColor closingColor = mesh.batchColor;
                    mesh.addSegment(firstX, firstY, lastX, lastY, closingColor, closingColor);
                    // radius line showing the rotation
                    float axisStartX = circleCenter.x;
                    float axisStartY = circleCenter.y;
                    // Example: center (2, 3), radius 1, rotated 90 degrees gives axis (0, 1) and a
                    // line from (2, 3) to (2, 4).
                    float axisEndX = axis.x * radius + axisStartX;
                    float axisEndY = axis.y * radius + axisStartY;
                    RgbColor axisColor = mesh.batchColor;
                    mesh.addSegment(axisStartX, axisStartY, axisEndX, axisEndY, axisColor, axisColor);
                    return;
                }
                // Filled path: the fan is built by rotating an offset (dx, dy) step by step around
                // the center instead of calling cos and sin for every vertex.
                this.meshBuilder.beginFilled();
                GLScene mesh = this.meshBuilder;
                mesh.batchColor.copyFrom(color);
                float cx = circleCenter.x;
                float cy = circleCenter.y;
                // Segment count grows with the cube root of the radius: radius 8 gives 12, radius
                // 0.5 gives 4, and a radius of 0 or less is raised to 1 by the max.
                int segments = Math.max(1, (int) (((float) Math.cbrt(radius)) * 6.0f));
                if (segments <= 0) {
                    throw new IllegalArgumentException("segments must be > 0.");
                }
                // The color is packed into one float once and written before every vertex.
                float packedColor = mesh.batchColor.toFloatBits();
                // step is the angle per segment, for example pi/6 for 12 segments; its cosine and
                // sine rotate (dx, dy) about the center on each pass.
                float step = 6.2831855f / segments;
                float stepCos = FastMath.fastCos(step);
                float stepSin = FastMath.fastSin(step);
                // The branch is picked by the scene's shape type as read here, before either
                // branch calls ensureShape.
                GLRender.ShapeType primitive = mesh.shapeType;
                VertexSink sink = mesh.batch;
                // Line mode emits each rim edge as a vertex pair, 2 per segment plus 2 closing
                // vertices, matching the 2*segments+2 reserved.
                if (primitive == GLRender.ShapeType.Line) {
                    mesh.ensureShape(GLRender.ShapeType.Filled, segments * 2 + 2);
                    float dx = radius;
                    int segment = 0;
                    float dy = 0.0f;
                    while (segment < segments) {
                        sink.putColorFloat(packedColor);
                        sink.putVertex(cx + dx, cy + dy);
                        // nextX is held in a temporary so the new dy is computed from the old dx
                        // and dy, which completes a proper 2D rotation by step.
                        float nextX = stepCos * dx - stepSin * dy;
                        dy = dy * stepCos + dx * stepSin;
                        sink.putColorFloat(packedColor);
                        sink.putVertex(cx + nextX, cy + dy);
                        segment++;
                        dx = nextX;
                    }
                    sink.putColorFloat(packedColor);
                    sink.putVertex(dx + cx, dy + cy);
                } else {
                    // Triangle mode: after the decrement the loop writes segments-1 triangles of
                    // center, current rim point and next rim point; the last triangle is finished
                    // outside the loop.
                    mesh.ensureShape(GLRender.ShapeType.Filled, segments * 3 + 3);
                    segments--;
                    float dx = radius;
                    int segment = 0;
                    float dy = 0.0f;
                    while (segment < segments) {
                        sink.putColorFloat(packedColor);
                        sink.putVertex(cx, cy);
                        sink.putColorFloat(packedColor);
                        sink.putVertex(cx + dx, cy + dy);
                        float nextX = stepCos * dx - stepSin * dy;
                        dy = dy * stepCos + dx * stepSin;
                        sink.putColorFloat(packedColor);
                        sink.putVertex(cx + nextX, cy + dy);
                        segment++;
                        dx = nextX;
                    }
                    sink.putColorFloat(packedColor);
                    sink.putVertex(cx, cy);
                    sink.putColorFloat(packedColor);
                    sink.putVertex(dx + cx, dy + cy);
                }
                // Both branches end on the exact start point (cx + radius, cy) rather than one
                // more rotation, so the shape closes even if the repeated rotation has drifted.
                sink.putColorFloat(packedColor);
                sink.putVertex(cx + radius, cy + 0.0f);
                // radius line showing the rotation
                float axisStartX = circleCenter.x;
                float axisStartY = circleCenter.y;
                float axisEndX = axis.x * radius + axisStartX;
                float axisEndY = axis.y * radius + axisStartY;
                RgbColor axisColor = mesh.batchColor;
                mesh.addSegment(axisStartX, axisStartY, axisEndX, axisEndY, axisColor, axisColor);
                break;
            }
            case 1: {
                StringHelper.checkNull(shape);
                // Line shape: the transform is applied into the shared startPoint and endPoint
                // vectors, which are then passed to the scene's drawLine.
                Vec2 startPoint = this.startPoint;
                Transform.mulToOutUnsafe(transform, null, startPoint);
                Vec2 endPoint = this.endPoint;
                Transform.mulToOutUnsafe(transform, null, endPoint);
                this.meshBuilder.drawLine(startPoint, endPoint, color);
                break;
            }
            case 2: {
                // Polygon: the proxied object is unwrapped as for circles.
                PolygonShape2 polygonShape = shape instanceof ShapeProxy ? (PolygonShape2) ((ShapeProxy) shape).proxied : (PolygonShape2) shape;
                if (solid) {
                    // Outline: each vertex is mapped into world space, and only the first
                    // vertexCount entries of the shared array are filled and passed along with
                    // that count.
                    int vertexCount = polygonShape.vertexCount;
                    // Transformed vertices go into a shared scratch array sized for the largest
                    // polygon; vertexCount must not exceed Settings.maxPolygonVertices.
                    Vec2[] vertices = stackB.getVecs(Settings.maxPolygonVertices);
                    for (int i = 0; i < vertexCount; i++) {
                        Transform.mulToOutUnsafe(transform, polygonShape.vertices[i], vertices[i]);
                    }
                    this.meshBuilder.drawPolygon(vertices, vertexCount, color);
                    break;
                }
                // Filled: draws an axis-aligned width-by-height rectangle whose corner is the
                // transformed origin; the transform's rotation moves the corner but does not turn
                // the rectangle.
                this.meshBuilder.beginFilled();
                Vec2[] vertexArray = stackB.getVecs(2);
                Vec2 params = vertexArray[0];
                float originX = polygonShape.originX;
                float originY = polygonShape.originY;
                params.x = originX;
                params.y = originY;
                // vertexArray[0] holds the local origin and vertexArray[1] receives it in world
                // space; origin (1, 2) with translation (10, 0) and no rotation gives corner (11,
                // 2).
                Transform.mulToOutUnsafe(transform, params, vertexArray[1]);
                this.meshBuilder.batchColor.copyFrom(color);
                GLScene mesh = this.meshBuilder;
                Vec2 corner = vertexArray[1];
                float x = corner.x;
                float y = corner.y;
                float width = polygonShape.width;
                float height = polygonShape.height;
                // Eight vertices are reserved, enough for the line-mode rectangle; triangle mode
                // writes six.
                mesh.ensureShape(GLRender.ShapeType.Filled, 8);
                float packedColor = mesh.batchColor.toFloatBits();
                GLRender.ShapeType primitive = mesh.shapeType;
                VertexSink sink = mesh.batch;
                // Line mode lists the four edges as vertex pairs, in order around the rectangle.
                if (primitive == GLRender.ShapeType.Line) {
                    sink.putColorFloat(packedColor);
                    sink.putVertex(x, y);
                    sink.putColorFloat(packedColor);
                    float right = width + x;
                    sink.putVertex(right, y);
                    sink.putColorFloat(packedColor);
                    sink.putVertex(right, y);
                    sink.putColorFloat(packedColor);
                    float top = height + y;
                    sink.putVertex(right, top);
                    sink.putColorFloat(packedColor);
                    sink.putVertex(right, top);
                    sink.putColorFloat(packedColor);
                    sink.putVertex(x, top);
                    sink.putColorFloat(packedColor);
                    sink.putVertex(x, top);
                    sink.putColorFloat(packedColor);
                    sink.putVertex(x, y);
                } else {
                    // Triangle mode splits the rectangle along the diagonal from (x, y) to (right,
                    // top) into two triangles.
                    sink.putColorFloat(packedColor);
                    sink.putVertex(x, y);
                    sink.putColorFloat(packedColor);
                    float right = width + x;
                    sink.putVertex(right, y);
                    sink.putColorFloat(packedColor);
                    float top = height + y;
                    sink.putVertex(right, top);
                    sink.putColorFloat(packedColor);
                    sink.putVertex(right, top);
                    sink.putColorFloat(packedColor);
                    sink.putVertex(x, top);
                    sink.putColorFloat(packedColor);
                    sink.putVertex(x, y);
                }
                break;
            }
            case 3: {
                if (shape instanceof ShapeProxy) {
                    StringHelper.checkNull(((ShapeProxy) shape).proxied);
                } else {
                    StringHelper.checkNull(shape);
                }
                // this shape type cannot be drawn; fails with a NullPointerException
                throw null;
            }
            case 4: {
                // Rounded rectangle: the inner polygon is drawn first with the caller's transform,
                // then each corner circle with the transform returned by its own getTransform, not
                // the caller's.
                RoundRectShape rrShape = shape instanceof ShapeProxy ? (RoundRectShape) ((ShapeProxy) shape).proxied : (RoundRectShape) shape;
                CircleBodyDef[] corners = rrShape.corners;
                PolygonShape2 innerPolygon = rrShape.polygon;
                if (innerPolygon != null) {
                    drawShape(innerPolygon, transform, color, solid);
                }
                if (corners != null) {
                    // A corner array shorter than 4 stops after the polygon and draws no corners;
                    // a null array is skipped; a longer array draws every entry.
                    if (corners.length < 4) {
                        return;
                    }
                    for (CircleBodyDef circle : corners) {
                        Transform circleTransform = circle.getTransform();
                        drawShape(circle, circleTransform, color, solid);
                    }
                }
                break;
            }
        }
    }
}
