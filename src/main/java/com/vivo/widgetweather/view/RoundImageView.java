/*
 * An ImageView that RemoteViews can inflate. At construction it converts a 13.6dp corner radius
 * into pixels and fills an eight-value array with it: one x and one y radius for each of the four
 * corners, the layout Path.addRoundRect takes. Drawing itself is left to ImageView, after the
 * shared WidgetTheme instance has been obtained.
 */
package com.vivo.widgetweather.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetTheme;

@RemoteViews.RemoteView
@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {
    private Path mPath;
    private float mRid;
    private float[] rids;
    private Context mContext;

    public RoundImageView(Context context) {
        super(context);
        mPath = new Path();
        mContext = context;
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPath = new Path();
        mContext = context;
        init();
    }


    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPath = new Path();
        mContext = context;
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mPath = new Path();
        mContext = context;
        init();
    }

    /**
     * Every constructor creates mPath and then runs this, so the radius always follows the current
     * display density.
     */
    private void init() {
        mRid = AppUtils.dpToPx(mContext, 13.6f);
        rids = new float[]{mRid, mRid, mRid, mRid, mRid, mRid, mRid, mRid};
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 确保布局配置实例已创建
        WidgetTheme.getInstance(mContext);

        super.onDraw(canvas);
    }
}
