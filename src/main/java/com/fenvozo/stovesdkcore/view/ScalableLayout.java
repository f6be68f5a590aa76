package com.fenvozo.stovesdkcore.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Lays its children out in a fixed design space (width x height units), scaled as a whole to fit
 * the size it is given; text sizes set through setScale_TextSize scale with it.
 */
public class ScalableLayout extends FrameLayout {

	private final float mWidth;
	private final float mHeight;
	private final Map<TextView, Float> mTextSizes = new HashMap<TextView, Float>();
	private float mScale = 1f;

	private static class ScaledParams extends FrameLayout.LayoutParams {
		final float x, y, w, h;

		ScaledParams(float x, float y, float w, float h) {
			super(0, 0);
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
		}
	}

	public ScalableLayout(Context context, float width, float height) {
		super(context);
		mWidth = width;
		mHeight = height;
	}

	/**
	 * Adds view at (x, y) with the size w x h, all in design units.
	 */
	public void addView(View view, float x, float y, float width, float height) {
		addView(view, new ScaledParams(x, y, width, height));
	}

	/**
	 * size is in design units, like the positions.
	 */
	public void setScale_TextSize(TextView textView, float size) {
		mTextSizes.put(textView, size);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * mScale);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// An unbounded side follows the other one in the design's proportions.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = (int) (height * mWidth / mHeight);
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			height = (int) (width * mHeight / mWidth);
		}
		mScale = Math.min(width / mWidth, height / mHeight);

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getLayoutParams() instanceof ScaledParams) {
				ScaledParams lp = (ScaledParams) child.getLayoutParams();
				lp.leftMargin = Math.round(lp.x * mScale);
				lp.topMargin = Math.round(lp.y * mScale);
				lp.width = Math.round(lp.w * mScale);
				lp.height = Math.round(lp.h * mScale);
			}
		}
		for (Map.Entry<TextView, Float> entry : mTextSizes.entrySet()) {
			entry.getKey().setTextSize(TypedValue.COMPLEX_UNIT_PX, entry.getValue() * mScale);
		}

		super.onMeasure(MeasureSpec.makeMeasureSpec(Math.round(mWidth * mScale), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(Math.round(mHeight * mScale), MeasureSpec.EXACTLY));
	}
}
