/*
 * Turns display shapes into physics bodies: createBody maps the body type, converts pixel position
 * and degree angle into world units and radians, creates the body in the given world, then
 * attaches fixtures picked by the shape's runtime class. Polygons get one polygon fixture, circles
 * one circle fixture, and rounded rectangles a group of circle, edge and box fixtures. Every
 * fixture comes from the caller's single FixtureDef: only its shape field is rewritten before each
 * createFixture, so its other fields apply to all of them.
 */
package physics;

import app.render.shape2.BaseShape;
import app.render.shape2.CircleBodyDef;
import app.render.shape2.PolygonShape2;
import app.render.shape2.RoundRectShape;
import engine.sprite.ShapeProxy;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import com.vivo.oricollision.box2d.CircleShape;
import org.jbox2d.dynamics.FixtureDef;
import com.vivo.oricollision.box2d.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import com.vivo.oriengine.entity.shapes.IEShape;
import org.jbox2d.common.Vec2;
import braviren.FastMath;

import java.util.Random;

public abstract class BodyFactory {
    /**
     * The body is created before any shape check, so it is returned and stays in the world even
     * when no branch below adds a fixture.
     */
    public static Body createBody(PhysicsWorld physicsWorld, BaseShape baseShape, IEShape.BodyType bodyType, FixtureDef fixtureDef) {
        BodyDef bodyDef = new BodyDef();
        // The mapping follows the declaration order of IEShape.BodyType (0 static, 1 kinematic, 2
        // dynamic); any other ordinal leaves the BodyDef's default type.
        switch(bodyType.ordinal()) {
            case 0:
                bodyDef.type = BodyType.STATIC;
                break;
            case 1:
                bodyDef.type = BodyType.KINEMATIC;
                break;
            case 2:
                bodyDef.type = BodyType.DYNAMIC;
        }

        // 64 pixels make one world unit, so a shape at (128, 96) px starts at (2.0, 1.5).
        bodyDef.position.x = baseShape.x / 64.0F;
        bodyDef.position.y = baseShape.y / 64.0F;
        float angle = baseShape.getAngle();
        Random random = FastMath.random;
        // 0.017453292 is π/180: 90 degrees becomes about 1.5708 radians.
        bodyDef.angle = angle * 0.017453292F;
        Body body = physicsWorld.world.createBody(bodyDef);
        // PolygonShape2 is tested first; a shape matching none of the classes below leaves the
        // body with no fixtures.
        if(baseShape instanceof PolygonShape2) {
            addPolygonFixture(body, (PolygonShape2)baseShape, fixtureDef);
        } else {
            if(baseShape instanceof CircleBodyDef) {
                BaseShape circle = (CircleBodyDef)baseShape;
                CircleShape circleShape;
                (circleShape = new CircleShape()).setRadius(circle.radius / 64.0F);
                fixtureDef.shape = circleShape;
                body.createFixture(fixtureDef);
                circleShape.dispose();
            } else if(baseShape instanceof ShapeProxy) {
                // Only one level is unwrapped: a proxy whose proxied shape is itself a ShapeProxy
                // matches no branch and adds nothing.
                BaseShape proxied = ((ShapeProxy)baseShape).proxied;
                if(proxied instanceof PolygonShape2) {
                    addPolygonFixture(body, (PolygonShape2)proxied, fixtureDef);
                } else if(proxied instanceof CircleBodyDef) {
                    BaseShape circle = (CircleBodyDef)proxied;
                    CircleShape circleShape;
                    (circleShape = new CircleShape()).setRadius(circle.radius / 64.0F);
                    fixtureDef.shape = circleShape;
                    body.createFixture(fixtureDef);
                    circleShape.dispose();
                } else if(proxied instanceof RoundRectShape) {
                    addRectangleFixture(body, (RoundRectShape)proxied, fixtureDef);
                }
            } else if(baseShape instanceof RoundRectShape) {
                addRectangleFixture(body, (RoundRectShape)baseShape, fixtureDef);
            }
        }

        return body;
    }

    /**
     * Copies the first vertexCount entries of polygon.vertices into new Vec2s scaled by 1/64,
     * leaving the source points as they were; vertices must hold at least vertexCount entries.
     */
    public static void addPolygonFixture(Body body, PolygonShape2 polygon, FixtureDef fixtureDef) {
        PolygonShape polygonShape = new PolygonShape();
        Vec2[] vertices = new Vec2[polygon.vertexCount];
        for(int i = 0; i < polygon.vertexCount; ++i) {
            Vec2 vertex = polygon.vertices[i];
            vertices[i] = new Vec2(vertex.x / 64.0F, vertex.y / 64.0F);
        }
        polygonShape.set(vertices);
        fixtureDef.shape = polygonShape;
        body.createFixture(fixtureDef);
        polygonShape.dispose();
    }

    /**
     * A nonzero radius selects circular corners built from four circles and four straight edges;
     * zero selects elliptic corners from radiusX and radiusY, drawn as edge chains plus four
     * boxes.
     */
    public static void addRectangleFixture(Body body, RoundRectShape rect, FixtureDef fixtureDef) {
        CircleShape circleShape;
        PolygonShape polygonShape;
        float cornerRadius = rect.radius;
        if(cornerRadius != 0.0F) {
            float width = rect.width;
            float height = rect.height;
            // Width and height may equal twice the radius but not fall below it: 100×40 px with
            // radius 25 throws, because 40 < 50.
            if(Math.min(width, height) < 2.0F * cornerRadius) {
                throw new IllegalArgumentException("The width and height of the rectangle must be greater than twice the radius of the rounded corners.");
            }

            // Example 256×128 px with radius 32: radius 0.5, half sizes 2 and 1, inner half sizes
            // 1.5 and 0.5, which place the corner centers.
            float radius = cornerRadius / 64.0F;
            float halfWidth = width / 64.0F * 0.5F;
            float halfHeight = height / 64.0F * 0.5F;
            float innerHalfWidth = halfWidth - radius;
            float innerHalfHeight = halfHeight - radius;
            Vec2 center = new Vec2();
            Vec2 edgeStart = new Vec2();
            Vec2 edgeEnd = new Vec2();

            // one rounded corner and one straight side per quadrant
            for(int corner = 0; corner < 4; ++corner) {
                // Case 0 pairs the (+x,+y) corner with the x = +halfWidth side, 1 (+x,−y) with y =
                // −halfHeight, 2 (−x,−y) with x = −halfWidth, and 3 (−x,+y) with y = +halfHeight;
                // each side runs between neighbouring circle centers' tangent points, e.g. x=2
                // from y=0.5 to −0.5 above.
                switch(corner) {
                    case 1:
                        center.x = innerHalfWidth;
                        center.y = -innerHalfHeight;
                        edgeStart.x = innerHalfWidth;
                        edgeStart.y = -halfHeight;
                        edgeEnd.x = -innerHalfWidth;
                        edgeEnd.y = -halfHeight;
                        break;
                    case 2:
                        center.x = -innerHalfWidth;
                        center.y = -innerHalfHeight;
                        edgeStart.x = -halfWidth;
                        edgeStart.y = -innerHalfHeight;
                        edgeEnd.x = -halfWidth;
                        edgeEnd.y = innerHalfHeight;
                        break;
                    case 3:
                        center.x = -innerHalfWidth;
                        center.y = innerHalfHeight;
                        edgeStart.x = -innerHalfWidth;
                        edgeStart.y = halfHeight;
                        edgeEnd.x = innerHalfWidth;
                        edgeEnd.y = halfHeight;
                        break;
                    default:
                        center.x = innerHalfWidth;
                        center.y = innerHalfHeight;
                        edgeStart.x = halfWidth;
                        edgeStart.y = innerHalfHeight;
                        edgeEnd.x = halfWidth;
                        edgeEnd.y = -innerHalfHeight;
                }

                circleShape = new CircleShape();
                // setPosition offsets the circle from the body origin to its corner center.
                circleShape.setPosition(center);
                circleShape.setRadius(radius);
                fixtureDef.shape = circleShape;
                body.createFixture(fixtureDef);
                circleShape.dispose();
                polygonShape = new PolygonShape();
                polygonShape.setAsEdge(edgeStart, edgeEnd);
                fixtureDef.shape = polygonShape;
                body.createFixture(fixtureDef);
                polygonShape.dispose();
            }
        } else {
            float width = rect.width;
            float height = rect.height;
            float radiusX = rect.radiusX;
            float radiusY = rect.radiusY;
            // Each axis is checked on its own, width against 2·radiusX and height against
            // 2·radiusY, with equality allowed.
            if(width < radiusX * 2.0F || height < 2.0F * radiusY) {
                throw new IllegalArgumentException("The width must be greater than twice the rx and the height must be greater than twice the ry.");
            }

            radiusX /= 64.0F;
            radiusY /= 64.0F;
            float halfWidth = width / 64.0F * 0.5F;
            float halfHeight = height / 64.0F * 0.5F;
            // The count grows with the cube root of the larger half size in world units: half
            // width 2 gives 1.26 × 12 = 15.1, truncated to 15; Math.max keeps at least one
            // segment.
            int segments = Math.max(1, (int)((float)Math.cbrt(Math.max(halfWidth, halfHeight)) * 12.0F));
            // step splits a whole turn, so each corner gets a complete ellipse of edges around its
            // center, not a quarter arc; 15 segments give step ≈ 0.419 rad.
            float step = 6.2831855F / (float)segments;
            float innerHalfWidth = halfWidth - radiusX;
            float innerHalfHeight = halfHeight - radiusY;
            Vec2 center = new Vec2();
            Vec2 boxCenter = new Vec2();
            Vec2 boxHalfSize = new Vec2();

            for(int corner = 0; corner < 4; ++corner) {
                // Each box has a fixed half thickness of one world unit (64 px) and lies inside
                // one side: in case 0 it is centered at halfWidth − 1, spanning x from halfWidth −
                // 2 to halfWidth and y to ±innerHalfHeight.
                switch(corner) {
                    case 1:
                        center.x = innerHalfWidth;
                        center.y = -innerHalfHeight;
                        boxCenter.x = 0.0F;
                        boxCenter.y = -halfHeight + 1.0F;
                        boxHalfSize.x = innerHalfWidth;
                        boxHalfSize.y = 1.0F;
                        break;
                    case 2:
                        center.x = -innerHalfWidth;
                        center.y = -innerHalfHeight;
                        boxCenter.x = -halfWidth + 1.0F;
                        boxCenter.y = 0.0F;
                        boxHalfSize.x = 1.0F;
                        boxHalfSize.y = innerHalfHeight;
                        break;
                    case 3:
                        center.x = -innerHalfWidth;
                        center.y = innerHalfHeight;
                        boxCenter.x = 0.0F;
                        boxCenter.y = halfHeight - 1.0F;
                        boxHalfSize.x = innerHalfWidth;
                        boxHalfSize.y = 1.0F;
                        break;
                    default:
                        center.x = innerHalfWidth;
                        center.y = innerHalfHeight;
                        boxCenter.x = halfWidth - 1.0F;
                        boxCenter.y = 0.0F;
                        boxHalfSize.x = 1.0F;
                        boxHalfSize.y = innerHalfHeight;
                }

                Vec2 segmentStart = new Vec2();
                Vec2 segmentEnd = new Vec2();

                // approximate the elliptic corner with edge segments
                for(int segment = 0; segment < segments; ++segment) {
                    // Points follow center + (radiusX·cos θ, radiusY·sin θ); one segment's end and
                    // the next one's start come from the same integer times step, so consecutive
                    // edges meet exactly.
                    segmentStart.x = center.x + radiusX * FastMath.fastCos((float)segment * step);
                    segmentStart.y = center.y + radiusY * FastMath.fastSin((float)segment * step);
                    segmentEnd.x = center.x + radiusX * FastMath.fastCos((float)(segment + 1) * step);
                    segmentEnd.y = center.y + radiusY * FastMath.fastSin((float)(segment + 1) * step);
                    polygonShape = new PolygonShape();
                    polygonShape.setAsEdge(segmentStart, segmentEnd);
                    fixtureDef.shape = polygonShape;
                    body.createFixture(fixtureDef);
                    polygonShape.dispose();
                }

                polygonShape = new PolygonShape();
                // Adds the side slab as an unrotated box with the half sizes above, offset to
                // boxCenter.
                polygonShape.setAsBox(boxHalfSize.x, boxHalfSize.y, boxCenter, 0.0F);
                fixtureDef.shape = polygonShape;
                body.createFixture(fixtureDef);
                polygonShape.dispose();
            }
        }

    }
}
