/*
 * Holds per-dialog state for sliding a dialog window: the window's layout params, the saved
 * original y and dim amount, a spring with its start time, and a handler and Choreographer. Its
 * type-0 frame callback reads this state each frame to move the window, and slide end listeners
 * restore y and dim from it. isOutsideTouch decides whether a touch falls outside the window,
 * ignoring touches just after a dismiss.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import app.spring.Spring;

public final class VDialogSlideHelper {
    public final Context context;
    public final DialogInterface dialog;
    public final DialogFrameCallback frameCallback;
    public final Window window;
    /**
     * This flag gates every write of layoutParams to the window, both in the frame callback and in
     * the slide update listener.
     */
    public boolean attached;
    public boolean slideActive;
    public float dragOffset;
    public float dragVelocity;
    public int dragDirection;
    public WindowManager.LayoutParams layoutParams;
    public int originalY;
    public float originalDimAmount;
    public long startTime;
    public Choreographer choreographer;
    public boolean running;
    public DialogHandler handler;
    public Spring spring;
    public VelocityTracker velocityTracker;
    public long lastDismissTime;
    public boolean shown;
    public boolean dismissing;
    public int activePointerId;
    public boolean consumed;
    public int slideState;
    public int maxSlideY;
    public float downRawY;
    public float lastRawY;
    public int initialY;
    public boolean movedPastThreshold;
    public boolean allowSlide;
    public long openTime;
    public int flingVelocity;
    public boolean canceledOutside;
    public boolean cancelable;

    public VDialogSlideHelper(final DialogInterface dialog, Window window, Context context) {
        attached = false;
        slideActive = false;
        dragOffset = 0f;
        dragVelocity = 0f;
        dragDirection = 0;
        layoutParams = null;
        originalY = 0;
        originalDimAmount = 0f;
        startTime = 0;
        choreographer = null;
        running = false;
        handler = null;
        lastDismissTime = 0L;
        shown = false;
        dismissing = false;
        // -1 marks that no pointer is being tracked, matching MotionEvent.INVALID_POINTER_ID.
        activePointerId = -1;
        consumed = false;
        slideState = 0;

        // Type 0 routes doFrame to the slide branch, with this helper as its target.
        frameCallback = new DialogFrameCallback(this,0);

        this.dialog = dialog;
        this.context = context;
        this.window = window;
    }

    public final boolean isOutsideTouch(Context context, MotionEvent event) {
        long currentTime = System.currentTimeMillis();
        // Touches within 550 ms after lastDismissTime never count as outside. A touch 300 ms after
        // a dismiss returns false.
        if (currentTime - VDialogSlideHelper.this.lastDismissTime < 550) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slopDistance = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = window.getDecorView();
        // The decor view's bounds are widened by the touch slop on every side. With slop 16 and
        // width 1000, x = -10 is inside, while x = -20 or x = 1020 is outside.
        return x < -slopDistance || y < -slopDistance || x > (decorView.getWidth() + slopDistance) || y > (decorView.getHeight() + slopDistance);
    }
}
