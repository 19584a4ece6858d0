/*
 * Runs one Choreographer frame for one of two targets, chosen by type. Type 0 advances a slide
 * helper's spring and moves the dialog window's y, posting itself again until the spring rests or
 * reaches the original y. Any other type steps every spring animation registered in an animation
 * scheduler and applies the new values. Animations that reach equilibrium are ended by nulling
 * their scheduler slots and running their end listeners. After the loop the list is compacted, and
 * the next frame is posted while work remains. Nulling during the loop and removing only
 * afterwards keeps indexes stable while iterating.
 */
package app.dialog;

import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.WindowManager;

import androidx.collection.SimpleArrayMap;

import animation.AnimationCallback;
import animation.AnimationScheduler;
import animation.PropertyAnimation;
import animation.SpringMotion;
import physics.spring.SpringForce;
import physics.spring.SpringState;
import com.torviria.core.utils.VBlurLogger;
import com.vivo.widgetweather.utils.WidgetAdapter;
import gfx.CameraTransform;

import java.util.ArrayList;

public final class DialogFrameCallback implements Choreographer.FrameCallback {

    /**
     * The type picks the branch and fixes what the target must be: a VDialogSlideHelper for 0 and
     * a CameraTransform otherwise. A mismatch fails at the cast.
     */
    public final int type;
    public final Object target;
    public DialogFrameCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        switch (this.type) {
            case 0:
                VDialogSlideHelper holder = (VDialogSlideHelper) this.target;
                if (holder.spring != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // The spring is given the total wall-clock seconds since holder.startTime, not
                    // the frame time passed in. For example, 250 ms elapsed gives 0.25f.
                    holder.spring.advance(((float) (currentTimeMillis - holder.startTime)) / 1000.0f);
                    // The position is truncated to a whole pixel, so 12.9 becomes 12.
                    int curY = (int) holder.spring.currentState.position;
                    if (VBlurLogger.debugEnabled) {
                        VBlurLogger.logDebug("VDialog/VDialogSlideHelper", "doFrame curY:" + curY);
                    }
                    // Window attributes are written only on the handler's own thread. From any
                    // other thread, the y value travels in arg1 for the handler to apply.
                    if (Looper.myLooper() == holder.handler.getLooper()) {
                        WindowManager.LayoutParams p = holder.layoutParams;
                        // Nothing is written when layout params are missing or the window is not
                        // attached.
                        if (p != null && holder.attached) {
                            p.y = curY;
                            holder.window.setAttributes(p);
                        }
                    } else {
                        VBlurLogger.logDebug("VDialog/VDialogSlideHelper", "post doFrameCallback to UI thread");
                        Message msg = Message.obtain();
                        msg.arg1 = curY;
                        holder.handler.sendMessage(msg);
                    }
                    // The callback reposts itself while the spring still moves. Reaching originalY
                    // stops the chain even if the spring is not yet at rest.
                    if (!holder.spring.isAtRest() && curY != holder.originalY) {
                        holder.choreographer.postFrameCallback(this);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Advances every registered spring animation by one frame.
                WidgetAdapter adapter = (WidgetAdapter) ((CameraTransform) this.target).layout;
                // frameTime and curTime are sampled separately from uptime. frameTime feeds the
                // per-animation deltas, and curTime is compared against start delays.
                long frameTime = SystemClock.uptimeMillis();
                AnimationScheduler animationHandler = (AnimationScheduler) adapter.target;
                long curTime = SystemClock.uptimeMillis();
                int i = 0;
                while (true) {
                    // The size is re-read on each pass, so callbacks appended during the loop
                    // still run in this same frame.
                    if (i < animationHandler.callbacks.size()) {
                        AnimationCallback callback = (AnimationCallback) animationHandler.callbacks.get(i);
                        // Null slots belong to animations that ended and are waiting for
                        // compaction after the loop.
                        if (callback != null) {
                            SimpleArrayMap<AnimationCallback, Long> map = animationHandler.delayedStartTimes;
                            Long delayTime = map.get(callback);
                            boolean ready = true;
                            // A delayed entry starts on the first frame strictly after its time
                            // and is then dropped from the map. With a start time of 1000 and
                            // curTime 1000, it still waits.
                            if (delayTime != null) {
                                if (delayTime.longValue() < curTime) {
                                    map.remove(callback);
                                } else {
                                    ready = false;
                                }
                            }
                            if (ready) {
                                PropertyAnimation animation = (PropertyAnimation) callback;
                                long lastFrameTime = animation.lastFrameTime;
                                // The first frame only records the time and applies the current
                                // value, with no physics step, since there is no earlier frame to
                                // measure a delta from.
                                if (lastFrameTime == 0) {
                                    animation.lastFrameTime = frameTime;
                                    animation.setPropertyValue(animation.value);
                                } else {
                                    long deltaT = frameTime - lastFrameTime;
                                    animation.lastFrameTime = frameTime;
                                    boolean isAtEquilibrium = false;
                                    // Float.MAX_VALUE marks that no target is pending. When one is
                                    // pending, the step is split in halves: the first half runs
                                    // toward the old final position, then the final position is
                                    // switched and the second half runs from that intermediate
                                    // state. deltaT 16 gives 8 plus 8, and deltaT 17 also gives 8
                                    // plus 8, since long division drops the remainder.
                                    if (((SpringMotion) animation).pendingPosition != Float.MAX_VALUE) {
                                        SpringMotion springAn = (SpringMotion) animation;
                                        SpringForce spring3 = springAn.spring;
                                        double value3 = spring3.finalPosition;
                                        double initialValue3 = springAn.value;
                                        float velocity3 = springAn.velocity;
                                        long squaredDeltaT3 = (deltaT / 2);
                                        SpringState thisPair2 = spring3.getPositionAndVelocityAt(squaredDeltaT3, initialValue3, velocity3);
                                        SpringMotion springMotion = (SpringMotion) animation;
                                        SpringForce spring4 = springMotion.spring;
                                        spring4.finalPosition = (double) springMotion.pendingPosition;
                                        springMotion.pendingPosition = Float.MAX_VALUE;
                                        SpringState thisPair3 = spring4.getPositionAndVelocityAt(squaredDeltaT3, thisPair2.position, thisPair2.velocity);
                                        springMotion.value = thisPair3.position;
                                        springMotion.velocity = thisPair3.velocity;
                                    } else {
                                        SpringState thisPair = ((SpringMotion) animation).spring.getPositionAndVelocityAt(deltaT, ((SpringMotion) animation).value, ((SpringMotion) animation).velocity);
                                        SpringMotion springMotion = (SpringMotion) animation;
                                        springMotion.value = thisPair.position;
                                        springMotion.velocity = thisPair.velocity;
                                    }
                                    ((SpringMotion) animation).value = Math.min(((SpringMotion) animation).value, Float.MAX_VALUE);
                                    ((SpringMotion) animation).value = Math.max(((SpringMotion) animation).value, ((SpringMotion) animation).minValue);
                                    // At this point the value has been clamped from below at
                                    // minValue.
                                    float velocity = ((SpringMotion) animation).velocity;
                                    SpringForce spring = ((SpringMotion) animation).spring;
                                    float value = ((SpringMotion) animation).value;
                                    // Both the speed and the distance to the final position must
                                    // be under their thresholds. A spring crossing its final
                                    // position at speed does not count as at rest.
                                    if (((double) Math.abs(velocity)) < spring.velocityThreshold && ((double) Math.abs(value - (float) spring.finalPosition)) < spring.valueThreshold) {
                                        isAtEquilibrium = true;
                                    }
                                    // Snapping puts the value exactly on the final position with
                                    // zero velocity, so the last applied value carries no residual
                                    // offset.
                                    if (isAtEquilibrium) {
                                        ((SpringMotion) animation).value = (float) ((SpringMotion) animation).spring.finalPosition;
                                        ((SpringMotion) animation).velocity = 0.0f;
                                    }
                                    float finalValue = ((SpringMotion) animation).value;
                                    // The clamp is repeated on the animation's own value before it
                                    // is pushed to the property.
                                    animation.value = Math.min(finalValue, Float.MAX_VALUE);
                                    animation.value = Math.max(animation.value, animation.minValue);
                                    animation.setPropertyValue(animation.value);
                                    // Ending clears running, removes the animation from the
                                    // per-thread scheduler, resets its frame state and runs its
                                    // end listeners.
                                    if (isAtEquilibrium) {
                                        animation.running = false;
                                        ThreadLocal<AnimationScheduler> threadLocal = AnimationScheduler.threadInstance;
                                        // The thread-local scheduler is created lazily on first
                                        // use in the current thread.
                                        if (threadLocal.get() == null) {
                                            threadLocal.set(new AnimationScheduler());
                                        }
                                        AnimationScheduler animationHandler2 = (AnimationScheduler) threadLocal.get();
                                        animationHandler2.delayedStartTimes.remove(animation);
                                        ArrayList<AnimationCallback> arrayList = animationHandler2.callbacks;
                                        int removeIndex = arrayList.indexOf(animation);
                                        // The slot is set to null rather than removed, so the
                                        // outer loop's index stays valid. listDirty asks the
                                        // end-of-frame pass to compact the list.
                                        if (removeIndex >= 0) {
                                            arrayList.set(removeIndex, null);
                                            animationHandler2.listDirty = true;
                                        }
                                        // Clearing lastFrameTime means a restart begins again with
                                        // the first-frame branch instead of computing a delta from
                                        // a stale time.
                                        animation.lastFrameTime = 0;
                                        animation.startValueIsSet = false;
                                        // Every non-null end listener is treated as a
                                        // SlideEndListener. Each one cancels its helper's dialog,
                                        // then restores the window's y and dim amount to the
                                        // values saved in that helper.
                                        for (int i2 = 0; i2 < animation.endListeners.size(); i2++) {
                                            if (animation.endListeners.get(i2) != null) {
                                                SlideEndListener lis2 = (SlideEndListener) animation.endListeners.get(i2);
                                                VDialogSlideHelper helper = lis2.helper;
                                                helper.dialog.cancel();
                                                WindowManager.LayoutParams p2 = helper.layoutParams;
                                                if (p2 != null) {
                                                    p2.y = helper.originalY;
                                                    p2.dimAmount = helper.originalDimAmount;
                                                    helper.window.setAttributes(p2);
                                                }
                                            }
                                        }
                                        // Nulls are removed back to front, so each removal shifts
                                        // only entries already checked.
                                        for (int i2 = animation.endListeners.size() - 1; i2 >= 0; i2--) {
                                            if (animation.endListeners.get(i2) == null) {
                                                animation.endListeners.remove(i2);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        i++;
                    } else {
                        // Compaction runs only after the loop finishes, so no index moves while
                        // callbacks are being stepped.
                        if (animationHandler.listDirty) {
                            for (int i3 = animationHandler.callbacks.size() - 1; i3 >= 0; i3--) {
                                if (animationHandler.callbacks.get(i3) == null) {
                                    animationHandler.callbacks.remove(i3);
                                }
                            }
                            animationHandler.listDirty = false;
                        }
                        // A next frame is posted only while callbacks remain, so an empty list
                        // ends the chain. The frame provider is built lazily from the dispatcher,
                        // and the callback in its bytes field is posted on the Choreographer held
                        // in its floats field.
                        if (animationHandler.callbacks.size() > 0) {
                            if (animationHandler.frameProvider == null) {
                                animationHandler.frameProvider = new CameraTransform(animationHandler.dispatcher);
                            }
                            CameraTransform transform = animationHandler.frameProvider;
                            ((Choreographer) transform.floats).postFrameCallback((DialogFrameCallback) transform.bytes);
                        }
                        return;
                    }
                }
        }
    }
}
