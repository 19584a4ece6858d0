/*
 * Holds the state of a styled alert dialog: its title, message and views, and for each of the
 * positive, negative and neutral buttons its text, icon and click message. The constructor reads
 * theme attributes, then sets the window's feature, dim, gravity and enter animation. Because it
 * requests a window feature, it must run before the window's content is set. setButton stores each
 * click listener in a DelegatingClickListener inside a DialogHandler message, and releaseMessage
 * later empties those wrappers. setButtonScrollHeight receives heights from ScrollLayoutListener
 * and clamps the button area between its recorded original height and a 60 dp floor.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.logger.EffectUtils;
import app.logger.LogUtils;
import app.logger.VivoBlurFontUtils;
import app.logger.WidgetUtils;
import com.torviria.core.utils.VBlurLogger;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.R;
import com.torviria.widget.dialog.VBoundsCoverView;
import com.torviria.widget.dialog.VCustomRoundRectLayout;
import com.torviria.widget.dialog.VCustomScrollView;
import com.vivo.widgetweather.view.ViewClickDispatcher;
import app.resmap.MappedContextWrapper;
import util.BezierPathFactory;

public final class DialogController {

    private static final String TAG = "VDialog/VController";
    public final Dialog dialog;
    /**
     * Built around the dialog, so the button messages made in setButton get its mode-0 handling,
     * which calls the listener with the dialog.
     */
    public final DialogHandler dialogHandler;
    public final int layoutResId;
    public final ViewClickDispatcher ticker;
    public final MappedContextWrapper themeContext;
    public final Window window;
    public CharSequence titleText;
    public CharSequence messageText;
    public View contentView;
    public final int variant;
    public VCustomScrollView buttonScrollView;
    public VCustomRoundRectLayout roundRectLayout;
    public TextView contentTextView;
    public View buttonPanelView;
    /**
     * Height of the button scroll view as first measured by ScrollLayoutListener. -1 means not yet
     * recorded. It is the upper bound used by setButtonScrollHeight.
     */
    public int originButtonHeight;
    /**
     * Lower bound for the button scroll height: 60 dp converted to pixels, which is 180 px at
     * density 3.
     */
    public final int minButtonHeight;
    public boolean cancelable;
    public boolean listItemsShown;
    public ImageView iconView;
    public TextView titleView;
    public TextView messageView;
    public VCustomScrollView contentScrollView;
    public VBoundsCoverView boundsCoverView;
    public boolean fullScreen;
    public final int buttonSpacing;
    public final int buttonIconDimen;
    public VButton positiveButton;
    public CharSequence positiveText;
    public Drawable positiveIcon;
    public Message positiveMessage;
    public VButton negativeButton;
    public Drawable negativeIcon;
    public CharSequence negativeText;
    public Message negativeMessage;
    public VButton neutralButton;
    public CharSequence neutralText;
    public Drawable neutralIcon;
    public Message neutralMessage;
    public boolean checkable;
    public boolean hasContentScroll;
    public boolean hasButtonScroll;
    public boolean hasCustomView;
    public boolean hasSingleChoice;
    public final int buttonPanelTopStub;
    public final boolean showTitle;

    public DialogController(Context context, Dialog dialog, Window window) {
        boolean isSpecialRom = false;
        this.variant = 0;
        this.hasContentScroll = false;
        this.hasButtonScroll = false;
        this.hasCustomView = false;
        this.hasSingleChoice = false;
        this.ticker = new ViewClickDispatcher(this, 4);
        this.originButtonHeight = -1;
        this.minButtonHeight = EffectUtils.dpToPx(60.0f);
        this.themeContext = VivoBlurFontUtils.createThemedContext(context);
        this.dialog = dialog;
        this.window = window;
        this.dialogHandler = new DialogHandler(dialog);

        // Feature 1 is Window.FEATURE_NO_TITLE. Window features must be requested before content
        // is added, so this comes first.
        window.requestFeature(1);
        int resourceId = R.style.Vigour_VDialog_Alert;
        // Attributes resolve against the themed context and fall back to the alert style when the
        // theme sets none. The array must be recycled once it has been read, as done below.
        TypedArray obtainStyledAttributes = VivoBlurFontUtils.obtainStyledAttributes(this.themeContext, null, R.styleable.VDialog, R.attr.alertDialogStyle, resourceId);
        this.layoutResId = obtainStyledAttributes.getResourceId(R.styleable.VDialog_android_layout, 0);
        obtainStyledAttributes.getResourceId(R.styleable.VDialog_listLayout, 0);
        obtainStyledAttributes.getResourceId(R.styleable.VDialog_multiChoiceItemLayout, 0);
        obtainStyledAttributes.getResourceId(R.styleable.VDialog_singleChoiceItemLayout, 0);
        obtainStyledAttributes.getResourceId(R.styleable.VDialog_listItemLayout, 0);

        LogUtils.getMergedRomVersion(this.themeContext);

        this.showTitle = obtainStyledAttributes.getBoolean(R.styleable.VDialog_showTitle, true);
        this.buttonIconDimen = obtainStyledAttributes.getDimensionPixelSize(R.styleable.VDialog_buttonIconDimen, 0);
        this.buttonSpacing = EffectUtils.dpToPx(4);
        this.buttonPanelTopStub = obtainStyledAttributes.getDimensionPixelSize(R.styleable.VDialog_dialogButtonPanelTopStub, 0);
        obtainStyledAttributes.recycle();

        boolean libraryFlag = com.torviria.core.utils.VThemeIconUtils.enabled;

        // Night mode gets a darker scrim, 0.6 against 0.3.
        window.setDimAmount(BezierPathFactory.isNightMode(this.themeContext) ? 0.6f : 0.3f);
        // Invoked by name through reflection, so this compiles without the method being on Window.
        // What happens when the method is absent depends on the helper.
        VivoBlurFontUtils.invokeMethod(window, "setDimEnterDuration", new Class[]{Long.TYPE}, new Object[]{300});

        // Tablets and large screens center the dialog with the center animation. Other devices
        // anchor it at the bottom and pick the animation below.
        if (WidgetUtils.isDeviceType("tablet") || VDialogUtils.isLargeScreen(this.themeContext)) {
            window.setGravity(Gravity.CENTER);

            window.setWindowAnimations(R.style.VAnimation_Dialog_Center);
        } else {
            window.setGravity(Gravity.BOTTOM);

            // The product check is cached in static fields of VDialogUtils, so after one
            // successful read the system property is not read again.
            if (VDialogUtils.specialProductChecked) {
                isSpecialRom = VDialogUtils.specialProduct;
            } else {
                // If reading fails, the flag stays false and specialProductChecked stays unset, so
                // the next controller tries again.
                try {
                    // True when the first underscore-separated part of the product version
                    // property contains the fixed marker. An empty property gives an empty part,
                    // and so false.
                    boolean special = VDialogUtils.specialProduct = LogUtils.getSystemProperty("ro.vivo.product.version", "").split("_")[0].contains("2236");
                    VDialogUtils.specialProductChecked = true;
                    isSpecialRom = special;
                } catch (Exception e) {
                    // keep the default animation when the property cannot be read
                }
            }
            // The special animation takes priority. Otherwise ROM 14 or later gets its own
            // animation, and older ROMs keep the window default.
            if (isSpecialRom) {
                this.window.setWindowAnimations(R.style.VAnimation_Dialog_Menu_Special);
            } else if (LogUtils.getMergedRomVersion(this.themeContext) >= 14.0f) {
                this.window.setWindowAnimations(R.style.VAnimation_Dialog_Menu_Rom14);
            }
        }
    }

    /**
     * Empties the DelegatingClickListener carried by a button message, so a late delivery reaches
     * no listener. Null messages and other payloads are ignored, and the log line appears only
     * when a delegate was present.
     */
    public static void releaseMessage(Message message) {
        Object obj = message != null ? message.obj : null;
        if (obj instanceof DelegatingClickListener) {
            DelegatingClickListener delegatingClickListener = (DelegatingClickListener) obj;
            if (delegatingClickListener.delegate != null) {
                VBlurLogger.info(TAG, "release(), [DialogLifecycle], base:" + delegatingClickListener.delegate);
            }
            delegatingClickListener.delegate = null;
        }
    }

    /**
     * Returns the container to use. With no parent, it returns the child itself, inflated first if
     * it is a ViewStub. With a parent, the child is first detached from its current parent, and
     * the parent is returned, inflated if it is a stub. Both paths cast to ViewGroup, so a view
     * that is not a group throws ClassCastException. With both arguments null the result is null.
     */
    public static ViewGroup inflateOrReplace(View parent, View child) {
        ViewGroup inflatedView;
        if (parent == null) {
            inflatedView = null;
            if (child instanceof ViewStub) {
                inflatedView = (ViewGroup) ((ViewStub) child).inflate();
            } else if (child != null) {
                inflatedView = (ViewGroup) child;
            }
        } else {
            ViewParent parentViewGroup = null;
            if (child != null) {
                parentViewGroup = child.getParent();
                if (parentViewGroup instanceof ViewGroup) {
                    ((ViewGroup) parentViewGroup).removeView(child);
                }
            }
            // ViewStub.inflate replaces the stub inside its parent, so a given stub can be
            // inflated only once.
            if (parent instanceof ViewStub) {
                inflatedView = (ViewGroup) ((ViewStub) parent).inflate();
            } else {
                inflatedView = (ViewGroup) parent;
            }
        }
        return inflatedView;
    }

    /**
     * Clamps the requested height to the original height first, then to the minimum, so the
     * minimum wins when the original is smaller. Example with original 500 and minimum 180: 620
     * becomes 500, 100 becomes 180, and 300 is kept. While the original is still -1, every request
     * ends at the minimum.
     */
    public final void setButtonScrollHeight(int height) {
        View view = this.buttonScrollView;
        if (view == null) {
            return;
        }
        if (height > this.originButtonHeight) {
            height = this.originButtonHeight;
        }
        if (height < this.minButtonHeight) {
            height = this.minButtonHeight;
        }
        ViewGroup.LayoutParams f = view.getLayoutParams();
        // Layout params change and the round-rect layout is relaid only on a real change, which
        // lets repeated layout passes settle rather than loop.
        if (f.height != height) {
            if (VBlurLogger.debugEnabled) {
                VBlurLogger.debug(TAG, "resetButtonScrollViewHeight height = " + height);
            }
            f.height = height;
            this.buttonScrollView.setLayoutParams(f);
            // The outer layout lays out again so the dialog body reflects the new button height.
            View view2 = this.roundRectLayout;
            if (view2 != null) {
                view2.requestLayout();
            }
        }
    }

    /**
     * whichButton must be -1, -2 or -3, the DialogInterface positive, negative and neutral
     * constants. Any other value throws after the message has been built. Setting a button also
     * clears its icon.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {

        Message message = null;

        // A null listener leaves the message null, so that button has no click message. Otherwise
        // the listener sits inside a DelegatingClickListener that release() can later empty.
        if (listener != null) {
            message = this.dialogHandler.obtainMessage(whichButton, new DelegatingClickListener());
            ((DelegatingClickListener) message.obj).delegate = listener;
        }

        switch (whichButton) {
            case -3:
                this.neutralText = text;
                this.neutralMessage = message;
                this.neutralIcon = null;
                break;
            case -2:
                this.negativeText = text;
                this.negativeMessage = message;
                this.negativeIcon = null;
                break;
            case -1:
                this.positiveText = text;
                this.positiveMessage = message;
                this.positiveIcon = null;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }
}
