/*
 * Consumer that styles a TextView as the fast-scroll popup label: it sizes and places it, applies
 * an effect and a tinted background, and sets single-line centred text. The target must be a
 * TextView whose layout params are FrameLayout.LayoutParams, or the casts throw
 * ClassCastException.
 */
package app.fastscroll;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.util.Consumer;

import com.torviria.core.utils.TextEffects;
import com.torviria.core.utils.ViewRadius;
import com.torviria.widget.teltano.effect.EffectHolder;
import com.torviria.widget.scrollbar.R;

public final class PopupTextStyler implements Consumer {
   @Override
   public void accept(Object target) {
      TextView textView = (TextView)target;
      Resources resources = textView.getResources();
      int minWidth = resources.getDimensionPixelSize(R.dimen.vfastscroll_popupview_minwidth_size);
      int minHeight = resources.getDimensionPixelOffset(R.dimen.vfastscroll_popupview_minheight_size);
      textView.setMinimumWidth(minWidth);
      textView.setMinimumHeight(minHeight);
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)textView.getLayoutParams();
      // Centred vertically at the right of its FrameLayout; the params are set back on the view so
      // the change triggers a new layout.
      layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
      layoutParams.setMarginEnd(resources.getDimensionPixelOffset(R.dimen.vfastscroll_popupview_margin_end));
      textView.setLayoutParams(layoutParams);
      TextEffects.applyEffect(textView.getContext(), true, new EffectHolder(textView, resources, 5), 0);

      int backgroundId = R.drawable.torviria_scrollbar_vigour_fastscroll_text_bg_rom13_0;
      android.graphics.drawable.Drawable background = DrawableCompat.wrap(resources.getDrawable(backgroundId));
      // SharedColorState.tintColor is read on every call, so it must be assigned before styling;
      // until then it is 0, a fully transparent tint. Wrapping lets the tint apply on older
      // platform versions.
      androidx.core.graphics.drawable.DrawableCompat.setTintList(background, ColorStateList.valueOf(SharedColorState.tintColor));
      textView.setBackground(background);
      // Long labels stay on one line and lose their middle to an ellipsis.
      textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
      textView.setGravity(Gravity.CENTER);
      textView.setIncludeFontPadding(false);
      textView.setSingleLine(true);
      textView.setTextColor(resources.getColor(R.color.torviria_vscrollbar_popupView_text_color_rom13_5));
      // Pixels, because the dimension is already in pixels.
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.vfastscroll_popupview_text_size));
      ViewRadius.apply(textView, 70);
   }
}
