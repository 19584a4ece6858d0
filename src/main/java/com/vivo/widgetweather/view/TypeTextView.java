/*
 * Provides a TextView that a remote-view host can restyle through two reflection-callable setters.
 * One setter picks between two stored typefaces by numeric code, and the other switches text
 * colour and drop shadow by a colour name.
 */
package com.vivo.widgetweather.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.widget.RemoteViews;

import androidx.appcompat.widget.AppCompatTextView;

import com.vivo.widgetweather.R;

@RemoteViews.RemoteView
public class TypeTextView extends AppCompatTextView {

    private static final String TAG = "TypeTextView";
    private Typeface mSmallTextType = null;
    private Typeface mBigTextType = null;
    private Context mContext;

    public TypeTextView(Context context) {
        super(context);
        mContext = context;
    }

    public TypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TypeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * RemoteViews can only invoke methods that carry this annotation.
     */
    @RemotableViewMethod
    public void setTextType(int textType) {
        Typeface tf = null;
        // Only codes 70 and 65 select a typeface. Any other code, or a stored typeface that is
        // null, leaves the current typeface unchanged.
        switch (textType) {
            case 70:
                tf = mBigTextType;
                break;
            case 65:
                tf = mSmallTextType;
                break;
            default:
                break;
        }
        if (tf != null) {
            setTypeface(tf);
        }
    }

    @RemotableViewMethod
    public void setTitileColor(String colorName) {
        // A null name changes nothing. "white" gives the hour_temp_text colour with a 0.5 px
        // shadow shifted 0.5 px down in title_black. Any other name gives title_black text with a
        // radius-0 shadow, which Paint treats as removing the shadow layer.
        if (colorName != null) {
            if (colorName.equals("white")) {
                float shadowRadius = 0.5f;
                float dx = 0f;
                float dy = 0.5f;
                setTextColor(mContext.getColor(R.color.hour_temp_text));
                setShadowLayer(shadowRadius, dx, dy, mContext.getColor(R.color.title_black));
            } else {
                float shadowRadius = 0.0f;
                float dx = 0f;
                float dy = 0.0f;
                setTextColor(mContext.getColor(R.color.title_black));
                setShadowLayer(shadowRadius, dx, dy, mContext.getColor(R.color.title_transparent));
            }
        }
    }
}
