/*
 * Adapter whose single target field plays a different role in each method: a blur layout for blur
 * results, a fast-scroll list for the scroll callbacks, a dialog controller for scroll-state
 * changes, a lazily created config receiver, a cached expiry string, or a parsed shape view. Each
 * instance method casts target to the type it needs, so calling a method meant for another role
 * throws ClassCastException. The static methods walk a view tree and reapply resource-based size,
 * padding, margin, text, background and image values after the screen size or ui mode changes.
 * They skip any pass whose configuration key has not changed.
 */
package view.config;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VBlurLogger;
import com.torviria.resmap.R;
import com.torviria.widget.teltano.effect.EffectHolder;
import com.torviria.widget.scrollbar.VFastListView;
import org.jbox2d.common.Vec2;
import com.vivo.oriengine.utils.exception.OriEngineRuntimeException;
import com.vivo.oriengine.utils.exception.SerializationException;
import com.vivo.oriengine.view.ShapeView;
import com.vivo.widgetweather.utils.FfpmUtils;

import app.logger.EffectUtils;
import app.logger.ExtendedEffectState;
import app.logger.LogUtils;
import app.logger.TextBounds;
import app.logger.TextEffectState;
import app.logger.TextViewAttrs;
import app.logger.WidgetUtils;

import app.dialog.DialogController;
import app.dialog.StateChangeListener;

import ui.widget.BlurCallback;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import app.xml.ShapeAttributes;

import shape.ShapeParser;

import app.fastscroll.ColorAware;
import app.fastscroll.ColorState;

import symeno.file.AssetLoader;

import util.BezierPathFactory;

public final class ViewConfigApplier implements BlurCallback, StateChangeListener, ColorAware {

    /**
     * Shared instance, created lazily by getInstance with double-checked locking. It is volatile
     * so other threads never see a partly constructed object.
     */
    public static volatile ViewConfigApplier instance;

    /**
     * Holds a different type depending on the role in use. Null until a constructor or a lazy
     * getter sets it.
     */
    public Object target;

    /**
     * When debug logging is on, logs the result together with the layout's current blur alpha,
     * then hands the result to the layout.
     */
    @Override
    public void onBlurResult(boolean z) {
        boolean debugEnabled = VBlurLogger.debugEnabled;
        VBlurLinearLayout layout = (VBlurLinearLayout) this.target;
        if (debugEnabled) {
            VBlurLogger.logDebug("VBlurLinearLayout", "blurBackground-result:" + z + ",blurAlpha:" + layout.mBlurAlpha);
        }
        layout.handleBlurResult(z);
    }

    /**
     * This method and the scroll getters below only delegate to the fast-scroll list held in
     * target.
     */
    @Override
    public ViewGroupOverlay getOverlay() {
        return ((VFastListView)this.target).getOverlay();
    }

    @Override
    public int getVerticalScrollOffset() {
        return ((VFastListView) this.target).getVerticalScrollOffset();
    }

    @Override
    public int getVerticalScrollExtent() {
        return ((VFastListView) this.target).getVerticalScrollExtent();
    }

    @Override
    public int getVerticalScrollRange() {
        return ((VFastListView) this.target).getVerticalScrollRange();
    }

    @Override
    public int getHorizontalScrollOffset() {
        return ((VFastListView) this.target).getHorizontalScrollOffset();
    }

    @Override
    public int getHorizontalScrollExtent() {
        return ((VFastListView) this.target).getHorizontalScrollOExtent();
    }

    @Override
    public int getHorizontalScrollRange() {
        return ((VFastListView) this.target).getHorizontalScrollRange();
    }

    @Override
    public void scrollVerticalBy(int i) {
        ((VFastListView) this.target).setFastScrollOffset(0, i);
    }

    /**
     * The cast throws if the list's adapter is not a BaseAdapter.
     */
    @Override
    public void prepare() {
        BaseAdapter adapter = (BaseAdapter) ((VFastListView) this.target).getAdapter();
    }

    @Override
    public void addScrollListener(ColorState colorState) {

    }

    @Override
    public void addTouchListener(FfpmUtils ffpmUtils) {

    }

    /**
     * Stores whether the button area scrolls, and makes the button scroll view clickable and
     * focusable only while it does.
     */
    @Override
    public void onStateChanged(boolean z) {
        VBlurLogger.logDebug("VDialog/VController", "bottomScrollView onScrollableChanged scrollable = " + z);
        DialogController controller = (DialogController) this.target;
        controller.hasButtonScroll = z;
        controller.buttonScrollView.setClickable(controller.hasButtonScroll);
        controller.buttonScrollView.setFocusable(controller.hasButtonScroll);
        // 0 is View.VISIBLE and 4 is View.INVISIBLE. The content stays visible if either the
        // content or the buttons scroll. When neither scrolls it is hidden but still keeps its
        // layout space.
        controller.contentView.setVisibility((controller.hasContentScroll || controller.hasButtonScroll) ? 0 : 4);
    }

    // Re-applies size, padding, margin, text and color resources that depend on the screen size or ui mode
    public static void applyConfig(View view) {
        // The saved attribute state lives in a view tag. A null view, or a tag of another type,
        // leaves state null and nothing happens.
        TextEffectState state = null;
        Object tag;
        if (view != null) {
            tag = view.getTag(R.id.tag_origin_res_map_view_attrs);
        } else {
            tag = null;
        }
        if (tag instanceof TextEffectState) {
            state = (TextEffectState) tag;
        }
        // Runs two separate passes. The size pass is keyed by the screen size key cached in
        // effect.effect, and the ui mode pass is keyed by the hex ui mode cached in effect.holder.
        // Each pass runs only when its key differs from the cached one, so repeat calls under the
        // same configuration do nothing.
        if (state != null) {
            String sizeKey = EffectHolder.screenSizeKey(view);
            EffectHolder effect = state.effect;
            if (!Objects.equals(sizeKey, (String) effect.effect)) {
                // Each attribute group applies only if LogUtils.isStateAllowed accepts that
                // group's flags.
                if (LogUtils.isStateAllowed(state.sizeFlags)) {
                    Resources resources = view.getResources();
                    if (EffectUtils.anyValid(0, 0)) {
                        // A view without layout params gets only its minimum width and height
                        // updated.
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.width = EffectUtils.getDimensionIfValid(resources, 0);
                            layoutParams.height = EffectUtils.getDimensionIfValid(resources, 0);
                        }
                        view.setMinimumWidth(EffectUtils.getDimensionIfValid(resources, 0));
                        view.setMinimumHeight(EffectUtils.getDimensionIfValid(resources, 0));
                        view.requestLayout();
                        VBlurLogger.logInfo("ConfigAttrParser", "onSizeChanged(), [config-changed] view:" + view);
                    }
                }
                if (LogUtils.isStateAllowed(state.paddingFlags)) {
                    Resources resources = view.getResources();
                    // The six-slot id array is checked with anyValid. Only slots 2 and 3 carry
                    // real ids, taken from the padding's start and end.
                    int[] ids = new int[6];
                    ids[0] = 0;
                    ids[1] = 0;
                    TextBounds padding = state.padding;
                    ids[2] = padding.start;
                    ids[3] = padding.end;
                    ids[4] = 0;
                    ids[5] = 0;
                    if (EffectUtils.anyValid(ids)) {
                        // The start id supplies the top padding and the end id the bottom.
                        // setPadding takes left, top, right, bottom in that order.
                        int top = EffectUtils.getDimensionIfValid(resources, padding.start);
                        int bottom = EffectUtils.getDimensionIfValid(resources, padding.end);
                        int left = EffectUtils.getDimensionIfValid(resources, 0);
                        view.setPadding(left, top, EffectUtils.getDimensionIfValid(resources, 0), bottom);
                        VBlurLogger.logInfo("ConfigAttrParser", "onPaddingChanged(), [config-changed] view:" + view);
                    }
                }
                if (LogUtils.isStateAllowed(state.marginFlags)) {
                    Resources resources = view.getResources();
                    int[] ids = new int[6];
                    ids[0] = 0;
                    ids[1] = 0;
                    TextBounds margin = state.margin;
                    ids[2] = margin.start;
                    ids[3] = margin.end;
                    ids[4] = 0;
                    ids[5] = 0;
                    int top;
                    int bottom;
                    int left;
                    int right;
                    // If no id is valid, every target margin is 0, so any nonzero margin is reset
                    // to 0 below.
                    if (EffectUtils.anyValid(ids)) {
                        top = EffectUtils.getDimensionIfValid(resources, margin.start);
                        bottom = EffectUtils.getDimensionIfValid(resources, margin.end);
                        left = EffectUtils.getDimensionIfValid(resources, 0);
                        right = EffectUtils.getDimensionIfValid(resources, 0);
                    } else {
                        right = 0;
                        top = 0;
                        bottom = 0;
                        left = 0;
                    }
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // Only MarginLayoutParams can hold margins. Views with other layout params
                    // keep theirs unchanged.
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                        // Margins are compared first so that relayout and logging happen only when
                        // a value actually changes.
                        if (marginLayoutParams.topMargin != top || marginLayoutParams.bottomMargin != bottom
                                || marginLayoutParams.leftMargin != left || marginLayoutParams.rightMargin != right) {
                            marginLayoutParams.topMargin = top;
                            marginLayoutParams.bottomMargin = bottom;
                            marginLayoutParams.leftMargin = left;
                            marginLayoutParams.rightMargin = right;
                            view.requestLayout();
                            VBlurLogger.logInfo("ConfigAttrParser", "onMarginChanged(), [config-changed] view:" + view);
                        }
                    }
                }
                boolean isTextAttrs = state instanceof TextViewAttrs;
                // The text size is applied only to a TextView whose state is TextViewAttrs.
                if (isTextAttrs && view instanceof TextView && LogUtils.isStateAllowed(((TextViewAttrs) state).textSizeFlags)) {
                    TextView textView = (TextView) view;
                    if (isTextAttrs) {
                        Resources resources = textView.getResources();
                        if (WidgetUtils.isResourceId(0)) {
                            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the resolved pixel size is
                            // used as-is and not scaled again.
                            textView.setTextSize(0, resources.getDimensionPixelSize(0));
                            VBlurLogger.logInfo("ConfigAttrParser", "onTextSizeChanged(), [config-changed] view:" + textView);
                        }
                    }
                }
                // The key is stored after all size groups, including skipped ones, so they are not
                // tried again until the screen size key changes.
                effect.effect = sizeKey;
            }
            // For example, a uiMode of 33 becomes "21".
            String hexString = Integer.toHexString(view.getResources().getConfiguration().uiMode);
            if (!Objects.equals(hexString, (String) effect.holder)) {
                if (LogUtils.isStateAllowed(state.backgroundFlags)) {
                    Resources resources = view.getResources();
                    // In test mode, a valid global background id takes priority. Otherwise the
                    // second branch applies.
                    if (LogUtils.isTestMode && WidgetUtils.isResourceId(state.backgroundResId)) {
                        view.setBackground(resources.getDrawable(state.backgroundResId));
                        VBlurLogger.logInfo("ConfigAttrParser", "onBackgroundChanged(), global [config-changed] view:" + view);
                    } else if (WidgetUtils.isResourceId(0)) {
                        view.setBackground(resources.getDrawable(0));
                        VBlurLogger.logInfo("ConfigAttrParser", "onBackgroundChanged(), [config-changed] view:" + view);
                    }
                }
                // A text color is set for TextViews and an image resource for ImageViews. A view
                // gets at most one of the two.
                if (view instanceof TextView) {
                    boolean isTextAttrs = state instanceof TextViewAttrs;
                    if (isTextAttrs) {
                        TextViewAttrs textAttrs = (TextViewAttrs) state;
                        if (LogUtils.isStateAllowed(textAttrs.textColorFlags)) {
                            TextView textView = (TextView) view;
                            if (isTextAttrs) {
                                Resources resources = textView.getResources();
                                // As with backgrounds, the global color id wins in test mode.
                                // Otherwise the view's own color id is used if it is valid.
                                if (LogUtils.isTestMode && WidgetUtils.isResourceId(textAttrs.globalTextColorResId)) {
                                    textView.setTextColor(resources.getColor(textAttrs.globalTextColorResId));
                                    VBlurLogger.logInfo("ConfigAttrParser", "onTextColorChanged(), global [config-changed] view:" + textView);
                                } else if (WidgetUtils.isResourceId(textAttrs.textColorResId)) {
                                    textView.setTextColor(resources.getColor(textAttrs.textColorResId));
                                    VBlurLogger.logInfo("ConfigAttrParser", "onTextColorChanged(), [config-changed] view:" + textView);
                                }
                            }
                        }
                    }
                } else if (view instanceof ImageView) {
                    boolean isImageAttrs = state instanceof ExtendedEffectState;
                    if (isImageAttrs && LogUtils.isStateAllowed(((ExtendedEffectState) state).imageFlags)) {
                        ImageView imageView = (ImageView) view;
                        if (isImageAttrs && WidgetUtils.isResourceId(0)) {
                            imageView.setImageResource(0);
                            VBlurLogger.logInfo("ConfigAttrParser", "onImageViewChanged(), [config-changed] view:" + imageView);
                        }
                    }
                }
                // Caching the new ui mode key makes later calls with the same mode skip this pass.
                effect.holder = hexString;
            }
        }
    }

    /**
     * Pre-order and depth-first: the group first, then each child, with nested groups walked
     * before later siblings. For example, a group holding a TextView and a frame with an ImageView
     * is visited as group, TextView, frame, ImageView.
     */
    public static void applyConfigRecursively(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        applyConfig(viewGroup);
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                applyConfigRecursively((ViewGroup) childAt);
            } else {
                applyConfig(childAt);
            }
        }
    }

    /**
     * Creates the receiver once under this object's lock, stores it in target and registers it
     * with the application context so it gets configuration callbacks. With a null context and a
     * null target it returns null. If target already holds another type, the cast throws.
     */
    public ConfigChangeReceiver getConfigReceiver(Context context) {
        synchronized (this) {
            if (this.target == null && context != null) {
                Context applicationContext = context.getApplicationContext();
                ConfigChangeReceiver receiver = new ConfigChangeReceiver();
                this.target = receiver;
                if (applicationContext != null) {
                    applicationContext.registerComponentCallbacks(receiver);
                }
            }
        }
        return (ConfigChangeReceiver) this.target;
    }

    // Returns the cached expiry time, one hour from the first call
    public String formatExpiry() {
        String str = (String) this.target;
        // A null or empty string counts as not yet computed.
        if (str == null || "".equals(str)) {
            long currentTimeMillis = System.currentTimeMillis();
            // 3600000 ms is one hour. The format keeps minutes in the default time zone, so a
            // first call at 14:05 stores a string ending in 15:05.
            this.target = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date(currentTimeMillis + 3600000L));
        }
        return (String) this.target;
    }

    public ViewConfigApplier(Object target) {
        this.target = target;
    }

    public ViewConfigApplier() {
    }

    /**
     * The shared instance starts with a null target, which getConfigReceiver and formatExpiry fill
     * on first use.
     */
    public static ViewConfigApplier getInstance() {
        if(instance == null) {
            synchronized (ViewConfigApplier.class) {
                if(instance == null) {
                    instance = new ViewConfigApplier(null);
                }
            }
        }
        return instance;
    }

    /**
     * Reads the asset as UTF-8 text, parses it into shape attributes and wraps them in a ShapeView
     * together with the given sizes, which may be an empty array.
     */
    public ViewConfigApplier(AssetLoader asset, Vec2... resourceSize) {
        ShapeAttributes skeletonData;
        ShapeParser parser = new ShapeParser();

        try {
            InputStream input = asset.openStream();
            InputStreamReader reader;

            try {
                reader = new InputStreamReader(input, "UTF-8");
            }
            catch (UnsupportedEncodingException encodingException) {
                BezierPathFactory.closeQuietly(input);
                // This exception is thrown inside the outer try, so the catch below wraps it again
                // in a SerializationException, just like any parse failure.
                throw new OriEngineRuntimeException("Error reading file: " + asset, encodingException);
            }
            skeletonData = parser.parse(reader);
        } catch (Exception parseException) {
            throw new SerializationException("Error parsing file: " + asset, parseException);
        }

        this.target = new ShapeView(skeletonData, resourceSize);
    }
}
