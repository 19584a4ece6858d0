/*
 * Static helpers that build strings, fill RemoteViews widgets from resources and log through
 * LogUtils or SpringLog. Most append to a StringBuilder owned by the caller, so the result depends
 * on what that builder already holds; others return a new builder or String. The alias group at
 * the end only forwards to the helpers above.
 */
package app.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.RemoteViews;

import app.logger.LogUtils;
import app.render.shape2.BaseShape;

import com.vivo.widgetweather.utils.AppUtils;

import sybenix.log.SpringLog;

public abstract class StringHelper {
    /**
     * Throws ClassCastException for every argument, null included.
     */
    public static void failCast(BaseShape baseShape) {
        throw new ClassCastException();
    }

    /**
     * new StringBuilder(str) throws NullPointerException for a null str, whereas concatPlain
     * renders null as the four letters null.
     */
    public static String concat(String str, String str2) {
        return new StringBuilder(str).append(str2).toString();
    }

    /**
     * Computes (v - start) * end + part; v 3, start 1, end 2 and part 5 give 9.
     */
    public static float lerp(float v, float start, float end, float part) {
        return ((v - start) * end) + part;
    }

    /**
     * Produces text, then i, then text2: 3, "n=" and "px" give n=3px.
     */
    public static StringBuilder newBuilderIntText(int i, String text, String text2) {
        StringBuilder append = new StringBuilder(text).append(i).append(text2);
        return append;
    }

    /**
     * The returned builder is new and empty, unrelated to the text set on the view.
     */
    public static StringBuilder setTextViewFromResource(Context context, int resId, RemoteViews remoteViews, int viewId) {
        remoteViews.setTextViewText(viewId, context.getResources().getString(resId));
        return new StringBuilder();
    }

    /**
     * RemoteViews calls the named boolean setter on the view when the views are applied; the
     * return value is again a fresh empty builder.
     */
    public static StringBuilder setBooleanAndNewBuilder(RemoteViews remoteViews, int viewId, String methodName, boolean value) {
        remoteViews.setBoolean(viewId, methodName, value);
        return new StringBuilder();
    }

    /**
     * Only dp is converted to pixels; both offsets are added as pixels.
     */
    public static int dpSum(Context context, float dp, int offset, int extraOffset) {
        return AppUtils.dpToPx(context, dp) + offset + extraOffset;
    }

    public static StringBuilder newBuilderWith(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder newBuilderConcat(String s1, String s2) {
        return new StringBuilder().append(s1).append(s2);
    }

    /**
     * The prefix comes first despite the parameter order: 5 and "x" give x5.
     */
    public static String concatIntString(int value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static StringBuilder newBuilderConcat3(String str, String string2, String str3) {
        return new StringBuilder(str).append(string2).append(str3);
    }

    /**
     * Appends into the caller's builder, so the returned string includes anything that builder
     * held before.
     */
    public static String buildDescription(Context context, int resId1, StringBuilder builder, String text, int resId2) {
        builder.append(context.getString(resId1));
        builder.append(text);
        builder.append(context.getResources().getString(resId2));
        return builder.toString();
    }

    /**
     * The returned string is resource i, not the description just set.
     */
    public static String setDescriptionAndGetString(RemoteViews remoteViews, int viewId, String description, Context context, int i) {
        remoteViews.setContentDescription(viewId, description);
        return context.getResources().getString(i);
    }

    /**
     * builder gets part1, target gets a copy of all of builder, and the return value is a new
     * builder starting with part2.
     */
    public static StringBuilder appendAndCopy(StringBuilder builder, String part1, StringBuilder target, String part2) {
        builder.append(part1);
        target.append(builder.toString());
        return new StringBuilder(part2);
    }

    /**
     * ColorStateList.valueOf gives one color for every state, so the tint does not change with
     * view state.
     */
    public static void setBitmapTinted(int tintColor, Context context, int resId, RemoteViews remoteViews, int viewId) {
        remoteViews.setImageViewBitmap(viewId, AppUtils.getBitmapFromTintDrawable(context, resId, ColorStateList.valueOf(tintColor)));
    }

    public static void logWithValue(int value, String prefix, String tag) {
        LogUtils.logInfo(tag, prefix + value);
    }

    /**
     * Integer.toHexString gives lowercase digits with no prefix and shows negatives in two's
     * complement: 255 gives ff, and -1 gives ffffffff.
     */
    public static void appendHex(int value, StringBuilder sb, String text) {
        sb.append(Integer.toHexString(value));
        sb.append(text);
    }

    public static String concat3(String str, String string2, String str3) {
        return new StringBuilder(str).append(string2).append(str3).toString();
    }

    public static void appendResourceString(Context context, int resId, StringBuilder sb, String text) {
        sb.append(context.getString(resId));
        sb.append(text);
    }

    /**
     * A null message is appended as null, and the log shows everything the builder held.
     */
    public static void logException(Exception e, StringBuilder sb, String tag) {
        sb.append(e.getMessage());
        LogUtils.logDebug(tag, sb.toString());
    }

    public static void checkNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }

    public static void logInt(StringBuilder sb, int value, String tag) {
        sb.append(value);
        LogUtils.logInfo(tag, sb.toString());
    }

    /**
     * 3, "x", 4 and suffix "px" append 3x4px.
     */
    public static void appendMixed(StringBuilder sb, int i, String separator, int i2, String suffix) {
        sb.append(i);
        sb.append(separator);
        sb.append(i2);
        sb.append(suffix);
    }

    /**
     * Unlike logInt and logBoolean, this logs through SpringLog at verbose level.
     */
    public static void logFloat(StringBuilder sb, String tag, float value) {
        sb.append(value);
        SpringLog.logVerbose(tag, sb.toString());
    }

    /**
     * fragment goes through String.valueOf, so a null fragment prints as null.
     */
    public static String concatFragment(String prefix, Object fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    public static void logBoolean(StringBuilder sb, boolean value, String tag) {
        sb.append(value);
        LogUtils.logInfo(tag, sb.toString());
    }

    /**
     * String concatenation turns a null operand into the text null instead of throwing.
     */
    public static String concatPlain(String s1, String s2) {
        return s1 + s2;
    }

    /**
     * Returns the whole builder content, not just s1 and s2.
     */
    public static String appendTwo(StringBuilder sb, String s1, String s2) {
        sb.append(s1);
        sb.append(s2);
        return sb.toString();
    }

    // The names below are the ones callers use for the helpers above.

    public static void appendAndLog(Exception e, StringBuilder sb, String tag) {
        // The three appendAndLog overloads are told apart only by parameter types, and each
        // forwards its arguments unchanged.
        logException(e, sb, tag);
    }

    public static void appendAndLog(StringBuilder sb, int value, String tag) {
        logInt(sb, value, tag);
    }

    public static void appendAndLog(StringBuilder sb, String tag, float value) {
        logFloat(sb, tag, value);
    }

    /**
     * appendString and appendResString behave identically.
     */
    public static void appendString(Context context, int resId, StringBuilder sb, String text) {
        appendResourceString(context, resId, sb, text);
    }

    public static void appendResString(Context context, int resId, StringBuilder sb, String text) {
        appendResourceString(context, resId, sb, text);
    }

    public static void appendValues(StringBuilder sb, int i, String separator, int i2, String suffix) {
        appendMixed(sb, i, separator, i2, suffix);
    }

    /**
     * logWithId and logMessageWithId both log the prefix followed by the value at info level.
     */
    public static void logWithId(int value, String prefix, String tag) {
        logWithValue(value, prefix, tag);
    }

    public static void logMessageWithId(int value, String prefix, String tag) {
        logWithValue(value, prefix, tag);
    }
}
