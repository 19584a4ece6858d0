/*
 * Fixed store of 100 preallocated Vec2 objects, handed out by index, with count marking the next
 * free slot.
 */
package app.render.shape;

import org.jbox2d.common.Vec2;

public final class Vec2Pool {
    public final Object[] items = new Object[100];
    public int count;
    public final Object[] spare;

    public Vec2Pool() {
        for (int i = 0; i < 100; i++) {
            this.items[i] = new Vec2();
        }
        this.count = 0;
        this.spare = new Object[10];
    }
}
