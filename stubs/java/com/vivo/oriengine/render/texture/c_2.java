// Stand-in for the engine's texture built from texture data (com.vivo.oriengine.render.texture.c_2):
// a Texture uploaded from the data's pixels; a keeps the data.
package com.vivo.oriengine.render.texture;

public class c_2 extends Texture {
    public final a_2 a;

    public c_2(a_2 data) {
        super(data.bitmap);
        this.a = data;
    }
}
