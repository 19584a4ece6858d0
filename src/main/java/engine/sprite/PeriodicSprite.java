/*
 * Keeps a textured quad's 20-float vertex array in step with its position, size, origin, rotation,
 * stretch and color. Each of the four corners takes five floats (x, y, packed color, u, v), in the
 * order (x1,y1), (x1,y2), (x2,y2), (x2,y1) of the local box. When dirty is false and the quad is
 * neither rotated nor stretched, the position setters rewrite the corner slots at once. Otherwise
 * they set dirty, and getTransformedVertices rebuilds every position on its next call. Readers
 * should go through getTransformedVertices, because while dirty is set the array holds stale
 * positions.
 */
package engine.sprite;

import app.render.shape.ShapeRasterizer;
import com.vivo.oriengine.entity.shapes.IEShape;
import com.vivo.oriengine.render.texture.Texture;
import com.vivo.oriengine.render.texture.TextureRegion;
import gfx.RgbColor;
import braviren.FastMath;
import braviren.SineTable;

import java.util.Random;

public final class PeriodicSprite extends ShapeProxy
{

    /**
     * True when the corner positions in vertices may be stale; getTransformedVertices clears it
     * after rebuilding them.
     */
    public boolean dirty;

    /**
     * Four corners of five floats each: x, y, packed color, u, v; corner k starts at index 5k.
     */
    public final float[] vertices;

    /**
     * Set only by the texture constructor and copyFrom, and stays null after the
     * renderContext-only constructor, so copyFrom needs a source whose region is set.
     */
    public TextureRegion region;


    /**
     * Builds a sprite with unit scale and no region; clone uses it and then lets copyFrom fill in
     * the state.
     */
    public PeriodicSprite(ShapeRasterizer renderContext)
    {
        super();
        shapeType2 = IEShape.ShapeType.POLYGON;
        scaleX = 1.0F;
        scaleY = 1.0F;
        this.renderContext = renderContext;
        vertices = new float[20];
        dirty = true;
    }


    /**
     * Sizes the quad to width and height times scaleX, centers the origin and writes full-texture
     * UVs and the packed color into the vertex array.
     */
    public PeriodicSprite(float x, float y, float width, float height, 
            float scaleX, Texture texture, ShapeRasterizer renderContext)
    {
        super(x, y, width, height, scaleX, texture, renderContext);
        vertices = new float[20];
        dirty = true;
        float originalWidth = width * scaleX;
        float originalHeight = height * scaleX;
        if (!(this.texture instanceof Texture))
        {
            return;
        } else
        {
            // The region spans the texture from 0,0 to width by height and is owned by this
            // sprite.
            TextureRegion region = new TextureRegion();
            region.texture = texture;
            region.setRegion(0.0F, 0.0F, width, height);
            region.owner = this;
            this.region = region;
            float regionRight = region.u;
            float regionTop = region.v;
            float regionLeft = region.u2;
            float regionBottom = region.v2;
            region.setUV(regionRight, regionTop, regionLeft, regionBottom);
            // Corner UVs follow the corner order: (u, v), (u, v2), (u2, v2), (u2, v).
            vertices[3] = regionRight;
            vertices[4] = regionTop;
            vertices[8] = regionRight;
            vertices[9] = regionBottom;
            vertices[13] = regionLeft;
            vertices[14] = regionBottom;
            vertices[18] = regionLeft;
            vertices[19] = regionTop;
            updateColor();
            // Math.abs keeps the size positive for a negative scaleX, while the origin below keeps
            // its sign; e.g. width 10 and scaleX -2 give size 20 and origin -10.
            setSize(Math.abs(originalWidth), Math.abs(originalHeight));
            // setOrigin sets dirty, so the first getTransformedVertices computes all positions.
            setOrigin(originalWidth / 2.0F, originalHeight / 2.0F);
            return;
        }
    }

    @Override
    public final void setBounds(float x, float y, float width, float height)
    {
        // super.setBounds calls setX and setY before it stores the new width and height, so the
        // corners those overrides write can use the old size; rewriting every corner below repairs
        // them from the new size.
        super.setBounds(x, y, width, height);
        if (dirty)
        {
            return;
        }
        // A rotated or stretched quad cannot be patched with plain offsets, so the rebuild is left
        // to getTransformedVertices.
        if (rotation != 0.0F || stretchX != 1.0F || stretchY != 1.0F)
        {
            dirty = true;
            return;
        }
        // Corners are written from x, y, width, height and the origin offset, and dirty stays
        // false.
        writeUnrotatedCorners();
    }

    /**
     * Writes the corners of the unrotated, unstretched quad from the position, size and origin,
     * as getTransformedVertices does without rotation or stretch.
     */
    private void writeUnrotatedCorners()
    {
        // e.g. x 100, originX 16 and width 32 give x1 84 and x2 116.
        float x1 = x - originX;
        float y1 = y - originY;
        float x2 = x1 + width;
        float y2 = y1 + height;
        vertices[0] = x1;
        vertices[1] = y1;
        vertices[5] = x1;
        vertices[6] = y2;
        vertices[10] = x2;
        vertices[11] = y2;
        vertices[15] = x2;
        vertices[16] = y1;
    }

    @Override
    public final void setOrigin(float originX, float originY)
    {
        // Any origin change moves every corner, so all of them have to be rebuilt.
        super.setOrigin(originX, originY);
        dirty = true;
    }

    /**
     * Rebuilds the corner positions only when dirty and otherwise returns the array as the setters
     * left it; color and UV slots are never written here.
     */
    public final float[] getTransformedVertices()
    {
        if (dirty)
        {
            dirty = false;

            // Calculate boundaries
            float left = -originX;
            float bottom = -originY;
            // The box is relative to the origin, e.g. originX 16 and width 32 give left -16 and
            // right 16.
            float right = left + width;
            float top = bottom + height;

            // Get current position
            float x = this.x;
            float y = this.y;

            // Apply scaling if needed
            if (stretchX != 1.0F || stretchY != 1.0F)
            {
                // The stretch scales around the origin, because the box edges are measured from
                // it.
                left *= stretchX;
                bottom *= stretchY;
                right *= stretchX;
                top *= stretchY;
            }

            // Apply rotation if needed
            if (rotation != 0.0F)
            {
                Random random = FastMath.random;
                float[] sineValues = SineTable.sineValues;
                // 16384-entry table indexed by degrees * (16384 / 360)
                float cosRot = sineValues[(int) ((rotation + 90.0F) * 45.511112F) & 0x3fff];
                // Adding 90 degrees reads the cosine from the same sine table, and the 0x3fff mask
                // wraps any index, negative ones included, into the table; e.g. 90 degrees gives
                // sine index 4096 and cosine index 8192.
                float sinRot = sineValues[(int) (rotation * 45.511112F) & 0x3fff];
                float leftCos = left * cosRot;
                float leftSin = left * sinRot;
                float topCos = cosRot * top;
                float topSin = top * sinRot;

                // Position 0: (x1,y1) transformed
                float x1 = leftCos - bottom * sinRot + x;
                float y1 = bottom * cosRot + leftSin + y;
                vertices[0] = x1;
                vertices[1] = y1;

                // Position 1: (x1,y2) transformed
                float x2 = leftCos - topSin + x;
                float y2 = leftSin + topCos + y;
                vertices[5] = x2;
                vertices[6] = y2;

                // Position 2: (x2,y2) transformed
                float x3 = right * cosRot - topSin + x;
                float y3 = topCos + right * sinRot + y;
                vertices[10] = x3;
                vertices[11] = y3;

                // Position 3: derived from previous values
                vertices[15] = x3 - x2 + x1;
                vertices[16] = y3 - (y2 - y1);
            } else
            {
                float x1 = left + x;
                float y1 = bottom + y;
                float x2 = right + x;
                float y2 = top + y;
                
                // Simplified coordinates without rotation
                vertices[0] = x1;
                vertices[1] = y1;
                
                vertices[5] = x1;
                vertices[6] = y2;
                
                vertices[10] = x2;
                vertices[11] = y2;
                
                vertices[15] = x2;
                vertices[16] = y1;
            }
        }
        return vertices;
    }

    public final void copyFrom(PeriodicSprite other)
    {
        // copyState goes through the setters, which set dirty and repack the color. The array copy
        // then replaces all 20 floats with the source's, and dirty is taken from the source last
        // so that the flag matches the copied positions.
        copyState(other);
        System.arraycopy(other.vertices, 0, vertices, 0, 20);
        TextureRegion region1 = other.region;
        // Gets its own TextureRegion on the same texture, owned by this sprite, and the source's
        // UVs and size replace the values that setRegion wrote.
        TextureRegion region = new TextureRegion();
        Texture texture = region1.texture;
        int width = region1.regionWidth;
        int height = region1.regionHeight;
        region.texture = texture;
        region.setRegion(0.0F, 0.0F, width, height);
        this.region = region;
        region.owner = this;
        region1 = other.region;
        region.u = region1.u;
        region.v = region1.v;
        region.u2 = region1.u2;
        region.v2 = region1.v2;
        region.regionWidth = region1.regionWidth;
        region.regionHeight = region1.regionHeight;
        dirty = other.dirty;
    }

    public final void updateColor()
    {
        // If setIfChanged returns true, tint is reset to opaque white and clamped; updateZ repacks
        // the color into each corner either way.
        if (color.setIfChanged(1.0F, 1.0F, 1.0F, 1.0F))
        {
            tint.red = 1.0F;
            tint.green = 1.0F;
            tint.blue = 1.0F;
            tint.alpha = 1.0F;
            tint.clamp();
        }
        updateZ();
    }

    public final void setSize(float width, float height)
    {

        // Unlike setBounds, this leaves the position alone and does not call super. The anchors
        // are recomputed from their ratios, e.g. originRatioX 0.5 and width 40 give originX 20.
        this.width = width;
        this.height = height;

        // update anchor point offsets
        this.originX = (this.originRatioX * width);
        this.centerX = (this.centerRatioX * width);
        this.tailX = (this.tailRatioX * width);
        this.originY = (this.originRatioY * height);
        this.centerY = (this.centerRatioY * height);
        this.tailY = (this.tailRatioY * height);

        if (dirty)
        {
            return;
        }
        if (rotation != 0.0F || stretchX != 1.0F || stretchY != 1.0F)
        {
            dirty = true;
            return;
        }
        writeUnrotatedCorners();
    }

    public final void updateZ()
    {
        // Slot 2 of each corner (indices 2, 7, 12, 17) holds the packed color; positions and UVs
        // are left untouched.
        float packedColor = this.color.toFloatBits();
        this.vertices[2] = packedColor;
        this.vertices[7] = packedColor;
        this.vertices[12] = packedColor;
        this.vertices[17] = packedColor;

    }

    @Override
    public final Object clone()
    {
        // Uses the renderContext-only constructor, so the copy gets its region, vertices and dirty
        // flag from copyFrom.
        PeriodicSprite cloned = new PeriodicSprite(renderContext);
        cloned.copyFrom(this);
        return cloned;
    }

    @Override
    public final void setPosition(float x, float y)
    {
        super.setPosition(x, y);
        if (dirty)
        {
            return;
        }
        if (rotation != 0.0F || stretchX != 1.0F || stretchY != 1.0F)
        {
            dirty = true;
            return;
        }
        writeUnrotatedCorners();
    }

    @Override
    public final void setX(float x)
    {
        // Only the four x slots change, each taken from the argument minus originX; the y slots
        // stay valid because y did not move.
        super.setX(x);
        if (dirty)
        {
            return;
        }
        if (rotation != 0.0F || stretchX != 1.0F || stretchY != 1.0F)
        {
            dirty = true;
            return;
        } else
        {
            float x1 = x - originX;
            float x2 = x1 + width;
            vertices[0] = x1;
            vertices[5] = x1;
            vertices[10] = x2;
            vertices[15] = x2;
            return;
        }
    }

    @Override
    public final void setY(float y)
    {
        super.setY(y);
        if (dirty)
        {
            return;
        }
        if (rotation != 0.0F || stretchX != 1.0F || stretchY != 1.0F)
        {
            dirty = true;
            return;
        }
        // Only the four y slots change; the x slots stay as they were.
        float y1 = y - originY;
        float y2 = y1 + height;
        vertices[1] = y1;
        vertices[6] = y2;
        vertices[11] = y2;
        vertices[16] = y1;
    }

    @Override
    public final void setRotation(float degrees)
    {
        // Rotation changes every position, so the array is rebuilt on the next read, and the color
        // is repacked as well.
        super.setRotation(degrees);
        dirty = true;
        updateZ();
    }

    @Override
    public final void setColor(RgbColor tint)
    {
        // The new color reaches the vertex array only through updateZ.
        super.setColor(tint);
        updateZ();
    }

    @Override
    public final void setScaleX(float scaleX)
    {
        // Marks dirty so that the positions are rebuilt with the new scale on the next read.
        super.setScaleX(scaleX);
        dirty = true;
    }

    @Override
    public final void setScale(float scaleXY)
    {
        // Marks dirty for the same reason as setScaleX.
        super.setScale(scaleXY);
        dirty = true;
    }

    @Override
    public final void setScaleXY(float scaleX, float scaleY)
    {
        // Marks dirty after both axes change.
        super.setScaleXY(scaleX, scaleY);
        dirty = true;
    }

}
