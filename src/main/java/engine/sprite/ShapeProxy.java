/*
 * Base for sprites that stand in for a physics shape. The constructor sizes the base shape by a
 * body scale, requires a texture and builds a box PolygonShape2 at the same position, which it
 * keeps as proxied. copyState copies bounds, origin, rotation, stretch, color, proxied and shape
 * type from another instance, mostly through overridable setters, so subclass overrides run during
 * the copy. setBounds recomputes the origin, center and tail offsets from their ratios whenever
 * the size changes.
 */
package engine.sprite;

import app.render.shape.ShapeRasterizer;
import app.render.shape2.BaseShape;
import app.render.shape2.PolygonShape2;
import com.torviria.widget.teltano.effect.EffectHolder;
import com.vivo.oriengine.entity.shapes.IEShape;
import org.jbox2d.common.Transform;
import com.vivo.oriengine.render.texture.Texture;

public abstract class ShapeProxy extends BaseShape
{

    public IEShape.ShapeType shapeType2;

    /**
     * copyState shares this reference between instances rather than building a new shape.
     */
    public BaseShape proxied;

    public Texture texture;

    public float scaleX;

    public float scaleY;


    public ShapeProxy(float x, float y, float width, float height,
            float shapeBodyScale, Texture texture, ShapeRasterizer renderContext)
    {
        // The size is multiplied by shapeBodyScale before the base sees it, e.g. 32 by 32 with
        // scale 2 becomes 64 by 64.
        super(x, y, width * shapeBodyScale, height * shapeBodyScale,
            IEShape.ShapeType.POLYGON, IEShape.BodyType.DYNAMIC, renderContext);
        shapeType2 = IEShape.ShapeType.POLYGON;
        this.scaleX = 1.0F;
        this.scaleY = 1.0F;

        // The null check comes after the super call, so the base shape is already built when the
        // exception is thrown.
        if (texture == null)
        {
            throw new IllegalArgumentException("texture cannot be null");
        }
        super.setPosition(x, y);
        this.texture = texture;
        this.shapeType2 = IEShape.ShapeType.POLYGON;
        PolygonShape2 poly = new PolygonShape2(this.x, this.y, 0.0F, 0.0F, IEShape.BodyType.DYNAMIC, this.renderContext);
        // Half extents come from the scaled size; with scaleX and scaleY at 1 here, a width of 64
        // gives a half width of 32.
        poly.setAsBox(this.width / 2.0F * this.scaleX, this.height / 2.0F * this.scaleY);
        this.proxied = poly;
    }

    @Override
    public final void computeAabb(EffectHolder atheneEffect, Transform transform)
    {
    }

    public final void copyState(ShapeProxy sprite)
    {
        if (sprite == null)
        {
            throw new IllegalArgumentException("sprite cannot be null.");
        }
        setBounds(sprite.x, sprite.y, sprite.width, sprite.height);
        setOrigin(sprite.originX, sprite.originY);
        // Rotation is assigned directly, bypassing setRotation, so subclass overrides of
        // setRotation do not run during the copy.
        rotation = sprite.rotation;
        setScaleXY(sprite.stretchX, sprite.stretchY);
        setColor(sprite.color);
        proxied = sprite.proxied;
        shapeType2 = sprite.shapeType2;
    }

    public void setBounds(float x, float y, float width, float height)
    {
        setX(x);
        setY(y);
        this.width = width;
        this.height = height;
        // The anchors follow the new size through their ratios, so any origin set earlier by
        // setOrigin is replaced.
        originX = originRatioX * width;
        centerX = centerRatioX * width;
        tailX = tailRatioX * width;
        originY = originRatioY * height;
        centerY = centerRatioY * height;
        tailY = tailRatioY * height;
    }

    public void setOrigin(float x, float y)
    {
        originX = x;
        originY = y;
        boundsDirty = true;
        originDirty = true;
    }

    @Override
    public void setScale(float scaleXY)
    {
        // Calls the base setScaleXY directly, so a subclass override of setScaleXY is not reached
        // from here.
        super.setScaleXY(scaleXY, scaleXY);
    }


    public ShapeProxy()
    {
        super();
    }
}
