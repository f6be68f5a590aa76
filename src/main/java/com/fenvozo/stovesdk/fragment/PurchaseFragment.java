package com.fenvozo.stovesdk.fragment;

import com.fenvozo.stovesdkcore.fragment.StoveCoreIabFragment;

// SKELETON: compile-only placeholder, to be written for real (issue 5)
public class PurchaseFragment extends StoveCoreIabFragment {
}
