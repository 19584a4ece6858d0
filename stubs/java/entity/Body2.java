// Stand-in for the 2D engine's scene-graph entity (the maker's engine, outside this project): a
// node with position, size, rotation, scale, colour and children, updated each engine step and
// drawn each frame. Only the members the project's scene code calls.
package entity;

import com.vivo.oriengine.handler.UpdateHandlerList;
import com.vivo.oriengine.utils.list.SmartList;

import org.jbox2d.common.Transform;

import gfx.RgbColor;

public class Body2<T> implements Cloneable {
    /** Scratch buffer for the touch point handed to a touch handler. */
    public static final float[] touchBuffer = new float[2];

    /** Receives touches that fall inside an entity. */
    public interface TouchHandler {
        void dispatchTouch(float[] point);
    }

    public float x;
    public float y;
    public float width;
    public float height;
    /** Degrees. */
    public float rotation;
    /** Degrees; the physics body takes its start angle from it. */
    public float angle;
    public float stretchX = 1.0F;
    public float stretchY = 1.0F;
    public float originX;
    public float originY;
    public float originRatioX = 0.5F;
    public float originRatioY = 0.5F;
    public float centerX;
    public float centerY;
    public float centerRatioX = 0.5F;
    public float centerRatioY = 0.5F;
    public float tailX;
    public float tailY;
    public float tailRatioX = 1.0F;
    public float tailRatioY = 1.0F;
    public boolean boundsDirty = true;
    public boolean originDirty = true;
    public boolean visible = true;
    public final RgbColor color = new RgbColor(1.0F, 1.0F, 1.0F, 1.0F);
    public final RgbColor tint = new RgbColor(1.0F, 1.0F, 1.0F, 1.0F);
    public Object userData;
    /** The physics body moving this entity, if any. */
    public Object body;
    public Body2 owner;
    public T parent;
    public Object scene;
    public long spawnTime;
    public UpdateHandlerList updateHandlers;
    public TouchHandler touchHandler;
    public final SmartList<Body2> children = new SmartList<>(4);
    private final Transform transform = new Transform();

    public Body2() {
    }

    public Body2(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.originX = originRatioX * width;
        this.originY = originRatioY * height;
        this.centerX = centerRatioX * width;
        this.centerY = centerRatioY * height;
        this.tailX = tailRatioX * width;
        this.tailY = tailRatioY * height;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        boundsDirty = true;
    }

    public void setX(float x) {
        this.x = x;
        boundsDirty = true;
    }

    public void setY(float y) {
        this.y = y;
        boundsDirty = true;
    }

    public void setWidth(float width) {
        this.width = width;
        boundsDirty = true;
    }

    public void setHeight(float height) {
        this.height = height;
        boundsDirty = true;
    }

    public void setRotation(float degrees) {
        this.rotation = degrees;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getAngle() {
        return angle;
    }

    public void setScale(float scale) {
        setScaleXY(scale, scale);
    }

    public void setScaleX(float scaleX) {
        this.stretchX = scaleX;
    }

    public void setScaleXY(float scaleX, float scaleY) {
        this.stretchX = scaleX;
        this.stretchY = scaleY;
    }

    public void setColor(RgbColor color) {
        this.color.copyFrom(color);
    }

    public void setAlpha(float alpha) {
        this.color.alpha = alpha;
    }

    public void setOpacity(float opacity) {
        setAlpha(opacity);
    }

    /** Position in pixels and rotation in radians. */
    public Transform getTransform() {
        transform.set(new org.jbox2d.common.Vec2(x, y), (float) Math.toRadians(rotation));
        return transform;
    }

    public void setParent(T parent) {
        this.parent = parent;
    }

    public void bindScene(Object scene) {
        this.scene = scene;
    }

    /** Hook run when a child is attached. */
    public void onAttach(Body2 child) {
    }

    public void attach(Body2 child) {
        children.add(child);
        child.owner = this;
        onAttach(child);
    }

    public boolean detach(Body2 child) {
        boolean removed = children.remove(child);
        if (removed) {
            child.owner = null;
            child.bindScene(null);
        }
        return removed;
    }

    public void clear() {
        for (int i = children.size() - 1; i >= 0; i--) {
            detach(children.get(i));
        }
    }

    /** Hook run before this entity's own update. */
    public void onPreStep() {
    }

    /** One engine step: update handlers, then the children. */
    public void update(float seconds) {
        onPreStep();
        if (updateHandlers != null) {
            updateHandlers.onUpdate(seconds);
        }
        for (int i = 0; i < children.size(); i++) {
            children.get(i).update(seconds);
        }
    }

    public void step(float seconds) {
        update(seconds);
    }

    /** This entity's own drawing; the default draws nothing. */
    public void update() {
    }

    public void prepareDraw() {
    }

    public void draw() {
        update();
        for (int i = 0; i < children.size(); i++) {
            children.get(i).onDraw();
        }
    }

    public void onDraw() {
        if (visible) {
            prepareDraw();
            draw();
        }
    }

    public boolean containsPoint(float px, float py) {
        float left = x - originX;
        float top = y - originY;
        return px >= left && px <= left + width && py >= top && py <= top + height;
    }

    public TouchHandler getTouchHandler() {
        return touchHandler;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
