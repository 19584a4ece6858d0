// Stand-in for the engine's GL shader program (imported as app.render.gl.SpringState / state.SpringState;
// not physics.spring.SpringState): compiles and links a vertex and a fragment shader and caches the
// attribute locations. Must be built on the GL thread.
package app.render.gl;

import android.opengl.GLES20;

import app.xml.AttributeLocations;

public class SpringState {
    public final int vertexShader;
    public final int fragmentShader;
    public final int program;
    public final int programHandle;
    public boolean compiled;
    public String log = "";
    public String infoLog = "";
    public final AttributeLocations attributeLocations = new AttributeLocations();

    public SpringState(String vertexCode, String fragmentCode) {
        vertexShader = compile(GLES20.GL_VERTEX_SHADER, vertexCode);
        fragmentShader = compile(GLES20.GL_FRAGMENT_SHADER, fragmentCode);
        program = GLES20.glCreateProgram();
        programHandle = program;
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            log = GLES20.glGetProgramInfoLog(program);
            infoLog = log;
            return;
        }
        compiled = log.isEmpty();
        int[] count = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_ACTIVE_ATTRIBUTES, count, 0);
        int[] size = new int[1];
        int[] type = new int[1];
        for (int i = 0; i < count[0]; i++) {
            String name = GLES20.glGetActiveAttrib(program, i, size, 0, type, 0);
            attributeLocations.put(name, GLES20.glGetAttribLocation(program, name));
        }
    }

    private int compile(int kind, String code) {
        int shader = GLES20.glCreateShader(kind);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            log = log + GLES20.glGetShaderInfoLog(shader);
            infoLog = log;
        }
        return shader;
    }

    public int uniformLocation(String name) {
        return GLES20.glGetUniformLocation(program, name);
    }
}
