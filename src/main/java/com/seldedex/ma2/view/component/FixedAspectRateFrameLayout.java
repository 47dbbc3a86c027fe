/*
 * A FrameLayout that keeps a width-to-height ratio set from an XML attribute. The constructor
 * reads the ratio once. onMeasure then turns whichever dimension is exact into an exact spec for
 * the other before delegating to FrameLayout's own measuring.
 */
package com.seldedex.ma2.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.seldedex.ma2.R;

/**
 * アスペクト比率固定のFrameLayout
 * ※widthかheightのいずれかを固定する必要あり
 */
public class FixedAspectRateFrameLayout extends FrameLayout {

    /**
     * Width divided by height; fixed after construction, and 1.0 (square) when the attribute is
     * absent.
     */
    private final float mAspectRate;

    public FixedAspectRateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRateFrameLayout);
        mAspectRate = typedArray.getFloat(R.styleable.FixedAspectRateFrameLayout_AspectRate, 1.0f);
        // A TypedArray must be recycled once it has been read; the value is already held in the
        // field.
        typedArray.recycle();
    }

    /**
     * アスペクト比率を保ったviewの大きさ
     * @param widthMeasureSpec widthMeasureSpec
     * @param heightMeasureSpec heightMeasureSpec
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Example with a ratio of 1.5: an exact width of 300 px gives an exact height of 200, and
        // an exact height of 200 gives an exact width of 300. The int cast drops any fraction.
        // When both or neither dimension is exact, the specs pass through unchanged and the ratio
        // is not applied.
        if((widthMode == MeasureSpec.EXACTLY) && (heightMode != MeasureSpec.EXACTLY)) {
            // ------------------------------------
            // pattern 横幅固定(レスポンシブ)のケース
            // ------------------------------------
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)(MeasureSpec.getSize(widthMeasureSpec) / mAspectRate), MeasureSpec.EXACTLY));
        } else if((widthMode != MeasureSpec.EXACTLY) && (heightMode == MeasureSpec.EXACTLY)) {
            // ------------------------------------
            // pattern 高さ固定(レスポンシブ)のケース
            // ------------------------------------
            super.onMeasure(MeasureSpec.makeMeasureSpec((int)(MeasureSpec.getSize(heightMeasureSpec) * mAspectRate), MeasureSpec.EXACTLY), heightMeasureSpec);
        } else {
            // ------------------------------------
            // pattern widthとheight双方が可変のケース
            // ------------------------------------
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
