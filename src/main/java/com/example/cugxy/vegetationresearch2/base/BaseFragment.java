package com.example.cugxy.vegetationresearch2.base;

import android.app.Fragment;

/** Base of the app's framework fragments (RecordTrackFragment). */
public class BaseFragment extends Fragment {
}
