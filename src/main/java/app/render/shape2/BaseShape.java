/*
 * Draws one physics body through a shared ShapeRasterizer, and picks a GPU batch path (GLScene) or
 * a Canvas path (PhysicsDebugDraw) from the renderer's runtime type. draw runs a fixed sequence of
 * optional passes, each gated by a renderer flag bit and wrapped in a Trace2 section: sprite
 * bitmap, body shape, midpoint line, bounding box, and transform hand-off. The transform, color,
 * matrix and scratch vectors all come from the rasterizer, so every shape drawn with the same
 * context writes into the same state, and two draws on one context must not overlap. Subclasses
 * supply the geometry and computeAabb, which fills the lazily created EffectHolder with the min
 * and max corners.
 */
package app.render.shape2;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.logger.LogUtils;
import app.text.StringHelper;
import app.render.shape.ShapeRasterizer;
import app.render.shape.ShapeRenderer;
import com.torviria.widget.teltano.effect.EffectHolder;
import com.vivo.oriengine.entity.shapes.IEShape;
import com.vivo.oriengine.entity.shapes.IEShape;
import org.jbox2d.common.Mat22;
import org.jbox2d.common.Rot;
import org.jbox2d.common.Transform;
import org.jbox2d.common.Vec2;
import com.vivo.oriengine.render.opengl.GLRender;
import debugdraw.PhysicsDebugDraw;
import gfx.CameraTransform;
import gfx.RgbColor;
import entity.Body2;
import app.render.gl.GLScene;
import org.jbox2d.common.Settings;
import braviren.FastMath;
import engine.sprite.PeriodicSprite;
import engine.sprite.ShapeProxy;
import util.ColorMatrixHolder;
import app.trace.Trace2;

import java.lang.reflect.Method;

/**
 * Subclasses are told apart inside draw both by instanceof checks and by the shapeType ordinal.
 */
public abstract class BaseShape extends Body2 {
    /**
     * Both constructors set filled and selected to false, and both are final, so when color is
     * null draw always takes the setFromRgb fallback.
     */
    public final boolean filled;
    public final boolean selected;
    public final IEShape.ShapeType shapeType;
    public final IEShape.BodyType bodyType;
    /**
     * draw reads renderContext as its first step, so it must be set before drawing; the
     * no-argument constructor leaves it null.
     */
    public ShapeRasterizer renderContext;
    public EffectHolder effect;
    /**
     * Polygons use this as padding on their AABB, and round rects store their corner radius here.
     */
    public float radius;

    /**
     * Position and size come from Body2's no-argument constructor, and the shape defaults to a
     * dynamic polygon.
     */
    public BaseShape() {
        this.filled = false;
        this.selected = false;
        this.shapeType = IEShape.ShapeType.POLYGON;
        this.bodyType = IEShape.BodyType.DYNAMIC;
    }

    public BaseShape(float x, float y, float width, float height, IEShape.ShapeType type,
                     IEShape.BodyType bodyType,
                     ShapeRasterizer renderContext) {
        super(x, y, width, height);
        this.filled = false;
        this.selected = false;
        this.shapeType = type;
        this.bodyType = bodyType;
        this.renderContext = renderContext;
    }

    /**
     * Final and empty, so no subclass can add per-step work through this hook.
     */
    @Override
    public final void onPreStep() {
    }

    /**
     * Returns without drawing when the renderer is missing or start() refuses; once past that
     * check, a GLScene batch opened here is flushed at the end.
     */
    @Override
    public final void draw() {
        ShapeRasterizer rc = this.renderContext;
        ShapeRenderer r = rc.renderer;

        if (r == null) return;
        if (!r.start()) return;
        // Flags are read once, so every pass below sees the same snapshot.
        int drawFlags = rc.renderer.getFlags();
        // Only the builder that matches the current renderer is refreshed; the other keeps
        // whatever an earlier call stored.
        if (rc.renderer instanceof GLScene) {
            rc.meshBuilder = (GLScene) rc.renderer;
        } else if (rc.renderer instanceof PhysicsDebugDraw) {
            rc.pathBuilder = (PhysicsDebugDraw) rc.renderer;
        }
        // The GL batch needs automatic shape typing and is opened in line mode; flush2 at the end
        // of draw closes it.
        if (rc.meshBuilder != null) {
            if (!rc.meshBuilder.autoShapeType)
                throw new IllegalStateException("autoShapeType must be true to use this method.");
            rc.meshBuilder.begin2(GLRender.ShapeType.Line);
        }
        // The sprite pass needs both a ShapeProxy body and flag 0x100; the GL branch also casts
        // the body to PeriodicSprite.
        if (this instanceof ShapeProxy && (drawFlags & 0x100) != 0) {
            Trace2.beginSection("drawSprite");
            ShapeProxy s = (ShapeProxy) this;
            if (rc.renderer instanceof GLScene) {
                if (rc.renderer != null) {
                    rc.meshBuilder = (GLScene) rc.renderer;
                    PeriodicSprite ps = (PeriodicSprite) s;
                    com.vivo.oriengine.render.texture.Texture tr = ps.region.texture;
                    float[] vs = ps.getTransformedVertices();
                    Trace2.beginSection("batchDraw");
                    // Hands the texture and the sprite's already-transformed vertex array to the
                    // overlay batch.
                    rc.meshBuilder.overlay.draw(tr, vs);
                    Trace2.endSection();
                }
            } else if (rc.renderer instanceof PhysicsDebugDraw) {
                if (rc.renderer != null && rc.matrix != null) {
                    rc.pathBuilder = (PhysicsDebugDraw) rc.renderer;
                    if (rc.pathBuilder.canvas != null) {
                        // The matrix is rebuilt from identity on every call: the translate puts
                        // the bitmap's top-left at center minus half size, then rotate and scale
                        // both pivot on the center (s.x, s.y). Example: x 100 and width 40 give a
                        // left edge of 80 before rotation.
                        rc.matrix.reset();
                        rc.matrix.postTranslate(s.x - (s.width / 2), s.y - (s.height / 2));
                        rc.matrix.postRotate(s.rotation, s.x, s.y);
                        rc.matrix.postScale(s.scaleX, s.scaleY, s.x, s.y);
                        {
                            PhysicsDebugDraw debugDraw = rc.pathBuilder;
                            Bitmap bitmap = s.texture.data;
                            Matrix matrix = rc.matrix;
                            if (debugDraw.canvas != null) {
                                Trace2.beginSection("setColorMatrix");
                                // The reflective setter gets the shared ColorMatrix as its only
                                // argument and applies it to the shared filter.
                                Object[] args = new Object[1];
                                ColorMatrix colorMatrix = debugDraw.colorMatrix;
                                args[0] = colorMatrix;
                                RgbColor tint = s.color;
                                float red = tint.red;
                                float green = tint.green;
                                float blue = tint.blue;
                                float alpha = tint.alpha;
                                Method setter = ColorMatrixHolder.setColorMatrixMethod;
                                // Scale factors on the diagonal of the 4x5 color matrix
                                float[] values = debugDraw.matrixValues;
                                values[0] = red;
                                values[6] = green;
                                values[12] = blue;
                                values[18] = alpha;
                                colorMatrix.set(values);
                                ColorMatrixColorFilter filter = debugDraw.colorFilter;
                                // If the reflective call fails, the error is logged and the bitmap
                                // is still drawn with whatever matrix the filter already held.
                                try {
                                    setter.invoke(filter, args);
                                } catch (Exception ex) {
                                    LogUtils.logOriErrorWithException("ColorMatrixUtils", "setFilterMatrix error", ex);
                                }
                                Trace2.endSection();
                                Trace2.beginSection("setColorFilter");
                                Paint paint = debugDraw.paint;
                                paint.setColorFilter(filter);
                                Trace2.endSection();
                                Trace2.beginSection("drawBitmap");
                                debugDraw.canvas.drawBitmap(bitmap, matrix, paint);
                                Trace2.endSection();
                                // Restores the default filter so that later uses of the shared
                                // paint are not tinted.
                                paint.setColorFilter(ColorMatrixHolder.defaultColorFilter);
                            }
                        }
                    }
                }
            }
            Trace2.endSection();
        }
        // The center-of-mass pass reuses hasShape to know whether ts already holds this body's
        // transform.
        boolean hasShape = (drawFlags & 2) != 0;
        Transform ts = rc.transform;
        RgbColor cl = rc.defaultColor;
        if (hasShape) {
            Trace2.beginSection("drawShape");
            // Copies the body's transform into the shared scratch, so the branches below read it
            // without allocating.
            ts.set(this.getTransform());
            // Color precedence: an explicit color first, then fixed fallbacks, then a
            // per-body-type tint for shapes that are both filled and selected.
            if (this.color != null) {
                cl.copyFrom(this.color);
            } else if (this.filled == false) {
                RgbColor.setFromRgb(cl, 6970061);
            } else if (this.selected == false) {
                cl.set(0.5f, 0.5f, 0.5f);
            } else {
                if (this.bodyType == IEShape.BodyType.STATIC) {
                    cl.set(0.5f, 0.9f, 0.3f);
                } else if (this.bodyType == IEShape.BodyType.KINEMATIC) {
                    cl.set(0.5f, 0.5f, 0.9f);
                } else {
                    cl.set(0.9f, 0.7f, 0.7f);
                }
            }
            // Bit 0x80: draw outlines only, without fill
            boolean empty = false;
            if ((drawFlags & 0x80) != 0) {
                empty = true;
            }
            // The GL path hands every shape kind to the rasterizer; only the Canvas path draws by
            // hand below.
            if (rc.renderer instanceof GLScene) {
                rc.drawShape(this, ts, cl, empty);
            } else if (rc.renderer instanceof PhysicsDebugDraw) {
                PhysicsDebugDraw c = rc.pathBuilder;
                this.prepareDraw();
                BaseShape s = (BaseShape) this;
                // The switch keys on enum ordinals, so reordering IEShape.ShapeType changes which
                // branch runs. Ordinals 1 and 3 always throw, and any other ordinal draws nothing.
                switch (s.shapeType.ordinal()) {
                    case 1: {
                        StringHelper.failCast(s);
                        throw null;
                    }
                    case 3: {
                        StringHelper.failCast(s);
                        throw null;
                    }
                    case 2: {
                        PolygonShape2 polygon = (PolygonShape2) s;
                        int vc = polygon.vertexCount;
                        // Scratch storage is sized to the polygon maximum, so vertexCount must not
                        // exceed Settings.maxPolygonVertices.
                        Vec2[] vs = rc.stackB.getVecs(Settings.maxPolygonVertices);
                        // Maps each local vertex through ts into world space; only the first vc
                        // scratch entries are written.
                        for (int i = 0; i < vc; ++i) {
                            Transform.mulToOutUnsafe(ts, polygon.vertices[i], vs[i]);
                        }
                        if (empty) {
                            c.drawPolygon(vs, vc, cl);
                        } else {
                            // Filled case: the outline is drawn in the given color, then c.path is
                            // filled in the same color at alpha 0.4.
                            c.drawPolygon(vs, vc, cl);
                            int fc = PhysicsDebugDraw.packColor(cl, 0.4f);
                            Paint paint = c.paint;
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(fc);
                            c.canvas.drawPath(c.path, paint);
                        }
                        break;
                    }
                    case 0: {
                        CircleBodyDef f = (CircleBodyDef) s;
                        // The circle center is tmpVec mapped by ts, and axis is the rotation's
                        // (cos, sin) pair, used to draw a radius line that shows orientation.
                        Vec2 center = rc.center;
                        Transform.mulToOutUnsafe(ts, f.tmpVec, center);
                        float radius = f.radius;
                        Rot q = ts.q;
                        Vec2 axis = rc.axis;
                        axis.x = q.c;
                        axis.y = q.s;
                        if (s.userData != null && s.userData.equals(1234598372)) {
                            Vec2 offset = rc.offset;
                            offset.set(null);
                            throw null;
                        }
                        if (empty) {
                            Vec2 screenA = c.screenA;
                            c.worldToScreen(center, screenA);
                            Mat22 m = (Mat22) ((CameraTransform) c.camera.target).layout;
                            // The canvas is saved, moved to the screen center and scaled by the
                            // camera layout's diagonal, so the circle radius stays in world units;
                            // restore undoes all of it.
                            c.canvas.save();
                            c.canvas.translate(screenA.x, screenA.y);
                            c.canvas.scale(m.ex.x, m.ey.y);
                            Paint paint = c.paint;
                            paint.setColor(PhysicsDebugDraw.packColor(cl, 1f));
                            paint.setStyle(Paint.Style.STROKE);
                            c.canvas.drawCircle(0, 0, radius, paint);
                            // Converts the axis angle from radians to degrees and negates it. For
                            // axis (0, 1), atan2 gives pi/2, so the canvas turns by -90 before the
                            // radius line is drawn.
                            c.canvas.rotate((float) (-FastMath.fastAtan2(axis.y, axis.x) * 180 / 3.141592653589793));
                            c.canvas.drawLine(0, 0, radius, 0, paint);
                            c.canvas.restore();
                        } else {
                            // Filled circle: a fill at alpha 0.4, then a full-alpha outline and
                            // radius line over it.
                            int fc = PhysicsDebugDraw.packColor(cl, 0.4f);
                            int lc = PhysicsDebugDraw.packColor(cl, 1f);
                            Vec2 screenA = c.screenA;
                            c.worldToScreen(center, screenA);
                            Mat22 m = (Mat22) ((CameraTransform) c.camera.target).layout;
                            c.canvas.save();
                            c.canvas.translate(screenA.x, screenA.y);
                            c.canvas.scale(m.ex.x, m.ey.y);
                            Paint paint = c.paint;
                            paint.setColor(fc);
                            paint.setStyle(Paint.Style.FILL);
                            c.canvas.drawCircle(0, 0, radius, paint);
                            paint.setColor(lc);
                            paint.setStyle(Paint.Style.STROKE);
                            c.canvas.drawCircle(0, 0, radius, paint);
                            c.canvas.rotate((float) (-FastMath.fastAtan2(axis.y, axis.x) * 180 / 3.141592653589793));
                            c.canvas.drawLine(0, 0, radius, 0, paint);
                            c.canvas.restore();
                        }
                        break;
                    }
                }
            }
            Trace2.endSection();
        }
        if ((drawFlags & 0x10) != 0) {
            Trace2.beginSection("drawPair");
            Vec2 p1 = rc.vertexA;
            Vec2 p2 = rc.vertexB;
            cl.set(0.3f, 0.9f, 0.9f);
            EffectHolder effectHolder = this.getEffect();
            // p1 and p2 are each the midpoint of the holder's two Vec2s, and the line between them
            // is drawn in cyan.
            p1.x = (((Vec2) effectHolder.effect).x + ((Vec2) effectHolder.holder).x) * 0.5f;
            p1.y = (((Vec2) effectHolder.effect).y + ((Vec2) effectHolder.holder).y) * 0.5f;
            EffectHolder effectHolder2 = this.getEffect();
            p2.x = (((Vec2) effectHolder2.effect).x + ((Vec2) effectHolder2.holder).x) * 0.5f;
            p2.y = (((Vec2) effectHolder2.effect).y + ((Vec2) effectHolder2.holder).y) * 0.5f;
            r.drawLine(p1, p2, cl);
            Trace2.endSection();
        }
        if ((drawFlags & 8) != 0) {
            Trace2.beginSection("drawAABB");
            cl.set(0.9f, 0.3f, 0.9f);
            EffectHolder effect = this.getEffect();
            if (effect != null) {
                // Corners run min, (max.x, min.y), max, (min.x, max.y); with min (0, 0) and max
                // (2, 1) that gives (0,0), (2,0), (2,1), (0,1).
                Vec2[] v = rc.stackA.getVecs(4);
                v[0].x = ((Vec2) effect.effect).x;
                v[0].y = ((Vec2) effect.effect).y;
                v[1].x = ((Vec2) effect.holder).x;
                v[1].y = ((Vec2) effect.effect).y;
                v[2].x = ((Vec2) effect.holder).x;
                v[2].y = ((Vec2) effect.holder).y;
                v[3].x = ((Vec2) effect.effect).x;
                v[3].y = ((Vec2) effect.holder).y;
                rc.renderer.drawPolygon(v, 4, cl);
            }
            Trace2.endSection();
        }
        if ((drawFlags & 0x20) != 0) {
            Trace2.beginSection("drawCenterOfMass");
            // ts is only current if the shape pass ran, so it is refreshed here otherwise, before
            // it is passed to the renderer.
            if (!hasShape) {
                ts.set(this.getTransform());
            }
            r.setTransform(ts);
            Trace2.endSection();
        }
        if (rc.meshBuilder != null) {
            // Closes the batch that begin2 opened at the start of draw.
            rc.meshBuilder.flush2();
        }
    }

    /**
     * Creates the holder once and then keeps returning the same instance, so computeAabb results
     * and draw's reads share it.
     */
    public final EffectHolder getEffect() {
        if (effect == null) {
            effect = new EffectHolder(3);
        }
        return effect;
    }

    /**
     * Writes this shape's bounds under xf into aabb.effect (min) and aabb.holder (max).
     */
    public abstract void computeAabb(EffectHolder aabb, Transform xf);

}
