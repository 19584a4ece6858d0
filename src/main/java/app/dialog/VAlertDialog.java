/*
 * An alert dialog that lays out a title, a message and up to three buttons from a DialogController
 * during onCreate, and lets the user drag a bottom-anchored window with a finger. A downward drag
 * either springs the window back or flings it off screen. The constructor wraps the context,
 * creates the controller and a VDialogSlideHelper, and snapshots the window's y offset and dim
 * amount; show() refreshes that snapshot and stamps the open time. onTouchEvent passes every event
 * to handleSlideEvent first, and only falls back to cancel-on-outside-touch when the slide logic
 * did not consume it. setCancelable and setCanceledOnTouchOutside copy their flags into the slide
 * helper, which reads them when deciding whether to fling. After showing, the dialog registers
 * itself with a per-activity lifecycle tracker stored on the owner activity's decor view.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.FontVariationUtils;
import com.torviria.core.utils.ThemeUtils;
import com.torviria.core.utils.VBlurLogger;
import com.torviria.widget.button.TouchListenerAdapter;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.R;
import com.torviria.widget.dialog.VBoundsCoverView;
import com.torviria.widget.dialog.VCustomRoundRectLayout;
import com.torviria.widget.dialog.VCustomScrollView;
import com.vivo.oriengine.view.ScrollableListener;
import com.vivo.widgetweather.utils.WidgetAdapter;

import animation.AnimationScheduler;
import animation.SpringMotion;
import physics.spring.SpringForce;
import view.config.ViewConfigApplier;
import gfx.CameraTransform;
import resmap.WeatherWidgetHost;
import app.logger.EffectUtils;
import app.logger.LogUtils;
import app.logger.WidgetUtils;
import app.spring.Spring;
import app.spring.SpringConfig;
import app.text.StringHelper;
import app.resmap.MappedContextWrapper;
import compat.Camera;
import ui.scale.Scale;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Dialog whose touch handling is split between its own cancel flags and the shared
 * VDialogSlideHelper; the helper keeps the drag state across the down, move and up events of one
 * gesture, so only one gesture is tracked at a time.
 */
public final class VAlertDialog extends Dialog implements DialogInterface, ComponentCallbacks {
    /**
     * Holds the texts, icons and views that onCreate builds the layout from; setTitle also writes
     * into it.
     */
    public final DialogController alertController;
    /**
     * Local copy read by onTouchEvent; setCancelable keeps it and the slide helper's copy equal.
     */
    public boolean cancelable;
    /**
     * Checked together with cancelable and isShowing before an outside touch cancels the dialog.
     */
    public boolean canceledOnTouchOutside;
    /**
     * Set to true in the constructor and final, so dismiss reaches super.dismiss whenever the
     * activity check lets it through.
     */
    public final boolean dismissible;
    public final DialogLifecycle lifecycleHelper;
    /**
     * Fixed to true; sliding is still limited to API levels above 30 by handleSlideEvent.
     */
    public final boolean slideEnabled;
    /**
     * Created in the constructor and re-created lazily in handleSlideEvent, so code past that
     * point can use it without a null check.
     */
    public VDialogSlideHelper slideHelper;
    /**
     * Passed to the round-rect layout in onStart.
     */
    public final boolean blurEnabled = true;
    /**
     * A value of 0 has a top byte of 0, so resolveThemeResId replaces it with the theme's
     * alertDialogTheme.
     */
    public static final int DEFAULT_THEME_ID = 0;

    public VAlertDialog(Context context, int i) {
        // The super constructor receives the mapped wrapper rather than the raw context, so
        // getContext() and getWindow() below work through that wrapper.
        super(prepareBuilderContext(context), resolveThemeResId(context, i));
        this.slideEnabled = true;
        this.slideHelper = null;
        this.cancelable = true;
        this.dismissible = true;
        this.canceledOnTouchOutside = true;
        this.lifecycleHelper = new DialogLifecycle(this);
        VBlurLogger.logInfo("VDialog", "version info = vdialog_5.0.1.1");
        VBlurLogger.logInfo("VDialog", "context = " + context.toString());
        // The controller needs the dialog's own context and window, which exist only after super
        // has run.
        this.alertController = new DialogController(getContext(), this, getWindow());
        if (this.slideHelper == null) {
            this.slideHelper = new VDialogSlideHelper(this, getWindow(), getContext());
        }
        // Snapshot the rest position and dim amount; the spring-back on release animates the
        // window back to originalY, and show() takes this snapshot again in case the attributes
        // changed before showing.
        VDialogSlideHelper vDialogSlideHelper = this.slideHelper;
        Window window = vDialogSlideHelper.window;
        WindowManager.LayoutParams attributes = window.getAttributes();
        vDialogSlideHelper.layoutParams = attributes;
        vDialogSlideHelper.originalY = attributes.y;
        vDialogSlideHelper.originalDimAmount = attributes.dimAmount;
        // The choreographer is fetched on the constructing thread; the spring-back frame callback
        // is later posted to it.
        if (vDialogSlideHelper.choreographer == null) {
            vDialogSlideHelper.choreographer = Choreographer.getInstance();
        }
        // The handler reaches the helper only through a WeakReference, so a pending handler does
        // not keep the helper reachable by itself.
        DialogHandler dialogHandler = new DialogHandler();
        dialogHandler.target = new WeakReference(vDialogSlideHelper);
        vDialogSlideHelper.handler = dialogHandler;
    }

    /**
     * Wraps the caller's context, attaches the host's resource mapper and tracks the activity
     * decor before anything else sees the context.
     */
    private static MappedContextWrapper prepareBuilderContext(Context context) {
        MappedContextWrapper themeContextWrapper = new MappedContextWrapper(context);
        themeContextWrapper.setResourceMapper(WeatherWidgetHost.getInstance(context));
        themeContextWrapper.trackActivityDecor();
        return themeContextWrapper;
    }

    /**
     * Android resource ids carry a package id in their top byte, so a value whose top byte is zero
     * cannot be a style id. For example 0 >>> 24 is 0, so the theme attribute is resolved, while
     * 0x7f0e0001 >>> 24 is 127 and is returned unchanged. If the attribute is not set, resourceId
     * comes back as 0.
     */
    private static int resolveThemeResId(Context context, int i) {
        if ((i >>> 24) < 1) {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.alertDialogTheme, typedValue, true);
            return typedValue.resourceId;
        }
        return i;
    }

    /**
     * Runs the whole drag gesture and returns whether the slide logic consumed this event.
     * onTouchEvent only considers an outside-touch cancel when this returns false. Each call reads
     * and updates state stored on slideHelper.
     */
    public final boolean handleSlideEvent(MotionEvent motionEvent) {
        if (this.slideEnabled && Build.VERSION.SDK_INT > 30) {
            if (this.slideHelper == null) {
                Window window = getWindow();
                Context context = getContext();
                this.slideHelper = new VDialogSlideHelper(this, window, context);
            }
            VDialogSlideHelper vDialogSlideHelper = this.slideHelper;
            // On ACTION_DOWN the drag limit is recomputed from the current display height.
            int action = motionEvent.getAction();
            Context context2 = vDialogSlideHelper.context;
            if (action == 0 && context2 != null) {
                WindowManager windowManager = (WindowManager) context2.getSystemService("window");
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                // Example: a 2400 px tall display at density 3 gives 2400 - 150 = 2250; move
                // events use this to stop tall windows from being pushed upward.
                vDialogSlideHelper.maxSlideY = displayMetrics.heightPixels - EffectUtils.dpToPx(50.0f);
            }
            if (vDialogSlideHelper.choreographer == null) {
                vDialogSlideHelper.choreographer = Choreographer.getInstance();
            }
            Window window2 = vDialogSlideHelper.window;
            // A press inside a bottom-anchored dialog without a visible keyboard starts sliding
            if (context2 != null && window2 != null && motionEvent.getAction() == 0
                    && !vDialogSlideHelper.isOutsideTouch(context2, motionEvent)
                    && window2.getAttributes().gravity == 80
                    && (window2.getDecorView().getRootWindowInsets() == null
                    || !window2.getDecorView().getRootWindowInsets().isVisible(WindowInsets.Type.ime()))) {
                // Split-screen state is detected by searching the configuration's text form: API
                // 33 and above look for one token, and older levels look for either of two others.
                String configuration = context2.getResources().getConfiguration().toString();
                boolean isSplitScreen = Build.VERSION.SDK_INT >= 33 ? configuration.contains("multi-window")
                        : configuration.contains("split-screen-primary") || configuration.contains("split-screen-secondary");
                int gestureNavigation;
                try {
                    // If the secure setting cannot be read, gesture navigation is assumed to be on
                    // (1), so a read failure does not block sliding.
                    gestureNavigation = Settings.Secure.getInt(context2.getContentResolver(), "navigation_gesture_on", 1);
                } catch (Exception e) {
                    VBlurLogger.logError("VDialog/VDialogSlideHelper", "error = " + e.toString());
                    gestureNavigation = 1;
                }
                // Sliding is refused only when the screen is split and gesture navigation is off
                // (value 0).
                if (!isSplitScreen || gestureNavigation != 0) {
                    vDialogSlideHelper.slideActive = true;
                }
            }
            // Every path through this labelled block ends at the consumed-flag reporting below;
            // "break slide" skips straight there.
            slide:
            if (vDialogSlideHelper.slideActive) {
                int action2 = motionEvent.getAction();
                // Action codes: 0 down is handled in the final else, 2 move just below, and 1 up
                // and 3 cancel both fall through to the release handling; any other action leaves
                // the block.
                if (action2 != 0) {
                    if (action2 != 1) {
                        if (action2 == 2) {
                            VelocityTracker velocityTracker2 = vDialogSlideHelper.velocityTracker;
                            if (velocityTracker2 != null) {
                                velocityTracker2.addMovement(motionEvent);
                                // Velocity is measured in pixels per second and capped at 1500,
                                // which bounds the fling velocity used on release.
                                vDialogSlideHelper.velocityTracker.computeCurrentVelocity(1000, 1500.0f);
                            }
                            // Total vertical travel since the finger went down; a negative value
                            // means the finger moved up.
                            float fRawY = motionEvent.getRawY() - vDialogSlideHelper.downRawY;
                            // A move is applied when dragging downward, when no limit is known, or
                            // when the window is not taller than maxSlideY; upward drags of taller
                            // windows are ignored.
                            if (fRawY >= 0.0f || vDialogSlideHelper.maxSlideY <= 0 || window2.getDecorView().getHeight() <= vDialogSlideHelper.maxSlideY) {
                                float fRawY2 = motionEvent.getRawY();
                                float f = vDialogSlideHelper.lastRawY;
                                float f2 = fRawY2 - f;
                                // Marks the gesture as used so that this event and the rest of the
                                // gesture are not treated as outside touches.
                                vDialogSlideHelper.consumed = true;
                                // Once the finger is more than 10 px above its down point,
                                // downward tracking switches from absolute travel to per-event
                                // deltas.
                                if (fRawY < -10.0f) {
                                    vDialogSlideHelper.movedPastThreshold = true;
                                }
                                WindowManager.LayoutParams attributes = window2.getAttributes();
                                // Rubber-band resistance for raising the window: with no offset
                                // from initialY the step is 30% of the finger delta, up to 350 px
                                // it shrinks linearly, and beyond that it is zero. Example: offset
                                // 175 and delta 20 give 0.3 * 0.5 * 20 = 3 px.
                                float f3 = window2.getAttributes().y - vDialogSlideHelper.initialY;
                                float f4 = f3 == 0.0f ? 0.3f * f2 : Math.abs(f3) < 350 ? 0.3f * ((1.0f - (Math.abs(f3) / 350)) * f2) : 0.0f;
                                // With bottom gravity a larger y sits higher on screen, so an
                                // upward finger delta (negative) is negated into a positive y
                                // step.
                                int i = ((int) f4) * (-1);
                                int i2 = attributes.y;
                                int i3 = i2 + i;
                                int i4 = vDialogSlideHelper.initialY;
                                // If the resisted step lifts the window above its down-time
                                // position, the step is kept; otherwise the drag goes downward.
                                if (i3 > i4) {
                                    attributes.y = i3;
                                } else if (vDialogSlideHelper.allowSlide) {
                                    if (vDialogSlideHelper.movedPastThreshold) {
                                        attributes.y = (int) (i2 - f2);
                                    } else {
                                        attributes.y = (int) (i4 - fRawY);
                                    }
                                    vDialogSlideHelper.lastRawY = motionEvent.getRawY();
                                    // FLAG_LAYOUT_NO_LIMITS (512) lets the window move past the
                                    // screen edge while it is dragged down.
                                    window2.setFlags(512, 512);
                                } else {
                                    // Before the 600 ms gate opens the window stays pinned at its
                                    // down-time position.
                                    attributes.y = i4;
                                }
                                window2.setAttributes(attributes);
                                // lastRawY is left unchanged while the int-truncated step is 0 or
                                // the upward movement is under 3.5 px, so small deltas add up
                                // until they move the window by at least a pixel.
                                if (i != 0 && (f2 < -3.5f || f2 > 0.0f)) {
                                    vDialogSlideHelper.lastRawY = motionEvent.getRawY();
                                }
                            }
                            break slide;
                        }
                        if (action2 != 3) {
                            break slide;
                        }
                    }
                    // Release handling for both ACTION_UP and ACTION_CANCEL; nothing happens when
                    // the window already sits at its rest y.
                    vDialogSlideHelper.downRawY = 0.0f;
                    int windowY = window2.getAttributes().y;
                    if (VBlurLogger.debugEnabled) {
                        VBlurLogger.logInfo("VDialog/VDialogSlideHelper",
                                StringHelper.newBuilderIntText(windowY, "onBackDownAnimator windowFrom: ", " windowTo:")
                                        .append(vDialogSlideHelper.originalY).toString());
                    }
                    int originalY = vDialogSlideHelper.originalY;
                    if (windowY != originalY) {
                        // Flings only when the window was dragged more than 200 px below rest, the
                        // finger lifted inside the dialog, and both cancel flags mirrored from the
                        // dialog are on; otherwise it springs back.
                        if (windowY - originalY < -200 && !vDialogSlideHelper.isOutsideTouch(context2, motionEvent)
                                && vDialogSlideHelper.canceledOutside && vDialogSlideHelper.cancelable) {
                            // Fling the dialog off the screen with a spring animation
                            vDialogSlideHelper.flingVelocity = 0;
                            VelocityTracker flingTracker = vDialogSlideHelper.velocityTracker;
                            if (flingTracker != null) {
                                vDialogSlideHelper.flingVelocity = (int) Math.abs(flingTracker.getYVelocity());
                            }
                            int velocity = vDialogSlideHelper.flingVelocity;
                            // Release speeds of 150 px/s or less count as no velocity, so a slow
                            // lift starts the fling from rest.
                            if (velocity <= 150) {
                                velocity = 0;
                            }
                            vDialogSlideHelper.flingVelocity = velocity;
                            // Faster releases make the spring softer and less damped. Example:
                            // 1500 px/s gives 300 - 0.1 * 50 = 295 stiffness and 0.95 - 0.1 * 0.15
                            // = 0.935 damping.
                            float stiffness = 300.0f - Math.abs(velocity) * 1.0f / 15000.0f * 50.0f;
                            float dampingRatio = 0.95f - Math.abs(vDialogSlideHelper.flingVelocity) * 1.0f / 15000.0f * 0.15f;
                            if (stiffness < 160.0f && dampingRatio < 0.5) {
                                stiffness = 163.0f;
                                dampingRatio = 0.54f;
                            }
                            float dimAmount = window2.getAttributes().dimAmount;
                            // The target lies the window's height plus 400 px below the rest line;
                            // for an 800 px tall window endY is -1200.
                            int endY = (window2.getDecorView().getHeight() + 400) * -1;
                            float endPosition = endY;
                            Scale scale = new Scale();
                            scale.scale = endPosition;
                            SpringMotion springAnimation = new SpringMotion(scale);
                            springAnimation.spring = null;
                            // Because startValueIsSet is true, the animation starts at the
                            // window's current y instead of reading the target's value.
                            springAnimation.pendingPosition = Float.MAX_VALUE;
                            springAnimation.value = windowY;
                            springAnimation.startValueIsSet = true;
                            SpringForce springForce = new SpringForce();
                            springForce.finalPosition = endPosition;
                            // These checks repeat the spring-force rules: damping must be
                            // non-negative and stiffness positive, and the stiffness is stored as
                            // its square root.
                            if (dampingRatio < 0.0f) {
                                throw new IllegalArgumentException("Damping ratio must be non-negative");
                            }
                            springForce.dampingRatio = dampingRatio;
                            springForce.initialized = false;
                            if (stiffness <= 0.0f) {
                                throw new IllegalArgumentException("Spring stiffness constant must be positive.");
                            }
                            springForce.stiffness = Math.sqrt(stiffness);
                            springForce.initialized = false;
                            springAnimation.spring = springForce;
                            springAnimation.velocity = vDialogSlideHelper.flingVelocity;
                            // The update listener receives the starting dim amount and the start
                            // and end y, so each frame can be related to the whole travel;
                            // SlideEndListener handles completion.
                            SlideAnimationUpdateListener updateListener = new SlideAnimationUpdateListener(vDialogSlideHelper, dimAmount, windowY, endY);
                            // Listeners may only be added before the animation runs; this
                            // animation was just created, so it is not running yet.
                            if (springAnimation.running) {
                                throw new UnsupportedOperationException("Error: Update listeners must be added beforethe animation.");
                            }
                            ArrayList updateListeners = springAnimation.updateListeners;
                            if (!updateListeners.contains(updateListener)) {
                                updateListeners.add(updateListener);
                            }
                            SlideEndListener endListener = new SlideEndListener(vDialogSlideHelper);
                            ArrayList endListeners = springAnimation.endListeners;
                            if (!endListeners.contains(endListener)) {
                                endListeners.add(endListener);
                            }
                            // Start-time validation: a spring must exist and its final position
                            // must lie within the animation's min and max bounds.
                            SpringForce spring = springAnimation.spring;
                            if (spring == null) {
                                throw new UnsupportedOperationException("Incomplete SpringAnimation: Either final position or a spring force needs to be set.");
                            }
                            double finalPosition = (float) spring.finalPosition;
                            if (finalPosition > Float.MAX_VALUE) {
                                throw new UnsupportedOperationException("Final position of the spring cannot be greater than the max value.");
                            }
                            float minValue = springAnimation.minValue;
                            if (finalPosition < minValue) {
                                throw new UnsupportedOperationException("Final position of the spring cannot be less than the min value.");
                            }
                            // Value threshold is 0.75 of the minimum visible change and velocity
                            // threshold is 62.5 times that; a min visible change of 1 gives 0.75
                            // and 46.875.
                            spring.velocityThreshold = (spring.valueThreshold = Math.abs((double) (springAnimation.minVisibleChange * 0.75f))) * 62.5;
                            // Touch events arrive on the main thread, so this check passes when
                            // the call comes through onTouchEvent.
                            if (Looper.myLooper() != Looper.getMainLooper()) {
                                throw new AndroidRuntimeException("Animations may only be started on the main thread");
                            }
                            boolean running = springAnimation.running;
                            if (!running && !running) {
                                springAnimation.running = true;
                                if (!springAnimation.startValueIsSet) {
                                    springAnimation.value = springAnimation.target.scale;
                                }
                                float startValue = springAnimation.value;
                                if (startValue > Float.MAX_VALUE || startValue < minValue) {
                                    throw new IllegalArgumentException("Starting value need to be in between min value and max value");
                                }
                                // Each thread has its own AnimationScheduler, created the first
                                // time it is needed.
                                ThreadLocal handlerLocal = AnimationScheduler.threadInstance;
                                if (handlerLocal.get() == null) {
                                    handlerLocal.set(new AnimationScheduler());
                                }
                                AnimationScheduler animationHandler = (AnimationScheduler) handlerLocal.get();
                                ArrayList animationCallbacks = animationHandler.callbacks;
                                // Only the first active animation posts a frame callback to the
                                // choreographer; later ones join the existing callback list.
                                if (animationCallbacks.size() == 0) {
                                    if (animationHandler.frameProvider == null) {
                                        WidgetAdapter dispatcher = animationHandler.dispatcher;
                                        animationHandler.frameProvider = new CameraTransform(dispatcher);
                                    }
                                    CameraTransform provider = animationHandler.frameProvider;
                                    DialogFrameCallback frameCallback = (DialogFrameCallback) provider.bytes;
                                    ((Choreographer) provider.floats).postFrameCallback(frameCallback);
                                }
                                // Guarding against duplicates keeps one animation from being
                                // stepped twice per frame.
                                if (!animationCallbacks.contains(springAnimation)) {
                                    animationCallbacks.add(springAnimation);
                                }
                            }
                            // startTime marks the start of both the fling and the spring back,
                            // so frame updates can measure elapsed time from it.
                            vDialogSlideHelper.startTime = System.currentTimeMillis();
                        } else {
                            // Spring back to the original position
                            float fromY = windowY;
                            float toY = vDialogSlideHelper.originalY;
                            Spring spring = vDialogSlideHelper.spring;
                            // A new spring-back starts only when no spring is moving, so a release
                            // during an ongoing bounce leaves that spring running toward rest.
                            if (spring == null || spring.isAtRest()) {
                                Spring newSpring = new Spring();
                                vDialogSlideHelper.spring = newSpring;
                                // The spring goes from the release y to originalY with zero start
                                // velocity, and the helper's frame callback steps it.
                                newSpring.config = new SpringConfig(300.0, 120.0);
                                newSpring.setCurrentValue(fromY);
                                vDialogSlideHelper.spring.setEndValue(toY);
                                vDialogSlideHelper.spring.setVelocity(0.0);
                                vDialogSlideHelper.startTime = System.currentTimeMillis();
                                vDialogSlideHelper.choreographer.postFrameCallback(vDialogSlideHelper.frameCallback);
                            }
                        }
                    }
                    // Each gesture ends inactive, so the next ACTION_DOWN must pass the
                    // bottom-gravity, keyboard and split-screen checks again.
                    vDialogSlideHelper.slideActive = false;
                    VelocityTracker velocityTracker3 = vDialogSlideHelper.velocityTracker;
                    if (velocityTracker3 != null) {
                        velocityTracker3.recycle();
                    }
                } else {
                    // ACTION_DOWN path: record the starting finger and window positions that later
                    // move events measure against.
                    motionEvent.getRawX();
                    vDialogSlideHelper.downRawY = motionEvent.getRawY();
                    int i5 = window2.getAttributes().x;
                    vDialogSlideHelper.initialY = window2.getAttributes().y;
                    motionEvent.getRawX();
                    vDialogSlideHelper.lastRawY = motionEvent.getRawY();
                    vDialogSlideHelper.movedPastThreshold = false;
                    Spring spring = vDialogSlideHelper.spring;
                    // A finger that catches the window mid-bounce stops the spring where it is, so
                    // the drag continues from the visible position.
                    if (spring != null && !spring.isAtRest()) {
                        vDialogSlideHelper.spring.stopAtCurrent();
                    }
                    vDialogSlideHelper.velocityTracker = VelocityTracker.obtain();
                    // openTime is set in show(), so downward dragging is only allowed for touches
                    // that start more than 600 ms after the dialog was shown.
                    if (System.currentTimeMillis() - vDialogSlideHelper.openTime > 600) {
                        vDialogSlideHelper.allowSlide = true;
                    }
                }
            }
            // The return value reflects the gesture so far; consumed is cleared on up or cancel
            // after it is read, so the release event still reports true and the next gesture
            // starts clear.
            VDialogSlideHelper vDialogSlideHelper2 = this.slideHelper;
            boolean z = vDialogSlideHelper2.consumed;
            if (motionEvent.getAction() == 1 || motionEvent.getAction() == 3) {
                vDialogSlideHelper2.consumed = false;
            }
            return z;
        }
        return false;
    }

    /**
     * Dismissal is skipped completely when the dialog's context is an Activity that is finishing
     * or destroyed; otherwise the dialog is dismissed because dismissible is fixed to true.
     */
    @Override // android.app.Dialog, android.content.DialogInterface
    public final void dismiss() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        if (this.dismissible) {
            super.dismiss();
        }
        VBlurLogger.logInfo("VDialog", "dismiss dialog = " + hashCode());
    }

    @Override // android.app.Dialog
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        VDialogSlideHelper vDialogSlideHelper = this.slideHelper;
        if (vDialogSlideHelper != null) {
            vDialogSlideHelper.attached = true;
        }
    }

    @Override // android.content.ComponentCallbacks
    public final void onConfigurationChanged(Configuration configuration) {
    }

    /**
     * Builds the visible layout from the controller's stored texts and icons, and decides spacing
     * from which panels end up visible.
     */
    @Override // android.app.Dialog
    public final void onCreate(Bundle bundle) {
        ViewGroup viewInflateOrReplace;
        super.onCreate(bundle);
        DialogController dialogController = this.alertController;
        dialogController.dialog.setContentView(dialogController.layoutResId);
        boolean z = Camera.mode;
        MappedContextWrapper themeContextWrapper = dialogController.themeContext;
        AccessibilityManager accessibilityManager = (AccessibilityManager) themeContextWrapper.getSystemService("accessibility");
        Window window = dialogController.window;
        // With touch exploration on, the window title is set from a platform string so
        // accessibility services have a name to announce.
        if (accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
            window.setTitle(themeContextWrapper.getString(ThemeUtils.getIdentifier(themeContextWrapper, "popup_window_default_title", "string", "android")));
        }
        View viewFindViewById = window.findViewById(R.id.parentPanel);
        // Only a round-rect parent is kept; setHasInputView below calls it without a null check.
        if (viewFindViewById instanceof VCustomRoundRectLayout) {
            dialogController.roundRectLayout = (VCustomRoundRectLayout) viewFindViewById;
            dialogController.roundRectLayout.setMaxFilletLevel(3);
        }
        int i = R.id.topPanel;
        View viewFindViewById2 = viewFindViewById.findViewById(i);
        int i2 = R.id.contentPanel;
        View viewFindViewById3 = viewFindViewById.findViewById(i2);
        int i3 = R.id.buttonPanel;
        View viewFindViewById4 = viewFindViewById.findViewById(i3);
        ViewGroup viewGroup = (ViewGroup) viewFindViewById.findViewById(R.id.customPanel);
        // hasSingleChoice is cleared just above, so the window always gets FLAG_ALT_FOCUSABLE_IM
        // (131072), which inverts how it handles input-method focus.
        dialogController.hasSingleChoice = false;
        boolean z2 = dialogController.hasSingleChoice;
        dialogController.roundRectLayout.setHasInputView(z2);
        if (!z2) {
            window.setFlags(131072, 131072);
        }
        viewGroup.setVisibility(View.GONE);
        View viewFindViewById5 = viewGroup.findViewById(i);
        View viewFindViewById6 = viewGroup.findViewById(i2);
        View viewFindViewById7 = viewGroup.findViewById(i3);
        // Each default panel is paired with the same-id view from the custom panel, and the result
        // is used as the panel from here on.
        viewInflateOrReplace = DialogController.inflateOrReplace(viewFindViewById5, viewFindViewById2);
        ViewGroup viewGroup2 = DialogController.inflateOrReplace(viewFindViewById6, viewFindViewById3);
        View viewInflateOrReplace2 = DialogController.inflateOrReplace(viewFindViewById7, viewFindViewById4);
        TextView textView = (TextView) viewGroup2.findViewById(android.R.id.message);
        dialogController.contentTextView = textView;
        // With no message text, the message view is removed and the content panel hidden, so no
        // empty space is left.
        if (textView != null) {
            CharSequence charSequence = dialogController.messageText;
            if (charSequence != null) {
                textView.setText(charSequence);
            } else {
                textView.setVisibility(View.GONE);
                viewGroup2.removeView(dialogController.contentTextView);
                viewGroup2.setVisibility(View.GONE);
            }
        }
        // i3 now serves as a bitmask of visible buttons: 1 positive, 2 negative, 4 neutral; a
        // button is shown when it has text or an icon.
        dialogController.positiveButton = (VButton) viewInflateOrReplace2.findViewById(android.R.id.button1);
        dialogController.positiveButton.setOnClickListener(dialogController.ticker);
        if (TextUtils.isEmpty(dialogController.positiveText) && dialogController.positiveIcon == null) {
            dialogController.positiveButton.setVisibility(View.GONE);
            i3 = 0;
        } else {
            dialogController.positiveButton.setText(dialogController.positiveText);
            Drawable drawable = dialogController.positiveIcon;
            if (drawable != null) {
                int i5 = dialogController.buttonIconDimen;
                // Icons are given square bounds of buttonIconDimen so all three buttons size them
                // the same way.
                drawable.setBounds(0, 0, i5, i5);
                dialogController.positiveButton.setIcon(dialogController.positiveIcon);
            }
            dialogController.positiveButton.setVisibility(View.VISIBLE);
            i3 = 1;
        }
        dialogController.negativeButton = (VButton) viewInflateOrReplace2.findViewById(android.R.id.button2);
        dialogController.negativeButton.setOnClickListener(dialogController.ticker);
        if (TextUtils.isEmpty(dialogController.negativeText) && dialogController.negativeIcon == null) {
            dialogController.negativeButton.setVisibility(View.GONE);
        } else {
            dialogController.negativeButton.setText(dialogController.negativeText);
            Drawable drawable2 = dialogController.negativeIcon;
            if (drawable2 != null) {
                int i6 = dialogController.buttonIconDimen;
                drawable2.setBounds(0, 0, i6, i6);
                dialogController.negativeButton.setIcon(dialogController.negativeIcon);
            }
            dialogController.negativeButton.setVisibility(View.VISIBLE);
            i3 |= 2;
        }
        dialogController.neutralButton = (VButton) viewInflateOrReplace2.findViewById(android.R.id.button3);
        dialogController.neutralButton.setOnClickListener(dialogController.ticker);
        if (TextUtils.isEmpty(dialogController.neutralText) && dialogController.neutralIcon == null) {
            dialogController.neutralButton.setVisibility(View.GONE);
        } else {
            dialogController.neutralButton.setText(dialogController.neutralText);
            Drawable drawable3 = dialogController.neutralIcon;
            if (drawable3 != null) {
                int i7 = dialogController.buttonIconDimen;
                drawable3.setBounds(0, 0, i7, i7);
                dialogController.neutralButton.setIcon(dialogController.neutralIcon);
            }
            dialogController.neutralButton.setVisibility(View.VISIBLE);
            i3 |= 4;
        }
        // With all three buttons visible in the compact style, buttons not of draw type 2 get a 40
        // dp minimum height.
        if (dialogController.positiveButton.getVisibility() == View.VISIBLE && dialogController.neutralButton.getVisibility() == View.VISIBLE && dialogController.negativeButton.getVisibility() == View.VISIBLE && Camera.useCompactStyle(themeContextWrapper)) {
            if (dialogController.positiveButton.getDrawType() != 2) {
                dialogController.positiveButton.setMinHeight(EffectUtils.dpToPx(40.0f));
            }
            if (dialogController.neutralButton.getDrawType() != 2) {
                dialogController.neutralButton.setMinHeight(EffectUtils.dpToPx(40.0f));
            }
            if (dialogController.negativeButton.getDrawType() != 2) {
                dialogController.negativeButton.setMinHeight(EffectUtils.dpToPx(40.0f));
            }
        }
        // Exactly one visible button is centered with half weight instead of filling the row; a
        // mask of 2, for example, means only the negative button.
        if (i3 == 1) {
            VButton vButton = dialogController.positiveButton;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vButton.getLayoutParams();
            layoutParams.gravity = 1;
            layoutParams.weight = 0.5f;
            vButton.setLayoutParams(layoutParams);
        }
        if (i3 == 2) {
            VButton vButton2 = dialogController.negativeButton;
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) vButton2.getLayoutParams();
            layoutParams2.gravity = 1;
            layoutParams2.weight = 0.5f;
            vButton2.setLayoutParams(layoutParams2);
        }
        if (i3 == 4) {
            VButton vButton3 = dialogController.neutralButton;
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) vButton3.getLayoutParams();
            layoutParams3.gravity = 1;
            layoutParams3.weight = 0.5f;
            vButton3.setLayoutParams(layoutParams3);
        }
        // A mask of 0 means no button has content, so the whole button panel is hidden.
        if (i3 == 0) {
            viewInflateOrReplace2.setVisibility(View.GONE);
        }
        dialogController.titleView = (TextView) window.findViewById(R.id.alertTitle);
        dialogController.iconView = (ImageView) window.findViewById(android.R.id.icon);
        dialogController.messageView = (TextView) window.findViewById(R.id.description_title);
        boolean z3 = !TextUtils.isEmpty(dialogController.titleText);
        boolean zIsEmpty = true ^ TextUtils.isEmpty(null);
        // The title section is shown when there is a title text or a non-zero variant, which is
        // used as the icon resource, and showTitle is on.
        if ((z3 || dialogController.variant != 0) && dialogController.showTitle) {
            if (z3) {
                dialogController.titleView.setText(dialogController.titleText);
                FontVariationUtils.setFontVariations(dialogController.titleView, 75);
            } else {
                dialogController.titleView.setVisibility(View.GONE);
            }
            if (zIsEmpty) {
                TextView textView2 = dialogController.messageView;
                textView2.setText((CharSequence) null);
                dialogController.messageView.setVisibility(View.VISIBLE);
            } else {
                dialogController.messageView.setVisibility(View.GONE);
            }
            int i8 = dialogController.variant;
            // With no icon, the title takes over the icon's padding and the icon view is hidden.
            if (i8 == 0) {
                WidgetUtils.getOrCreateViewAttrs(dialogController.titleView).paddingFlags = LogUtils.buildFlags(true, true, true);
                dialogController.titleView.setPadding(dialogController.iconView.getPaddingLeft(), dialogController.iconView.getPaddingTop(), dialogController.iconView.getPaddingRight(), dialogController.iconView.getPaddingBottom());
                if (zIsEmpty) {
                    FontVariationUtils.setFontVariations(dialogController.messageView, 55);
                }
                dialogController.iconView.setVisibility(View.GONE);
            } else {
                if (i8 != 0) {
                    dialogController.iconView.setImageResource(i8);
                } else {
                    dialogController.iconView.setImageDrawable(null);
                }
                dialogController.iconView.setVisibility(View.VISIBLE);
            }
        } else {
            viewInflateOrReplace.setVisibility(View.GONE);
        }
        // When the named color exists and no button uses draw type 2, all three buttons share it.
        // Otherwise type 2 buttons get it as text and stroke color and the rest use the default
        // text color; a positive button already using the delete color also gets the default.
        if (Camera.useColoredButtons(themeContextWrapper)) {
            int identifier = ThemeUtils.getIdentifier(themeContextWrapper, "dialog_btn_text_normal_light", "color", "vivo");
            if (identifier != 0) {
                int color = themeContextWrapper.getResources().getColor(identifier);
                if (dialogController.positiveButton.getDrawType() != 2 && dialogController.neutralButton.getDrawType() != 2 && dialogController.negativeButton.getDrawType() != 2) {
                    dialogController.positiveButton.setTextColor(color);
                    dialogController.neutralButton.setTextColor(color);
                    dialogController.negativeButton.setTextColor(color);
                } else {
                    if (dialogController.positiveButton.getDrawType() != 2 || dialogController.positiveButton.getCurrentTextColor() == themeContextWrapper.getResources().getColor(R.color.torviria_dialog_btn_del)) {
                        dialogController.positiveButton.setTextColor(themeContextWrapper.getResources().getColor(R.color.torviria_vdialog_btn_default_text_color));
                    } else {
                        dialogController.positiveButton.setTextColor(color);
                        dialogController.positiveButton.setStrokeColor(color);
                    }
                    if (dialogController.neutralButton.getDrawType() == 2) {
                        dialogController.neutralButton.setTextColor(color);
                        dialogController.neutralButton.setStrokeColor(color);
                    } else {
                        dialogController.neutralButton.setTextColor(themeContextWrapper.getResources().getColor(R.color.torviria_vdialog_btn_default_text_color));
                    }
                    if (dialogController.negativeButton.getDrawType() == 2) {
                        dialogController.negativeButton.setTextColor(color);
                        dialogController.negativeButton.setStrokeColor(color);
                    } else {
                        dialogController.negativeButton.setTextColor(themeContextWrapper.getResources().getColor(R.color.torviria_vdialog_btn_default_text_color));
                    }
                }
            }
        }
        // These flags record panel visibility: custom panel, content panel, top panel and button
        // panel in turn; the spacing rules below depend only on them.
        dialogController.listItemsShown = viewGroup.getVisibility() != View.GONE;
        dialogController.checkable = viewGroup2.getVisibility() != View.GONE;
        dialogController.fullScreen = viewInflateOrReplace != null && viewInflateOrReplace.getVisibility() != View.GONE;
        boolean z4 = viewInflateOrReplace2.getVisibility() != View.GONE;
        dialogController.cancelable = z4;
        boolean z5 = dialogController.fullScreen;
        // Title and buttons with no content between them: the title's bottom margin comes from the
        // theme, with a separate value when an icon is shown.
        if (z5 && z4 && !dialogController.checkable && !dialogController.listItemsShown) {
            TypedArray typedArrayObtainStyledAttributes = themeContextWrapper.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
            int i9 = dialogController.variant;
            if (i9 != 0) {
                i9 = typedArrayObtainStyledAttributes.getResourceId(R.styleable.VDialog_dialogTitleBottomMarginNoContentWithIcon, R.dimen.torviria_dialog_title_bottom_margin_no_content_with_icon);
            } else {
                int resourceId = typedArrayObtainStyledAttributes.getResourceId(R.styleable.VDialog_dialogTitleBottomMarginNoContent, R.dimen.torviria_dialog_title_bottom_margin_no_content);
                i9 = resourceId;
            }
            typedArrayObtainStyledAttributes.recycle();
            WidgetUtils.setGroupMargins(viewInflateOrReplace, i9);
        } else if (!z5 && dialogController.checkable) {
            if (dialogController.contentTextView != null) {
                TypedArray typedArrayObtainStyledAttributes2 = themeContextWrapper.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
                int resourceId3 = typedArrayObtainStyledAttributes2.getResourceId(R.styleable.VDialog_dialogMessageTopPaddingNoTitle, R.dimen.torviria_dialog_message_padding_top_no_title);
                int resourceId4 = typedArrayObtainStyledAttributes2.getResourceId(R.styleable.VDialog_dialogMessageBottomPaddingNoTitle, R.dimen.torviria_dialog_message_padding_bottom_no_title);
                typedArrayObtainStyledAttributes2.recycle();
                dialogController.contentTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                WidgetUtils.setViewPadding(dialogController.contentTextView, resourceId3, resourceId4);
            }
        } else if (!dialogController.fullScreen && dialogController.listItemsShown) {
            View viewFindViewById8 = viewGroup.findViewById(R.id.scroll_ll);
            // A custom panel holding a single child: its first message view found is centered and
            // padded as for the no-title case.
            if ((viewFindViewById8 instanceof LinearLayout) && ((LinearLayout) viewFindViewById8).getChildCount() == 1) {
                View viewFindViewById9 = viewFindViewById8.findViewById(R.id.message_custom);
                if (viewFindViewById9 == null) {
                    viewFindViewById9 = viewFindViewById8.findViewById(R.id.message1);
                }
                if (viewFindViewById9 == null) {
                    viewFindViewById9 = viewFindViewById8.findViewById(R.id.message2);
                }
                if (viewFindViewById9 instanceof TextView) {
                    TypedArray typedArrayObtainStyledAttributes3 = themeContextWrapper.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
                    int resourceId5 = typedArrayObtainStyledAttributes3.getResourceId(R.styleable.VDialog_dialogMessageTopPaddingNoTitle, R.dimen.torviria_dialog_message_vigour_padding_top_no_title);
                    int resourceId6 = typedArrayObtainStyledAttributes3.getResourceId(R.styleable.VDialog_dialogMessageBottomPaddingNoTitle, R.dimen.torviria_dialog_message_padding_bottom_no_title);
                    typedArrayObtainStyledAttributes3.recycle();
                    viewFindViewById9.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    WidgetUtils.setViewPadding(viewFindViewById9, resourceId5, resourceId6);
                }
            }
            WidgetUtils.setViewPadding(window.findViewById(R.id.torviria_dialog_top_scroll_view), R.dimen.torviria_dialog_no_dp, 0);
        }
        if (dialogController.fullScreen && viewInflateOrReplace != null) {
            View titleView = dialogController.titleView;
            if (titleView != null && titleView.getVisibility() == View.GONE) {
                View messageView = dialogController.messageView;
                // Icon only, with title and description hidden, above content: the top panel's
                // margins are set to the zero-size dimension.
                if (messageView != null && messageView.getVisibility() == View.GONE && dialogController.variant != 0 && (dialogController.listItemsShown || dialogController.checkable)) {
                    WidgetUtils.setGroupMargins(viewInflateOrReplace, R.dimen.torviria_dialog_no_dp);
                }
            }
        }
        dialogController.contentScrollView = (VCustomScrollView) window.findViewById(R.id.torviria_dialog_top_scroll_view);
        dialogController.boundsCoverView = (VBoundsCoverView) window.findViewById(R.id.torviria_dialog_top_cover_view);
        dialogController.buttonScrollView = (VCustomScrollView) window.findViewById(R.id.torviria_dialog_bottom_scroll_view);
        dialogController.contentView = window.findViewById(R.id.torviria_dialog_divider);
        dialogController.buttonPanelView = window.findViewById(R.id.scroll_content_stub);
        WidgetUtils.getOrCreateViewAttrs(dialogController.contentView).backgroundFlags = LogUtils.buildFlags(true, true, true);
        int scrollPadding = Camera.getScrollPadding(themeContextWrapper, 3);
        dialogController.roundRectLayout.addOnLayoutChangeListener(new ScrollLayoutListener(dialogController));
        dialogController.roundRectLayout.setOnFilletChangeListener(new WidgetAdapter(dialogController, 4));
        VCustomScrollView vCustomScrollView = dialogController.contentScrollView;
        if (vCustomScrollView != null) {
            // The content scroller's bottom padding is dropped when the button panel is visible,
            // since the buttons then sit below it.
            vCustomScrollView.setScrollerPaddingTopBottom(scrollPadding, dialogController.cancelable ? 0 : scrollPadding);
            dialogController.contentScrollView.setOnScrollableChangeListener(new ScrollableListener(dialogController));
        }
        VCustomScrollView vCustomScrollView2 = dialogController.buttonScrollView;
        if (vCustomScrollView2 != null) {
            vCustomScrollView2.setScrollerPaddingTopBottom(0, scrollPadding);
            dialogController.buttonScrollView.setOnScrollableChangeListener(new ViewConfigApplier(dialogController));
        }
        // Switches to the IME-aware window animation under the listed device, style and version
        // conditions.
        if (dialogController.hasSingleChoice && !WidgetUtils.isDeviceType("tablet") && !Camera.useCompactStyle(getContext()) && LogUtils.getMergedRomVersion(getContext()) >= 13.0f) {
            getWindow().setWindowAnimations(R.style.VAnimation_Dialog_Menu_Ime);
        }
        View view3 = dialogController.boundsCoverView;
        if (view3 != null) {
            // The cover view handles touches through a listener created with this dialog.
            view3.setOnTouchListener(new TouchListenerAdapter(this, 1));
        }
    }

    @Override // android.app.Dialog
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VDialogSlideHelper vDialogSlideHelper = this.slideHelper;
        if (vDialogSlideHelper != null) {
            vDialogSlideHelper.attached = false;
        }
    }

    @Override // android.content.ComponentCallbacks
    public final void onLowMemory() {
    }

    @Override // android.app.Dialog
    public final void onStart() {
        // Blur is applied at each start because the layout only exists after onCreate.
        super.onStart();
        VCustomRoundRectLayout vCustomRoundRectLayout = this.alertController.roundRectLayout;
        if (vCustomRoundRectLayout != null) {
            vCustomRoundRectLayout.setBlurEnable(this.blurEnabled);
        }
    }

    @Override // android.app.Dialog
    public final void onStop() {
        super.onStop();
    }

    @Override // android.app.Dialog
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Slide handling wins; an outside-touch cancel is considered only for events the slide
        // logic did not consume.
        if (handleSlideEvent(motionEvent)) {
            return true;
        }
        // Cancels only when the dialog is cancelable, showing and cancel-on-outside is on, and the
        // touch is outside the dialog as judged by the slide helper.
        if (this.cancelable && isShowing() && this.canceledOnTouchOutside && this.slideHelper.isOutsideTouch(getContext(), motionEvent)) {
            cancel();
            return true;
        }
        return false;
    }

    @Override // android.app.Dialog
    public final void setCancelable(boolean z) {
        // The helper keeps its own copy because the fling decision on release reads it there.
        this.cancelable = z;
        super.setCancelable(z);
        VDialogSlideHelper vDialogSlideHelper = this.slideHelper;
        if (vDialogSlideHelper != null) {
            vDialogSlideHelper.cancelable = z;
        }
    }

    @Override // android.app.Dialog
    public final void setCanceledOnTouchOutside(boolean z) {
        this.canceledOnTouchOutside = z;
        super.setCanceledOnTouchOutside(z);
        if (this.slideHelper != null) {
            // Turning on outside cancel also makes the dialog cancelable, but only when the slide
            // helper exists.
            if (z && !this.cancelable) {
                setCancelable(true);
            }
            this.slideHelper.canceledOutside = z;
        }
    }

    @Override // android.app.Dialog
    public final void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        HashMap map = DialogLifecycle.fieldCache;
        // Non-null listeners are wrapped in a ForwardingListener before being handed to the
        // platform; null clears the listener.
        super.setOnCancelListener(onCancelListener != null ? new ForwardingListener(onCancelListener) : null);
    }

    @Override // android.app.Dialog
    public final void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        HashMap map = DialogLifecycle.fieldCache;
        super.setOnDismissListener(onDismissListener != null ? new ForwardingListener(onDismissListener) : null);
    }

    @Override // android.app.Dialog
    public final void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        HashMap map = DialogLifecycle.fieldCache;
        super.setOnShowListener(onShowListener != null ? new ForwardingListener(onShowListener) : null);
    }

    @Override // android.app.Dialog
    public final void setTitle(CharSequence charSequence) {
        super.setTitle(charSequence);
        DialogController dialogController = this.alertController;
        // The text is stored so that onCreate can apply it if the view does not exist yet, and it
        // is also pushed to a view that already exists.
        dialogController.titleText = charSequence;
        TextView textView = dialogController.titleView;
        if (textView != null) {
            textView.setText(charSequence);
        }
    }

    @Override // android.app.Dialog
    public final void show() {
        // The rest position and dim amount are refreshed before the window is shown, and openTime
        // starts the 600 ms drag gate.
        VDialogSlideHelper vDialogSlideHelper = this.slideHelper;
        if (vDialogSlideHelper != null) {
            Window window = vDialogSlideHelper.window;
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                vDialogSlideHelper.layoutParams = attributes;
                vDialogSlideHelper.originalY = attributes.y;
                vDialogSlideHelper.originalDimAmount = attributes.dimAmount;
            }
            vDialogSlideHelper.openTime = System.currentTimeMillis();
        }
        super.show();
        boolean z = Camera.mode;
        DialogLifecycle dialogLifecycle = this.lifecycleHelper;
        // The owner is the explicit owner activity, else an Activity context, else one found by
        // walking the wrapper chain with a visited set.
        Activity ownerActivity = dialogLifecycle.dialog.getOwnerActivity();
        if (ownerActivity == null) {
            Context context = dialogLifecycle.dialog.getContext();
            if (context instanceof Activity) {
                ownerActivity = (Activity) context;
            } else if (context instanceof ContextWrapper) {
                ownerActivity = DialogLifecycle.findActivity((ContextWrapper) context, new HashSet());
            }
        }
        if (ownerActivity != null) {
            if (!ownerActivity.isFinishing() && !ownerActivity.isDestroyed()) {
                View decorView = ownerActivity.getWindow().getDecorView();
                int lifecycleListenerId = R.id.torviria_dialog_lifecycle_listener;
                Object tag = decorView.getTag(lifecycleListenerId);
                ActivityLifecycleTracker activityLifecycleTracker;
                // At most one tracker is registered per activity: it lives in the decor view's
                // tag, and later dialogs reuse it instead of registering again.
                if (!(tag instanceof ActivityLifecycleTracker)) {
                    activityLifecycleTracker = new ActivityLifecycleTracker();
                    ownerActivity.getWindow().getDecorView().setTag(lifecycleListenerId, activityLifecycleTracker);
                    ownerActivity.registerActivityLifecycleCallbacks(activityLifecycleTracker);
                } else {
                    activityLifecycleTracker = (ActivityLifecycleTracker) tag;
                }
                activityLifecycleTracker.listeners.add(dialogLifecycle.listenerHolder);
            } else {
                // For a finishing or destroyed activity nothing is registered and the lifecycle
                // helper is released.
                dialogLifecycle.release();
            }
        }
        VBlurLogger.logInfo("VDialog", "show dialog = " + hashCode() + ", windowAttributes = " + getWindow().getAttributes().toString());
    }
}
