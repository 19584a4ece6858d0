package app.dialog;

/**
 * Holds a slide helper together with a velocity and a start and end y position.
 */
public final class SlideAnimationUpdateListener{

    public final VDialogSlideHelper dialog;
    public final float velocity;
    public final int startY;
    public final int endY;

    public SlideAnimationUpdateListener(VDialogSlideHelper holder, float velocity, int startY, int endY) {
        this.dialog = holder;
        this.velocity = velocity;
        this.startY = startY;
        this.endY = endY;
    }
}
