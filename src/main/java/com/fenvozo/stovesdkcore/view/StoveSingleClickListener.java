package com.fenvozo.stovesdkcore.view;

import android.view.View;

// SKELETON: compile-only placeholder, to be written for real (issue 4)
public abstract class StoveSingleClickListener implements View.OnClickListener {
    public abstract void onSingleClick(View v);
    @Override
    public void onClick(View v) { onSingleClick(v); }
}
