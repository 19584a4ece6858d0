/*
 * Bundles many small deferred jobs into one Runnable. The action code picks a branch in run(), and
 * target is cast to the type that branch expects, so each code must be paired with an object of
 * the matching class or run() throws ClassCastException. The branches restart weather animations,
 * show air text, open the weather screen, alert details or system settings, report click and
 * scroll statistics, adjust text sizes and margins, reapply view configuration, or show a widget
 * host. Most click branches first resolve a Context through the layout's mHandler.contextRef and
 * do nothing when the reference or the Context it holds is null.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evmerel.widget.common.VivoComponentActivity;
import com.vivo.widgetweather.dynamic.BaseRainLayout;
import com.vivo.widgetweather.dynamic.SnowLayout;
import com.vivo.widgetweather.dynamic.ThunderRainLayout;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.VcodeReporter;
import com.vivo.widgetweather.utils.WidgetTheme;
import com.vivo.widgetweather.view.BaseLayout;
import com.vivo.widgetweather.view.DailyLayout;
import com.vivo.widgetweather.view.HourLayout;
import com.vivo.widgetweather.view.HourLayout4x2;
import com.vivo.widgetweather.view.HourView;
import com.vivo.widgetweather.view.ListHourView4x2;
import com.vivo.widgetweather.view.PmHourView;
import com.vivo.widgetweather.view.PmPeakView;
import com.vivo.widgetweather.view.UvParentLayout;
import com.vivo.widgetweather.view.ViewClickDispatcher;
import com.vivo.widgetweather.view.WeatherVerticalViewPager;
import com.vivo.widgetweather.view.WeatherWidget2X2NewBaseLayout;
import com.vivo.widgetweather.view.Widget21BaseLayout;
import com.vivo.widgetweather.view.Widget21ClickListener;
import com.vivo.widgetweather.view.Widget4x2BaseLayout;
import com.vivo.widgetweather.view.WarningClickListener;
import com.vivo.widgetweather.view.ClickToSettingListener;
import com.vivo.widgetweather.view.WidgetLayoutClickListener;

import component.ComponentHolder;
import view.config.ConfigChangeReceiver;
import view.config.ViewConfigApplier;
import resmap.WeatherWidgetHost;
import app.logger.LogUtils;

import java.util.HashMap;
import java.util.Set;

public final class DelayedActionRunnable implements Runnable {
    /**
     * Selects the branch of run(): codes 0 through 28 have their own cases, and any other value
     * falls to the default, which does the same as 28.
     */
    public final int action;
    /**
     * Object the chosen branch works on; its runtime class must match the cast in that branch, and
     * some branches reach one level further, through a dispatcher's target field or a listener's
     * layout field.
     */
    public final Object target;

    /**
     * The argument order is target first, then action, the reverse of the field order;
     * ResetActionRunnable passes itself and 0.
     */
    public DelayedActionRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // Every case returns after its work, so no branch falls through into the next.
        switch (this.action) {
            // Posted by ResetActionRunnable action 2 after mResetContentViewDuration; the content
            // is reset first, and only then is mIsCompleteStyleDisable set to true.
            case 0:
                ((ResetActionRunnable)this.target).layout.resetContent();
                ((ResetActionRunnable)this.target).layout.mIsCompleteStyleDisable = true;
                return;
            case 1:
                // Brings the GL surface back and hides the static dump image before restarting the
                // animation; either view may be null and is then skipped, while startAnimation()
                // runs regardless.
                if (((BaseRainLayout)this.target).mGLSurfaceView != null) {
                    ((BaseRainLayout)this.target).mGLSurfaceView.setVisibility(View.VISIBLE);
                }

                if (((BaseRainLayout)this.target).mDumpImageView != null) {
                    ((BaseRainLayout)this.target).mDumpImageView.setVisibility(View.GONE);
                }

                ((BaseRainLayout)this.target).startAnimation();
                return;
            // Same sequence as case 1, for a SnowLayout target.
            case 2:
                if (((SnowLayout)this.target).mGLSurfaceView != null) {
                    ((SnowLayout)this.target).mGLSurfaceView.setVisibility(View.VISIBLE);
                }

                if (((SnowLayout)this.target).mDumpImageView != null) {
                    ((SnowLayout)this.target).mDumpImageView.setVisibility(View.GONE);
                }

                ((SnowLayout)this.target).startAnimation();
                return;
            // Same sequence again, for a ThunderRainLayout target.
            case 3:
                if (((ThunderRainLayout)this.target).mGLSurfaceView != null) {
                    ((ThunderRainLayout)this.target).mGLSurfaceView.setVisibility(View.VISIBLE);
                }

                if (((ThunderRainLayout)this.target).mDumpImageView != null) {
                    ((ThunderRainLayout)this.target).mDumpImageView.setVisibility(View.GONE);
                }

                ((ThunderRainLayout)this.target).startAnimation();
                return;
            case 4: {
                // The target is a ViewClickDispatcher whose own target field holds the BaseLayout;
                // the Context from contextRef only gates the call, while the layout's mContext is
                // what gets passed on.
                BaseLayout layout = (BaseLayout) ((ViewClickDispatcher)this.target).target;
                if (layout.mHandler.contextRef != null) {
                    Context context = (Context) layout.mHandler.contextRef.get();
                    if (context != null) {
                        AppUtils.getInstance(context).clickToEnterWeather(layout.mContext);
                    }
                }
                return;
            }
            case 5:
                // Logs the layout's width, height and active flag, then calls changeDynamic() on
                // it.
                LogUtils.logInfo("BaseLayout", "setData:" + ((BaseLayout)this.target).width + "//" + ((BaseLayout)this.target).height + "//" + ((BaseLayout)this.target).isActive);
                ((BaseLayout)this.target).changeDynamic();
                return;
            case 6: {
                // The intent is built before the Context check, but it is started only when the
                // handler's reference still yields a non-null Context; otherwise nothing happens.
                Intent intent = new Intent("android.settings.SETTINGS");
                // A new task is needed to start an activity from a context that is not an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseLayout layout = (BaseLayout) ((ClickToSettingListener)this.target).layout;
                if (layout.mHandler.contextRef != null) {
                    Context context = (Context) layout.mHandler.contextRef.get();
                    if (context != null) {
                        context.startActivity(intent);
                    }
                }

                return;
            }
            case 7:
                // Shows the air text with its animation only while no alert is shown; with an
                // alert showing the call is dropped, not retried.
                if(!((DailyLayout)this.target).mIsAlertShow){
                    ((DailyLayout)this.target).airTextView.visibleWithAnim();
                }
                return;
            case 8:
                // Same check as case 7, for an HourLayout target.
                if(!((HourLayout)this.target).mIsAlertShow){
                    ((HourLayout)this.target).airTextView.visibleWithAnim();
                }
                return;
            case 9:
                // Same check as case 7, for an HourLayout4x2 target.
                if(!((HourLayout4x2)this.target).mIsAlertShow){
                    ((HourLayout4x2)this.target).airTextView.visibleWithAnim();
                }
                return;
            case 10: {
                // Scroll-position reporting for the hourly view; the canReportHour flags are
                // static fields of AppUtils, so every HourView shares them.
                HourView view = (HourView) this.target;
                if (view.mHandler.contextRef != null) {
                    Context context = (Context) view.mHandler.contextRef.get();
                    if (context != null) {
                        // The position is derived from the horizontal offset mScollX; the three
                        // ranges below overlap, so one position can fire two reports, e.g. 5 lies
                        // in both [1,6) and [4,9), and 7 lies in [4,9) and in 7-and-above.
                        int currentScrollNum = view.getCurrentScrollNum(view.mScollX);
                        // Each hour mark is reported once until the scroll leaves its range
                        if (WidgetTheme.getInstance(context).currentDesktopType == 0) {
                            // Trace: position 3 with canReportHour6 true sends one hour-6 report
                            // and clears the flag; moving to 4 sends nothing more for hour 6, and
                            // only a position below 1 or at 6 and above re-arms it.
                            if (currentScrollNum >= 1 && currentScrollNum < 6) {
                                if (AppUtils.canReportHour6) {
                                    VcodeReporter.getInstance(view.getContext()).reportHourRight("A", "6");
                                    AppUtils.canReportHour6 = false;
                                }
                            } else {
                                AppUtils.canReportHour6 = true;
                            }

                            if (currentScrollNum >= 4 && currentScrollNum < 9) {
                                if (AppUtils.canReportHour9) {
                                    VcodeReporter.getInstance(context).reportHourRight("A", "9");
                                    AppUtils.canReportHour9 = false;
                                }
                            } else {
                                AppUtils.canReportHour9 = true;
                            }

                            // This range has no upper bound, so every position from 7 on counts
                            // toward hour 12.
                            if (currentScrollNum >= 7) {
                                if (AppUtils.canReportHour12) {
                                    VcodeReporter.getInstance(context).reportHourRight("A", "12");
                                    AppUtils.canReportHour12 = false;
                                }
                            } else {
                                AppUtils.canReportHour12 = true;
                            }
                        } else if (WidgetTheme.getInstance(context).currentDesktopType == 1) {
                            if (currentScrollNum >= 1 && currentScrollNum < 6) {
                                if (AppUtils.canReportHour6) {
                                    VcodeReporter.getInstance(context).reportHourRight("B", "6");
                                    AppUtils.canReportHour6 = false;
                                }
                            } else {
                                AppUtils.canReportHour6 = true;
                            }

                            if (currentScrollNum >= 4 && currentScrollNum < 9) {
                                if (AppUtils.canReportHour9) {
                                    VcodeReporter.getInstance(context).reportHourRight("B", "9");
                                    AppUtils.canReportHour9 = false;
                                }
                            } else {
                                AppUtils.canReportHour9 = true;
                            }

                            if (currentScrollNum >= 7) {
                                if (AppUtils.canReportHour12) {
                                    VcodeReporter.getInstance(context).reportHourRight("B", "12");
                                    AppUtils.canReportHour12 = false;
                                }
                            } else {
                                AppUtils.canReportHour12 = true;
                            }
                        }
                    }
                }
                return;
            }
            case 11:
                // Nothing is resized when the view has no ViewGroup parent.
                if (((ListHourView4x2)this.target).getParent() instanceof ViewGroup) {
                    ViewGroup parent = ((ViewGroup)((ListHourView4x2)this.target).getParent());
                    // Pixel height divided by display density gives dp: 276 px at density 2.0 is
                    // 138 dp, which still takes the compact branch, while 0 dp or anything above
                    // 138 falls to setPhoneSize().
                    float heightDp = (float)parent.getHeight() / ((ListHourView4x2)this.target).mContext.getResources().getDisplayMetrics().density;
                    if (heightDp > 0.0F && heightDp <= 138.0F) {
                        ((ListHourView4x2)this.target).setHourTempAndTimeTextSize(10.0F, 4);
                    } else {
                        ((ListHourView4x2)this.target).setPhoneSize();
                    }

                    LogUtils.logInfo("ListHourView4x2", "widget heightDp:" + heightDp);
                }
                return;
            case 12:
                ((PmHourView)this.target).initAndStartBlurAnim();
                return;
            case 13:
                ((PmPeakView)this.target).initAndStartBlurAnim();
                return;
            case 14: {
                // The cast requires mUv_views_parent to carry RelativeLayout.LayoutParams; the
                // params are set back after zeroing the end margin so that the view lays out again
                // with the new margin.
                ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) ((UvParentLayout)this.target).mUv_views_parent.getLayoutParams();
                layoutParams.setMarginEnd(0);
                ((UvParentLayout)this.target).mUv_views_parent.setLayoutParams(layoutParams);
                return;
            }
            case 15:
                ((WeatherVerticalViewPager)this.target).setScrollState(0);
                ((WeatherVerticalViewPager)this.target).populate();
                return;
            case 16:
                ((ValueAnimator)this.target).start();
                return;
            case 17: {
                // Opens the weather screen for the 2x2 entry's city, passing city ID before city
                // name, then reports the click with "2" and "1".
                WidgetLayoutClickListener listener = (WidgetLayoutClickListener) this.target;
                if (listener.layout.mHandler.contextRef != null) {
                    Context context = (Context) listener.layout.mHandler.contextRef.get();
                    if (context != null) {
                        AppUtils.getInstance(context).clickToEnterWeatherWithCity(listener.layout.weatherWidget2X2Entry.getCityID(), listener.layout.weatherWidget2X2Entry.getCityName(), listener.layout.mContext);
                        VcodeReporter.getInstance(context).reportWeatherClick(listener.layout.weatherWidget2X2Entry.getNewBg(), "2", "1");
                    }
                }
                return;
            }
            case 18: {
                // Alert-detail counterpart of case 17: passes city name before city ID plus the
                // alert content, the foreign-city flag and the alert URL, then reports "1" and
                // "1".
                WidgetLayoutClickListener listener = (WidgetLayoutClickListener) this.target;
                if (listener.layout.mHandler.contextRef != null) {
                    Context context = (Context) listener.layout.mHandler.contextRef.get();
                    if (context != null) {
                        AppUtils.getInstance(context).clickToEnterAlertDetail(listener.layout.weatherWidget2X2Entry.getCityName(), listener.layout.weatherWidget2X2Entry.getCityID(), listener.layout.weatherWidget2X2Entry.getAlertContent(), listener.layout.weatherWidget2X2Entry.isForeignCity(), listener.layout.weatherWidget2X2Entry.getAlertUrl(), listener.layout.mContext);
                        VcodeReporter.getInstance(context).reportWeatherClick(listener.layout.weatherWidget2X2Entry.getNewBg(), "1", "1");
                    }
                }
                return;
            }
            case 19: {
                WeatherWidget2X2NewBaseLayout layout = (WeatherWidget2X2NewBaseLayout) this.target;
                if (layout.mHandler.contextRef != null) {
                    Context context = (Context) layout.mHandler.contextRef.get();
                    if (context != null) {
                        VcodeReporter reporter = VcodeReporter.getInstance(context);
                        int weatherType;
                        // weather_type is the background value plus one, so a missing entry sends
                        // -1 + 1 = "0" and a background of 3 sends "4".
                        if (layout.weatherWidget2X2NewEntry != null) {
                            weatherType = layout.weatherWidget2X2NewEntry.getNewBg();
                        } else {
                            weatherType = -1;
                        }

                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", "2");
                        params.put("weather_type", String.valueOf(weatherType + 1));
                        reporter.traceEvent("A515|7|1|7", params);
                    }
                }
                return;
            }
            case 20: {
                // Same flow as case 17, but through a WarningClickListener and
                // weatherWidget2X2NewEntry; it passes the resolved Context rather than mContext
                // and reports "2" and "2".
                WarningClickListener listener = (WarningClickListener) this.target;
                if (listener.layout.mHandler.contextRef != null) {
                    Context context = (Context) listener.layout.mHandler.contextRef.get();
                    if (context != null) {
                        AppUtils.getInstance(context).clickToEnterWeatherWithCity(listener.layout.weatherWidget2X2NewEntry.getCityID(), listener.layout.weatherWidget2X2NewEntry.getCityName(), context);
                        VcodeReporter.getInstance(context).reportWeatherClick(listener.layout.weatherWidget2X2NewEntry.getNewBg(), "2", "2");
                    }
                }
                return;
            }
            case 21: {
                // Alert-detail counterpart of case 20, with mContext passed to the detail call and
                // "1" and "2" reported.
                WarningClickListener listener = (WarningClickListener) this.target;
                if (listener.layout.mHandler.contextRef != null) {
                    Context context = (Context) listener.layout.mHandler.contextRef.get();
                    if (context != null) {
                        AppUtils.getInstance(context).clickToEnterAlertDetail(listener.layout.weatherWidget2X2NewEntry.getCityName(), listener.layout.weatherWidget2X2NewEntry.getCityID(), listener.layout.weatherWidget2X2NewEntry.getAlertContent(), listener.layout.weatherWidget2X2NewEntry.isForeignCity(), listener.layout.weatherWidget2X2NewEntry.getAlertUrl(), listener.layout.mContext);
                        VcodeReporter.getInstance(context).reportWeatherClick(listener.layout.weatherWidget2X2NewEntry.getNewBg(), "1", "2");
                    }
                }
                return;
            }
            case 22: {
                ClickToSettingListener listener = (ClickToSettingListener) this.target;
                // The settings screen opens only if refreshView is set; a failed start is logged,
                // not thrown.
                if (listener.refreshView) {
                    try {
                        // A layout that is not a Widget21BaseLayout fails this cast inside the
                        // try, so it is logged rather than thrown.
                        Widget21BaseLayout layout = (Widget21BaseLayout) listener.layout;
                        if (layout.mHandler.contextRef != null) {
                            Context context = (Context) layout.mHandler.contextRef.get();
                            if (context != null) {
                                Intent intent = new Intent("android.settings.SETTINGS");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.logErrorWithException("widget21Baselayout", "jump to setting error", e);
                    }
                }
                return;
            }
            case 23: {
                Widget21ClickListener listener = (Widget21ClickListener) this.target;
                // The resolved Context only gates the branch; the calls below use the layout's
                // mContext instead.
                if (listener.layout.mHandler.contextRef != null && ((Context) listener.layout.mHandler.contextRef.get()) != null) {
                    Activity activity = null;
                    // With health added, clickToDetailWeb needs an Activity; otherwise it is
                    // called with null.
                    if (listener.layout.isAddHealth) {
                        View view = listener.view;
                        ComponentName componentName = AppUtils.componentName;
                        // When the view's own Context is not an Activity, the Activity has to come
                        // from an ancestor instead.
                        if (!(view.getContext() instanceof Activity)) {
                            // Walk up to the widget host view and take the activity from its parent
                            while (view != null && view.getParent() != null) {
                                view = (View) view.getParent();
                                // Climbs one parent per iteration until an AppWidgetHostView is
                                // found; if the root is reached first, activity stays null.
                                if (!(view instanceof AppWidgetHostView)) {
                                    continue;
                                }
                                View parent = (View) view.getParent();
                                if (parent != null) {
                                    // The cast assumes the host view's parent was created with an
                                    // Activity Context.
                                    activity = (Activity) parent.getContext();
                                }
                                break;
                            }
                        } else {
                            activity = (Activity) view.getContext();
                        }

                        // Without an Activity the click is not forwarded, but the statistics below
                        // are still reported.
                        if (activity != null) {
                            AppUtils.getInstance(listener.layout.mContext).clickToDetailWeb(listener.enabled, listener.tag, activity);
                        }
                    } else {
                        AppUtils.getInstance(listener.layout.mContext).clickToDetailWeb(listener.enabled, listener.tag, null);
                    }
                    // widgetTag 1 reports a UV click; any other tag reports a PM2.5 click.
                    if (listener.layout.widgetTag == 1) {
                        VcodeReporter.getInstance(listener.layout.mContext).reportUvClick(listener.layout.isAddHealth);
                    } else {
                        VcodeReporter.getInstance(listener.layout.mContext).reportPm25Click(listener.layout.isAddHealth);
                    }
                }
                return;
            }
            case 24: {
                // Same as case 4, but the dispatcher's target is a Widget21BaseLayout.
                Widget21BaseLayout layout = (Widget21BaseLayout) ((ViewClickDispatcher)this.target).target;
                if (layout.mHandler.contextRef != null) {
                    Context context = (Context) layout.mHandler.contextRef.get();
                    if (context != null) {
                        AppUtils.getInstance(context).clickToEnterWeather(layout.mContext);
                    }
                }
                return;
            }
            case 25: {
                // Same as case 4, but the dispatcher's target is a Widget4x2BaseLayout.
                Widget4x2BaseLayout layout = (Widget4x2BaseLayout) ((ViewClickDispatcher)this.target).target;
                if (layout.mHandler.contextRef != null) {
                    Context context = (Context) layout.mHandler.contextRef.get();
                    if (context != null) {
                        AppUtils.getInstance(context).clickToEnterWeather(layout.mContext);
                    }
                }
                return;
            }
            case 26: {
                Intent intent = new Intent("android.settings.SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Same as case 6, but the listener's layout is cast to Widget4x2BaseLayout.
                Widget4x2BaseLayout layout = (Widget4x2BaseLayout) ((ClickToSettingListener)this.target).layout;
                if (layout.mHandler.contextRef != null) {
                    Context context = (Context) layout.mHandler.contextRef.get();
                    if (context != null) {
                        context.startActivity(intent);
                    }
                }

                return;
            }
            case 27: {
                // Ensures updateDeviceSuffix runs once per pass, using the first non-null view's
                // Context, before any configuration is applied.
                boolean hostUpdated = false;

                // listeners is cast through a raw Set to Set<View>, so each element must be a
                // View; null entries are skipped.
                for (View view : (Set<View>) (Set) ((ConfigChangeReceiver)this.target).listeners) {
                    if (view != null) {
                        if (!hostUpdated) {
                            WeatherWidgetHost.getInstance(view.getContext()).updateDeviceSuffix(view.getContext());
                            hostUpdated = true;
                        }

                        ViewConfigApplier.getInstance();
                        // A ViewGroup goes to applyConfigRecursively, and any other view goes to
                        // applyConfig.
                        if (view instanceof ViewGroup) {
                            ViewConfigApplier.applyConfigRecursively((ViewGroup) view);
                            continue;
                        }
                        ViewConfigApplier.applyConfig(view);
                    }
                }
                return;
            }
            case 28:
                // Code 28 and any unrecognized code both show the widget host for the
                // ComponentHolder's component, so an unknown code paired with another target type
                // fails this cast.
                VivoComponentActivity.showWidgetHost(((ComponentHolder)this.target).component);
                return;
            default:
                VivoComponentActivity.showWidgetHost(((ComponentHolder)this.target).component);
        }
    }

}
