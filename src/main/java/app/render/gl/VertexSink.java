/*
 * Holds interleaved vertex floats for a 5000-vertex mesh, a position and a packed colour per
 * vertex, with the shader, matrix and primitive type GLScene draws them with. For each vertex a
 * caller writes the colour first, then calls putVertex. putVertex fills x, y and z = 0, moves
 * offset one stride on and counts the vertex, and GLScene.flush2 uploads up to offset and zeroes
 * both.
 */
package app.render.gl;

import com.vivo.oriengine.render.common.Mat44;
import com.vivo.oriengine.render.opengl.glutils.Mesh.VertexDataType;

import app.render.IndexedMesh;
import app.xml.MapEntries;
import gfx.RgbColor;
import glbuffer.MeshAttributes;
import gl.vertex.VertexAttribute;
import gl.vertex.VertexAttributes;

public final class VertexSink {
	public final int maxVertices;
	public final float[] vertices;
	public final IndexedMesh mesh;
	public final int stride;
	public final Mat44 matrix = new Mat44();
	public boolean dirty;
	public final String[] uniformNames;
	public final SpringState shader;
	public int vertexIndex;
	public int count;
	public int offset;
	public final int colorOffset;
	public final int textureUnits;

	public VertexSink(final SpringState shader) {
		maxVertices = 5000;
		textureUnits = 0;
		this.shader = shader;

		final MapEntries attributes = new MapEntries();
		attributes.add(new VertexAttribute(1, 3, "a_position"));
		attributes.add(new VertexAttribute(4, 4, "a_color"));
		final VertexAttribute[] array = new VertexAttribute[attributes.size];
		for (int i = 0, n = attributes.size; i < n; i++) array[i] = (VertexAttribute) attributes.get(i);

		IndexedMesh nativeHandle = this.mesh = new IndexedMesh(VertexDataType.VertexBufferObject, 5000, 0, new VertexAttributes(array));
		final MeshAttributes meshAttributes = (MeshAttributes) nativeHandle.indexData;

		vertices = new float[5000 * (meshAttributes.getLayout().vertexSize / 4)];
		stride = meshAttributes.getLayout().vertexSize / 4;
		if (this.mesh.findAttribute(8) != null) {
			int unusedOffset = this.mesh.findAttribute(8).offset;
		}
		colorOffset = this.mesh.findAttribute(4) != null ? this.mesh.findAttribute(4).offset / 4 : 0;
		if (this.mesh.findAttribute(16) != null) {
			int unusedOffset = this.mesh.findAttribute(16).offset;
		}

		uniformNames = new String[0];
	}

	/**
	 * Packs each channel into a byte, red lowest: red 1 and alpha 0.5 give 0x7F0000FF. Clearing
	 * bit 24, the low alpha bit, makes it 0x7E0000FF, stored as the float with those bits;
	 * GLScene's shader scales alpha by 255/254 to offset this.
	 */
	public void putColor(final float red, final float green, final float blue, final float alpha) {
		final float[] vertices = this.vertices;
		final int value = (offset + colorOffset);
		final RgbColor common = RgbColor.WHITE;
		int bits = ((int) (255 * red)) | (((int) (255 * green)) << 8) | (((int) (255 * blue)) << 16) | (((int) (255 * alpha)) << 24);
		bits = bits & (0xfeffffff);
		final float fBits = Float.intBitsToFloat(bits);
		vertices[value] = fBits;
	}

	public void putColorFloat(final float bits) {
		final float[] vertices = this.vertices;
		final int value = (offset + colorOffset);
		vertices[value] = bits;
	}

	public void putVertex(final float x, final float y) {
		final int offset = this.offset;

		final float[] vertices = this.vertices;
		vertices[offset] = x;
		vertices[offset + 1] = y;
		vertices[offset + 2] = 0f;

		// offset counts floats and count counts vertices; GLScene compares count with maxVertices.
		this.offset = offset + stride;
		++count;
	}
}
