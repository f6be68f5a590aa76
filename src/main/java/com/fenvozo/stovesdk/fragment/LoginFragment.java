package com.fenvozo.stovesdk.fragment;

import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;

// SKELETON: compile-only placeholder, to be written for real (issue 4)
public class LoginFragment extends StoveCoreFragment {
}
