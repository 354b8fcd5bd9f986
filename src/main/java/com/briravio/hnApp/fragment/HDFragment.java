/*
 * Declares nothing beyond Fragment, so it keeps Fragment's default behaviour.
 */
package com.briravio.hnApp.fragment;

import androidx.fragment.app.Fragment;

public class HDFragment extends Fragment {
}
