package com.fenvozo.stovesdkcore.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

// SKELETON: compile-only placeholder, to be written for real (issue 4)
public class ScalableLayout extends FrameLayout {
    public ScalableLayout(Context context, float width, float height) { super(context); }
    public void addView(View view, float x, float y, float width, float height) { addView(view); }
    public void setScale_TextSize(TextView textView, float size) { }
}
