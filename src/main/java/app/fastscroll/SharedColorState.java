/*
 * Static helpers for the fast-scroll code: dp-to-pixel conversion, the thin rounded indicator
 * drawable, a flip-display check and a class test by name; it also holds the popup tint colour and
 * one shared PopupTextStyler.
 */
package app.fastscroll;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Display;
import android.view.View;

import app.logger.WidgetUtils;

import com.torviria.core.utils.VBlurLogger;

public abstract class SharedColorState {
   /**
    * Read by PopupTextStyler at each styling call; 0 until assigned.
    */
   public static int tintColor;
   public static final PopupTextStyler popupStyler = new PopupTextStyler();

   public static int dpToPx(Context context, int dp) {
      // Adds 0.5 before truncating, rounding to the nearest pixel: 2dp at density 2.75 gives 5.5 +
      // 0.5 = 6.
      return (int)((float)dp * context.getResources().getDisplayMetrics().density + 0.5F);
   }

   public static LayerDrawable createIndicatorDrawable(Context context, int side, int color) {
      int width = dpToPx(context, 2);
      float radius = (float)dpToPx(context, 10);
      GradientDrawable shape = new GradientDrawable();
      // A height of -1 leaves the shape without an intrinsic height, so it stretches to its
      // bounds; shape 0 is a rectangle, here with rounded corners.
      shape.setSize(width, -1);
      shape.setShape(0);
      shape.setCornerRadius(radius);
      shape.setColor(color);
      LayerDrawable layers = new LayerDrawable(new Drawable[]{shape});
      int inset;
      // Side 1 insets the start edge, any other side the end edge; the inset is 3dp on a flip
      // display and 2dp otherwise.
      if (side == 1) {
         if (isFlipDisplay(context)) {
            inset = dpToPx(context, 3);
         } else {
            inset = dpToPx(context, 2);
         }

         layers.setLayerInsetStart(0, inset);
      } else {
         if (isFlipDisplay(context)) {
            inset = dpToPx(context, 3);
         } else {
            inset = dpToPx(context, 2);
         }

         layers.setLayerInsetEnd(0, inset);
      }

      return layers;
   }

   public static boolean isFlipDisplay(Context context) {
      boolean result = false;

      Display display;
      try {
         // Below API 30 no display is fetched, so the result is false; getDisplay can throw for a
         // context not tied to a display, which is logged and also gives false.
         if (Build.VERSION.SDK_INT >= 30) {
            display = context.getDisplay();
         } else {
            display = null;
         }
      } catch (Exception e) {
         VBlurLogger.log("mContext.getDisplay() == null, pkgName = " + context.getPackageName());
         return false;
      }

      if (display != null) {
         if (WidgetUtils.isDeviceType("flip")) {
            if (display.getDisplayId() == 1) {
               result = true;
            }
         }
      }

      return result;
   }

   public static boolean isViewOfClass(View view, String className) {
      try {
         boolean matches = Class.forName(className).isInstance(view);
         return matches;
      } catch (ClassNotFoundException e) {
         return false;
      }
   }
}
