/*
 * Collects textured quads of 20 floats each into one client-side array and draws them as indexed
 * triangles with a built-in shader. Calls must go begin, any number of draw, then end; draw and
 * end throw outside that bracket, and begin throws inside it. A texture change, a full array or
 * end triggers flush, which uploads the filled part, binds the last texture, sets blending and
 * issues one draw call. The constructor sets up a perspective camera aimed at the center of a
 * width by height area. applyMatrices multiplies its projection by transform whenever
 * matricesDirty is set.
 */
package engine.sprite;

import android.opengl.GLES20;

import com.vivo.oriengine.render.common.Mat44;
import org.jbox2d.common.Vec3;
import com.vivo.oriengine.render.opengl.glutils.Mesh;
import com.vivo.oriengine.render.texture.Texture;

import app.logger.LogUtils;
import app.render.IndexedMesh;
import app.render.gl.SpringState;
import gfx.RgbColor;
import gl.vertex.VertexAttribute;
import gl.vertex.VertexAttributes;
import glbuffer.IndexBuffer;
import glbuffer.MeshAttributes;

import java.util.Arrays;

public final class SpriteBatch
{

    public final boolean valid;

    public final SpringState shader;

    public final IndexedMesh mesh;

    public final float vertices[];

    public final Mat44 combinedMatrix = new Mat44();

    public final Mat44 projection = new Mat44();

    public final Mat44 transform = new Mat44();

    public final Mat44 tempMatrix = new Mat44();

    /**
     * Largest quad count seen in a single flush.
     */
    public int maxSpritesInBatch;

    /**
     * Number of floats filled in vertices; each flush resets it to 0.
     */
    public int bufferIndex;

    /**
     * Texture of the queued quads; it is null after end, so the next draw always counts as a
     * texture change.
     */
    public Texture lastTexture;

    public boolean drawing;

    /**
     * A value of -1 makes flush leave the current blend function unchanged.
     */
    public int blendSrcColor;

    public int blendDstColor;

    public int blendSrcAlpha;

    public int blendDstAlpha;

    public float alpha;

    /**
     * When true, the next applyMatrices recomputes combinedMatrix from projection and transform.
     */
    public boolean matricesDirty;

    /**
     * Floats per quad: four corners of five floats each.
     */
    private static final int SPRITE_SIZE = 20;


    public SpriteBatch(float width, float height, int arbitrary)
    {
        Mat44 viewMatrix = new Mat44();
        new RgbColor(1.0F, 1.0F, 1.0F, 1.0F);
        matricesDirty = false;
        alpha = 1.0F;
        blendSrcColor = GLES20.GL_ONE;
        blendDstColor = GLES20.GL_ONE_MINUS_SRC_ALPHA;
        blendSrcAlpha = GLES20.GL_ONE;
        blendDstAlpha = GLES20.GL_ONE_MINUS_SRC_ALPHA;
        drawing = false;
        lastTexture = null;
        bufferIndex = 0;
        maxSpritesInBatch = 0;

        VertexAttributes attributes = new VertexAttributes(
                new VertexAttribute[]
                            {
                                new VertexAttribute(1, 2, "a_position"),
                                new VertexAttribute(4, 4, "a_color"),
                                new VertexAttribute(16, 2, "a_texCoord0")
                            });
        // Room for 1000 quads: 4000 vertices and 6000 indices, matching the 20000-float array and
        // the index table below.
        mesh = new IndexedMesh(Mesh.VertexDataType.VertexArray, 4000, 6000, attributes);
        float fov = 45F;
        float fovValue = (float) (fov * Math.PI / 180.0);
        // Camera distance at which a 45 degree vertical field of view spans exactly the height,
        // height / (2 tan 22.5 degrees); e.g. a height of 1000 gives about 1207.
        float cameraFrustumHeight = (float) (1.0 / (Math.tan(fovValue * 0.5F) * 2.0)) * height;
        Vec3 cameraPosition = new Vec3(width * 0.5F, height * 0.5F, cameraFrustumHeight);
        Vec3 lookAtPosition = new Vec3(width * 0.5F, height * 0.5F, 0.0F);
        // Up points along negative y, so larger y values appear lower on screen.
        Vec3 up = new Vec3(0.0F, -1.0F, 0.0F);
        float ratio = width / height;
        tempMatrix.setToProjection(cameraFrustumHeight + height, -ratio);
        viewMatrix.setToLookAt(cameraPosition.x, cameraPosition.y, cameraPosition.z, lookAtPosition.x, lookAtPosition.y, lookAtPosition.z, up.x, up.y, up.z);
        projection.set(tempMatrix);
        // projection is combined with the view here; matricesDirty makes the first begin fold in
        // transform as well.
        Mat44.mul(projection.val, viewMatrix.val);
        matricesDirty = true;

        vertices = new float[20000];
        short arrays[] = new short[6000];
        // two triangles per quad: (0, 1, 2) and (2, 3, 0)
        for (int jCorners = 0, s = 0; jCorners < arrays.length; jCorners += 6, s += 4)
        {
            // s is the first of each quad's four vertices; the largest index, 3999, still fits in
            // a short.
            arrays[jCorners] = (short) s;
            arrays[jCorners + 1] = (short) (s + 1);
            arrays[jCorners + 2] = (short) (s + 2);
            arrays[jCorners + 3] = (short) (s + 2);
            arrays[jCorners + 4] = (short) (s + 3);
            arrays[jCorners + 5] = (short) (s);
        }
        IndexedMesh batchMesh = mesh;
        batchMesh.getClass();
        ((IndexBuffer) batchMesh.dataStore).updateIndices(arrays, arrays.length);

        // The vertex shader scales the color alpha by 255/254 and passes the UVs through; the
        // fragment shader multiplies the vertex color, the texture sample and u_alpha.
        SpringState spriteShader = new SpringState(
                "attribute vec4 a_position;\nattribute vec4 a_color;\nattribute vec2 a_texCoord0;\nuniform mat4 u_projTrans;\nvarying vec4 v_color;\nvarying vec2 v_texCoords;\n\nvoid main()\n{\n   v_color = a_color;\n   v_color.a = v_color.a * (255.0/254.0);\n   v_texCoords = a_texCoord0;\n   gl_Position =  u_projTrans * a_position;\n}\n",
                "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP \n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nuniform float u_alpha;\nvoid main()\n{\n  gl_FragColor = v_color * texture2D(u_texture, v_texCoords) * u_alpha;\n}");
        if (!spriteShader.compiled)
        {
            StringBuilder error = new StringBuilder("Error compiling shader: ");
            if (spriteShader.compiled)
            {
                spriteShader.infoLog = GLES20.glGetProgramInfoLog(spriteShader.programHandle);
            }
            error.append(spriteShader.infoLog);
            // A failed compile throws with the shader's info log.
            throw new IllegalArgumentException(error.toString());
        } else
        {
            this.shader = spriteShader;
            this.valid = true;
            return;
        }
    }

    public final void begin()
    {
        if (drawing)
        {
            throw new IllegalStateException("SpriteBatch.end must be called before begin.");
        }
        // Depth writes stay off while the batch draws; end turns them back on.
        GLES20.glDepthMask(false);
        GLES20.glUseProgram(shader.programHandle);
        applyMatrices();
        drawing = true;
    }

    public void draw(Texture texture, float[] vert)
    {
        if (!drawing)
        {
            throw new IllegalStateException("SpriteBatch.begin must be called before draw.");
        }
        // vert must hold at least 20 floats in the five-per-corner layout.
        float vertices[] = this.vertices;
        int vertexCount = vertices.length;
        int avaliableVertex;
        int remainingVertexCount;
        // A different texture, compared by reference, flushes the queued quads first, since each
        // draw call binds one texture.
        if (texture != lastTexture)
        {
            flush();
            lastTexture = texture;
            texture.data.getClass();
            texture.data.getClass();
            avaliableVertex = vertexCount;
        } else
        {
            // With the same texture, the array is flushed only when it is completely full.
            avaliableVertex = vertexCount - bufferIndex;
            if (avaliableVertex == 0)
            {
                flush();
                avaliableVertex = vertexCount;
            }
        }
        // Copies up to one quad now. If less room is left, the loop below copies the rest after a
        // flush; e.g. with 10 free floats, 10 go in now and the other 10 go into the emptied
        // array.
        if (avaliableVertex > SPRITE_SIZE)
        {
            remainingVertexCount = SPRITE_SIZE;
        } else
        {
            remainingVertexCount = avaliableVertex;
        }
        System.arraycopy(vert, 0, vertices, bufferIndex, remainingVertexCount);
        bufferIndex += remainingVertexCount;
        int i = SPRITE_SIZE - remainingVertexCount;
        int j = 0;
        while (i > 0)
        {
            j += remainingVertexCount;
            flush();
            avaliableVertex = vertexCount;
            if (i < vertexCount)
            {
                avaliableVertex = i;
            }
            System.arraycopy(vert, j, vertices, 0, avaliableVertex);
            bufferIndex += avaliableVertex;
            i -= avaliableVertex;
            remainingVertexCount = avaliableVertex;
        }
    }

    public void end()
    {
        if (!drawing)
        {
            throw new IllegalStateException("SpriteBatch.begin must be called before end.");
        }
        // Draws whatever is still queued.
        if (bufferIndex > 0)
        {
            flush();
        }
        // Clearing lastTexture makes the first draw after the next begin flush and rebind.
        lastTexture = null;
        drawing = false;
        GLES20.glDepthMask(true);
        // flush enabled blending, and end turns it off again.
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void flush()
    {
        if (bufferIndex == 0)
        {
            return;
        }
        // e.g. 200 queued floats give 10 quads and 60 indices.
        int spritesInBatch = bufferIndex / SPRITE_SIZE;
        if (spritesInBatch > maxSpritesInBatch)
        {
            maxSpritesInBatch = spritesInBatch;
        }
        int indicesCount = spritesInBatch * 6;
        Texture texture = lastTexture;
        GLES20.glBindTexture(texture.glTarget, texture.glHandle);

        int vertexCount = bufferIndex;
        IndexedMesh mesh = this.mesh;
        ((MeshAttributes) mesh.indexData).updateVertices(vertices, vertexCount);
        IndexBuffer indices = (IndexBuffer) mesh.dataStore;
        indices.getBuffer().position(0);
        indices.getBuffer().limit(indicesCount);

        GLES20.glEnable(GLES20.GL_BLEND);
        // A value of -1 keeps whatever blend function is already set.
        if (blendSrcColor != -1)
        {
            GLES20.glBlendFuncSeparate(blendSrcColor, blendDstColor, blendSrcAlpha, blendDstAlpha);
        }
        mesh.draw(shader, GLES20.GL_TRIANGLES, indicesCount);

        // Emptying the buffer lets draw refill it from index 0.
        bufferIndex = 0;
    }

    public final void applyMatrices()
    {
        // combinedMatrix is rebuilt only when matricesDirty is set; otherwise the cached product
        // is reused.
        if (matricesDirty)
        {
            LogUtils.logOriDebug("RainWeatherEnginePage", "update matrices" + Arrays.toString(transform.val));
            combinedMatrix.set(projection);
            Mat44.mul(combinedMatrix.val, transform.val);
            matricesDirty = false;
        }
        SpringState shader = this.shader;
        // alpha and the matrix are read here, so a change to alpha reaches the shader only when
        // applyMatrices runs again, as it does in begin.
        int loc = shader.uniformLocation("u_projTrans");

        GLES20.glUniformMatrix4fv(loc, 1, false, combinedMatrix.val, 0);

        loc = shader.uniformLocation("u_texture");
        GLES20.glUniform1i(loc, 0); //texture unit index 0

        loc = shader.uniformLocation("u_alpha");
        GLES20.glUniform1f(loc, alpha);
    }

}
