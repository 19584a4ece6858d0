/*
 * Keeps vertex data for OpenGL ES 2.0 in a direct, native-order byte buffer with a float view over
 * the same memory, and points glVertexAttribPointer at it according to a VertexAttributes layout.
 * updateVertices fills the buffer and sets the float limit, and getVertexCount and bindAttributes
 * read that limit, so vertices are written before binding. Every vertex method casts the Object
 * fields, so these methods expect an instance built by the vertex constructor.
 */
package gfx;

import android.opengl.GLES20;
import android.view.Choreographer;

import org.jbox2d.common.Mat22;
import org.jbox2d.common.Vec2;
import com.vivo.oriengine.utils.BufferUtils;
import com.vivo.widgetweather.utils.WidgetAdapter;

import app.dialog.DialogFrameCallback;
import app.render.gl.SpringState;
import app.xml.AttributeLocations;
import glbuffer.MeshAttributes;
import gl.vertex.VertexAttribute;
import gl.vertex.VertexAttributes;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class CameraTransform implements MeshAttributes {
    public final Object floats;
    public Object bytes;
    public final Object layout;

    public CameraTransform(int maxVertices, VertexAttributes attributes) {
        layout = attributes;
        // Capacity is in bytes: 100 vertices of 20 bytes give 2000 bytes, which the float view
        // sees as 500 floats.
        int capacityInBytes = attributes.vertexSize * maxVertices;
        ByteBuffer buffer = ByteBuffer.allocateDirect(capacityInBytes);
        buffer.order(ByteOrder.nativeOrder());
        this.bytes = buffer;
        // Both buffers are flipped right after allocation, which sets their limits to zero, so
        // getVertexCount is 0 until updateVertices runs.
        floats = buffer.asFloatBuffer();
        ((Buffer) floats).flip();
        ((Buffer) bytes).flip();
    }

    public CameraTransform() {
        layout = new Mat22();
        floats = new Vec2();
        bytes = new Vec2();
    }

    public CameraTransform(WidgetAdapter wa) {
        layout = wa;
        floats = Choreographer.getInstance();
        bytes = new DialogFrameCallback(this, 1);
    }

    @Override
    public void dispose() {
        bytes = null;
    }

    @Override
    public void bindAttributes(SpringState shader) {
        VertexAttributes attributes = (VertexAttributes) layout;
        // Before the loop the byte view is limited to the same span as the float data, four bytes
        // per float, so byte-typed attributes read only the written vertices.
        int numAttributes = attributes.attributes.length;
        ((Buffer) bytes).limit(((FloatBuffer) floats).limit() * 4);

        for (int i = 0; i < numAttributes; i++) {
            VertexAttribute attribute = attributes.attributes[i];
            AttributeLocations locations = shader.attributeLocations;
            int index = locations.indexOf(attribute.alias);
            int location = index < 0 ? -1 : locations.values[index];
            if (location >= 0) {
                GLES20.glEnableVertexAttribArray(location);
                // The float view counts floats, so a byte offset of 8 becomes float position 2,
                // while the stride passed to GL stays in bytes.
                if (attribute.glType == GLES20.GL_FLOAT) {
                    ((Buffer) floats).position(attribute.offset / 4);
                    GLES20.glVertexAttribPointer(location, attribute.numComponents, attribute.glType, attribute.normalized, attributes.vertexSize, (FloatBuffer) floats);
                } else {
                    ((Buffer) bytes).position(attribute.offset);
                    GLES20.glVertexAttribPointer(location, attribute.numComponents, attribute.glType, attribute.normalized, attributes.vertexSize, (ByteBuffer) bytes);
                }
            }
        }
    }

    @Override
    public int getVertexCount() {
        // 60 floats are 240 bytes, which with a 20-byte vertex gives 12 vertices.
        return ((FloatBuffer) floats).limit() * 4 / ((VertexAttributes) layout).vertexSize;
    }

    @Override
    public void unbindAttributes(SpringState shader) {
        VertexAttributes attributes = (VertexAttributes) layout;
        int numAttributes = attributes.attributes.length;
        for (int i = 0; i < numAttributes; i++) {
            VertexAttribute attribute = attributes.attributes[i];
            AttributeLocations locations = shader.attributeLocations;
            int index = locations.indexOf(attribute.alias);
            int location;
            if (index < 0) {
                // Unlike bindAttributes, a missing alias is fetched from the program and stored in
                // the table for later calls; -1 from GL means the program lacks the attribute, so
                // nothing is disabled.
                location = -2;
            } else {
                location = locations.values[index];
            }
            // -2 marks a location that has not been looked up yet.
            if (location == -2) {
                location = GLES20.glGetAttribLocation(shader.program, attribute.alias);
                locations.put(attribute.alias, location);
            }
            if (location != -1) GLES20.glDisableVertexAttribArray(location);
        }
    }

    @Override
    public void updateVertices(float[] vertices, int count) {
        // count is in floats, not vertices; the float view is then rewound and limited to count,
        // so binding starts at the first vertex and getVertexCount sees just the copied data.
        BufferUtils.copy((ByteBuffer) bytes, vertices, count);
        ((Buffer) floats).position(0);
        ((Buffer) floats).limit(count);
    }

    @Override
    public VertexAttributes getLayout() {
        return (VertexAttributes) layout;
    }
}
