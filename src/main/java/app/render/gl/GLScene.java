/*
 * Batches 2D segments into a VertexSink and draws them with a colour shader, through a fixed
 * camera over a 1080×1920 area. Drawing calls go through addSegment, whose ensureShape flushes and
 * reopens the batch when the type, the matrix or the free room would be wrong. flush2 uploads and
 * draws the pending vertices and closes the batch, and begin2 must open a batch before any segment
 * is added. flush, despite its name, deletes the GL programs and buffers of the batch and of the
 * overlay SpriteBatch.
 */
package app.render.gl;

import android.opengl.GLES20;

import com.vivo.oriengine.render.common.Mat44;
import org.jbox2d.common.Transform;
import org.jbox2d.common.Vec2;
import org.jbox2d.common.Vec3;
import com.vivo.oriengine.render.opengl.GLRender;
import com.vivo.oriengine.render.opengl.GLRender.ShapeType;
import com.vivo.oriengine.utils.exception.OriEngineRuntimeException;
import com.vivo.widgetweather.utils.WidgetAdapter;

import java.util.Random;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

import app.render.IndexedMesh;
import app.render.shape.ShapeRenderer;
import engine.sprite.SpriteBatch;
import gfx.RgbColor;
import glbuffer.IndexBuffer;
import glbuffer.MeshAttributes;
import braviren.FastMath;

public final class GLScene implements ShapeRenderer {
	public final Vec2 tmpStart = new Vec2();
	public final Vec2 tmpEnd = new Vec2();
	public final Vec2 tmpCursor = new Vec2();
	/**
	 * When set, the next begin2 rebuilds combined from projection and view, and ensureShape
	 * reopens the batch so that the rebuild happens.
	 */
	public boolean dirty = false;
	public int flags;

	public final Mat44 projection = new Mat44();
	public final Mat44 view = new Mat44();
	public final Mat44 combined = new Mat44();
	public final Vec2 tmpNormal = new Vec2();
	public final RgbColor batchColor = new RgbColor(1, 1, 1, 1);

	/**
	 * Type of the open batch. It is null between flush2 and the next begin2, and adding a segment
	 * while it is null throws.
	 */
	public ShapeType shapeType;
	public final boolean autoShapeType = true;
	/**
	 * Full width of the quads built for Filled segments; each side lies half of it, 0.375, from
	 * the segment.
	 */
	public final float lineWidth = .75f;
	public final float alpha = 1;

	public final VertexSink batch;
	public final SpriteBatch overlay;

	public GLScene() {
		final Mat44 perspective = new Mat44();
		final Mat44 lookAt = new Mat44();
		((EGL10) EGLContext.getEGL()).eglGetCurrentContext();
		// The vertex shader scales alpha by 255/254 to undo VertexSink.putColor clearing the low
		// alpha bit. Full alpha 255 is stored as 254, and 254/255 × 255/254 gives 1.
		final String vertexCode = "attribute vec4 a_position;\n" +
				"attribute vec4 a_color;\n" +
				"uniform mat4 u_projModelView;\n" +
				"varying vec4 v_col;\n" +
				"void main() {\n" +
				"   gl_Position = u_projModelView * a_position;\n" +
				"   v_col = a_color;\n" +
				"   v_col.a *= 255.0 / 254.0;\n" +
				"   gl_PointSize = 1.0;\n" +
				"}\n";
		String fragmentCode = "#ifdef GL_ES\n" +
				"precision mediump float;\n" +
				"#endif\n" +
				"varying vec4 v_col;\n" +
				"uniform float u_alpha;\n" +
				"void main() {\n" +
				"   gl_FragColor = v_col * u_alpha;\n" +
				"}";
		final SpringState shader = new SpringState(vertexCode, fragmentCode);
		if (!shader.compiled) {
			if (shader.compiled) {
				shader.log = GLES20.glGetProgramInfoLog(shader.program);
			}
			throw new OriEngineRuntimeException("Error compiling shader: " + shader.log);
		}
		// Setting dirty makes this sink own the shader: flush deletes the program and both shaders
		// only while it is set.
		batch = new VertexSink(shader);
		batch.dirty = true;
		final float width = 1080;
		final float height = 1920;

		// Camera distance at which a 45° vertical field of view spans exactly the 1920 height at z
		// = 0: 1920 / (2 × tan 22.5°) ≈ 1920 / 0.8284 ≈ 2317.6.
		final float focalLength = (float) (1 / (Math.tan((float) (45 * StrictMath.PI / 180) * 0.5f) * 2)) * height;

		final Vec3 eye = new Vec3(width * .5f, height * .5f, focalLength);
		final Vec3 center = new Vec3(width * .5f, height * .5f, 0);
		final Vec3 up = new Vec3(0, -1, 0);

		// Receives height + focalLength ≈ 4237.6 and −1080/1920 = −0.5625; the up vector above is
		// −y, so y grows downward.
		perspective.setToProjection(height + focalLength, -(width / height));
		lookAt.setToLookAt(eye.x, eye.y, eye.z, center.x, center.y, center.z, up.x, up.y, up.z);
		projection.set(perspective);
		Mat44.mul(projection.val, lookAt.val);
		dirty = true;
		overlay = new SpriteBatch(width, height, 0);
	}

	/**
	 * Releases GL objects rather than drawing. It deletes the batch's program and shaders when the
	 * batch owns them, then the vertex and index buffers of both meshes, then the overlay's
	 * program when its valid flag is set. It needs the GL context current.
	 */
	@Override
	public void flush() {
		VertexSink vertexSink = this.batch;
		if (vertexSink != null) {
			if (vertexSink.dirty) {
				SpringState springState = vertexSink.shader;
				if (springState != null) {
					GLES20.glUseProgram(0);
					GLES20.glDeleteShader(springState.vertexShader);
					GLES20.glDeleteShader(springState.fragmentShader);
					GLES20.glDeleteProgram(springState.program);
				}
			}
			IndexedMesh indexedMesh = vertexSink.mesh;
			MeshAttributes meshAttributes = (MeshAttributes) indexedMesh.indexData;
			if (meshAttributes != null) {
				meshAttributes.dispose();
			}
			IndexBuffer indexBuffer = (IndexBuffer) indexedMesh.dataStore;
			if (indexBuffer != null) {
				indexBuffer.dispose();
			}
		}
		SpriteBatch spriteBatch = this.overlay;
		if (spriteBatch != null) {
			IndexedMesh indexedMesh2 = spriteBatch.mesh;
			MeshAttributes meshAttributes2 = (MeshAttributes) indexedMesh2.indexData;
			if (meshAttributes2 != null) {
				meshAttributes2.dispose();
			}
			IndexBuffer indexBuffer2 = (IndexBuffer) indexedMesh2.dataStore;
			if (indexBuffer2 != null) {
				indexBuffer2.dispose();
			}
			if (spriteBatch.valid) {
				SpringState springState2 = spriteBatch.shader;
				if (springState2 != null) {
					GLES20.glUseProgram(0);
					GLES20.glDeleteShader(springState2.vertexShader);
					GLES20.glDeleteShader(springState2.fragmentShader);
					GLES20.glDeleteProgram(springState2.program);
				}
			}
		}
	}

	@Override
	public void drawLine(Vec2 src, Vec2 dest, RgbColor color) {
		// Both ends share one colour, copied into batchColor so the argument is left unchanged.
		batchColor.copyFrom(color);
		this.addSegment(src.x, src.y, dest.x, dest.y, batchColor, batchColor);
	}

	@Override
	public void setTransform(Transform transform) {

	}

	@Override
	public void drawPolygon(Vec2[] vecs, int j, RgbColor color) {
		final float color2 = color.green;
		final float color3 = color.blue;
		final float color4 = color.alpha;
		final float color5 = color.red;
		RgbColor whiteColor = this.batchColor;

		whiteColor.green = color2;
		whiteColor.blue = color3;
		whiteColor.alpha = color4;
		whiteColor.red = color5;
		this.batchColor.clamp();
		Vec2 vec0 = vecs[0];
		Vec2 cursor = tmpCursor;
		cursor.set(vec0);
		Vec2 vec01 = vecs[0];
		Vec2 tmpStart = this.tmpStart;
		tmpStart.set(vec01);
		for (int i = 1; i < j; i++) {
			final Vec2 vec = vecs[i];
			addSegment(cursor.x, cursor.y, vec.x, vec.y, batchColor, batchColor);
			cursor.x = vec.x;
			cursor.y = vec.y;
		}
		addSegment(tmpStart.x, tmpStart.y, cursor.x, cursor.y, batchColor, batchColor);
	}

	@Override
	public void setCallback(WidgetAdapter bounds) {

	}

	/**
	 * Opens a batch of the given type and throws if one is already open, so flush2, which clears
	 * shapeType, must come first. It rebuilds combined when dirty, binds the program with u_alpha,
	 * and leaves the matrix and GL primitive type in the sink for flush2.
	 */
	public void begin2(final ShapeType newShapeType) {
		if (shapeType != null) throw new IllegalStateException("Call end() before beginning a new shape batch.");
		shapeType = newShapeType;
		if (this.dirty) {
			combined.set(this.projection);
			Mat44.mul(combined.val, view.val);
			this.dirty = false;
		}
		VertexSink vertexSink = batch instanceof VertexSink ? (VertexSink) batch : null;
		if (vertexSink != null) {
			SpringState shader = vertexSink.shader;
			final float alpha = this.alpha;
			GLES20.glUseProgram(shader.program);
			GLES20.glUniform1f(shader.uniformLocation("u_alpha"), alpha);
		}
		int glType = newShapeType.getGlType();
		Mat44 matrix4 = vertexSink.matrix;
		Mat44 combined = this.combined;
		matrix4.set(combined);
		// vertexIndex holds the primitive type; flush2 passes it to mesh.draw.
		vertexSink.vertexIndex = glType;
	}

	@Override
	public boolean start() {
		return true;
	}

	/**
	 * Makes the open batch ready for a segment needing maxVerts more vertices, and throws when no
	 * batch is open.
	 */
	public void ensureShape(ShapeType newShapeType, int maxVerts) {
		ShapeType shapeType = ShapeType.Line;
		ShapeType oldShapeType = this.shapeType;
		if (oldShapeType == null) throw new IllegalStateException("begin must be called first.");
		// A request on a batch that is neither Line nor the requested type reopens it as Line,
		// because autoShapeType is fixed to true.
		if (oldShapeType != shapeType && oldShapeType != newShapeType) {
			if (!autoShapeType) {
				if (newShapeType == null)
					throw new IllegalStateException("Must call begin(ShapeType." + shapeType + ").");
				throw new IllegalStateException("Must call begin(ShapeType." + shapeType + ") or begin(ShapeType." + newShapeType + ").");
			}
			flush2();
			begin2(shapeType);
		} else if (this.dirty) {
			flush2();
			begin2(oldShapeType);
		} else {
			VertexSink vertexSink = batch;
			// Room check in vertices: with count 4995 of 5000 and maxVerts 8, only 5 remain, so
			// the batch is drawn and reopened empty.
			if (vertexSink.maxVertices - vertexSink.count < maxVerts) {
				this.flush2();
				this.begin2(oldShapeType);
			}
		}
	}

	@Override
	public int getFlags() {
		return flags;
	}

	/**
	 * Draws whatever the sink holds, then resets it. shapeType is cleared even when nothing was
	 * pending, so begin2 must follow before more segments.
	 */
	public void flush2() {
		VertexSink vertexSink = batch;
		if (vertexSink.count != 0) {
			SpringState shader = vertexSink.shader;
			GLES20.glUseProgram(shader.program);
			GLES20.glUniformMatrix4fv(shader.uniformLocation("u_projModelView"), 1, false, vertexSink.matrix.val, 0);
			for (int unit = 0; unit < vertexSink.textureUnits; unit++) {
				GLES20.glUniform1i(shader.uniformLocation(vertexSink.uniformNames[unit]), unit);
			}

			int offset = vertexSink.offset;
			final IndexedMesh mesh = vertexSink.mesh;
			((MeshAttributes) mesh.indexData).updateVertices(vertexSink.vertices, offset);
			int primitiveType = vertexSink.vertexIndex;
			IndexBuffer indexBuffer = (IndexBuffer) mesh.dataStore;
			int vertexCount = indexBuffer.getCapacity() > 0
					? indexBuffer.getLimit()
					: ((MeshAttributes) mesh.indexData).getVertexCount();

			mesh.draw(vertexSink.shader, primitiveType, vertexCount);
			vertexSink.offset = 0;
			vertexSink.count = 0;
		}
		shapeType = null;
	}

	/**
	 * Adds one segment in the current batch type. A Filled batch gets a quad lineWidth wide around
	 * the segment; any other type gets a two-vertex line. Each vertex's colour must be written
	 * before its putVertex, since putVertex moves offset on. color1 goes to the src end and color2
	 * to the dst end.
	 */
	public void addSegment(float src1, float src2, float dst1, float dst2, RgbColor color1, RgbColor color2) {
		ShapeType shapeType = this.shapeType;
		ShapeType filledType = ShapeType.Filled;
		ShapeType lineType = ShapeType.Line;
		VertexSink vertexSink = batch;
		if (shapeType == filledType) {
			ensureShape(filledType, 8);
			float colorValue = color1.toFloatBits();
			float color2Value = color2.toFloatBits();
			// The direction turned a quarter gives the normal: from (0,0) to (10,0) it is (0,−10),
			// normalised to (0,−1), so the offsets are (0,−0.375).
			float normal1 = dst2 - src2;
			float normal2 = src1 - dst1;
			Vec2 tmp = tmpNormal;
			tmp.x = normal1;
			tmp.y = normal2;
			Random random = FastMath.random;
			float length = (float) StrictMath.sqrt(normal2 * normal2 + normal1 * normal1);
			// A segment shorter than float epsilon keeps its tiny unnormalised normal, so its quad
			// collapses instead of dividing by zero.
			if (!(length < 1.1920929E-7f)) {
				float inv = 1 / length;
				tmp.x *= inv;
				tmp.y *= inv;
			}
			// Offset of the quad edges along the segment normal
			float halfWidth = lineWidth * .5f;
			float offsetX = tmp.x * halfWidth;
			float offsetY = tmp.y * halfWidth;

			// Eight vertices as four pairs, the quad's edges: both ends, then the top and bottom
			// sides.
			if (this.shapeType == lineType) {
				vertexSink.putColorFloat(colorValue);
				float srcTopX = src1 + offsetX;
				float srcTopY = src2 + offsetY;
				vertexSink.putVertex(srcTopX, srcTopY);
				vertexSink.putColorFloat(colorValue);
				float srcBottomX = src1 - offsetX;
				float srcBottomY = src2 - offsetY;
				vertexSink.putVertex(srcBottomX, srcBottomY);
				vertexSink.putColorFloat(color2Value);
				float dstTopX = dst1 + offsetX;
				float dstTopY = dst2 + offsetY;
				vertexSink.putVertex(dstTopX, dstTopY);
				vertexSink.putColorFloat(color2Value);
				float dstBottomX = dst1 - offsetX;
				float dstBottomY = dst2 - offsetY;
				vertexSink.putVertex(dstBottomX, dstBottomY);
				vertexSink.putColorFloat(color2Value);
				vertexSink.putVertex(dstTopX, dstTopY);
				vertexSink.putColorFloat(colorValue);
				vertexSink.putVertex(srcTopX, srcTopY);
				vertexSink.putColorFloat(color2Value);
				vertexSink.putVertex(dstBottomX, dstBottomY);
				vertexSink.putColorFloat(colorValue);
				vertexSink.putVertex(srcBottomX, srcBottomY);
			} else {
				vertexSink.putColorFloat(colorValue);
				vertexSink.putVertex(src1 + offsetX, src2 + offsetY);
				vertexSink.putColorFloat(colorValue);
				float srcBottomX = src1 - offsetX;
				float srcBottomY = src2 - offsetY;
				vertexSink.putVertex(srcBottomX, srcBottomY);
				vertexSink.putColorFloat(color2Value);
				float dstTopX = dst1 + offsetX;
				float dstTopY = dst2 + offsetY;
				vertexSink.putVertex(dstTopX, dstTopY);
				vertexSink.putColorFloat(color2Value);
				vertexSink.putVertex(dst1 - offsetX, dst2 - offsetY);
				vertexSink.putColorFloat(color2Value);
				vertexSink.putVertex(dstTopX, dstTopY);
				vertexSink.putColorFloat(colorValue);
				vertexSink.putVertex(srcBottomX, srcBottomY);
			}
		} else {
			ensureShape(null, 2);
			vertexSink.putColor(color1.red, color1.green, color1.blue, color1.alpha);
			vertexSink.putVertex(src1, src2);
			vertexSink.putColor(color2.red, color2.green, color2.blue, color2.alpha);
			vertexSink.putVertex(dst1, dst2);
		}
	}

	/**
	 * Switches an open batch to Filled by flushing and reopening it. It returns at once when
	 * already Filled and throws when no batch is open.
	 */
	public void beginFilled() {
		ShapeType shapeType = ShapeType.Filled;
		ShapeType oldShapeType = this.shapeType;
		if (oldShapeType == shapeType) return;
		if (oldShapeType == null) throw new IllegalStateException("begin must be called first.");
		if (!autoShapeType) throw new IllegalStateException("autoShapeType must be enabled.");
		flush2();
		begin2(shapeType);
	}

	@Override
	public void setFlags(int flags) {
		this.flags = flags;
	}
}
