/*
 * Makes a WebBaseFragment subclass from only a URL; with no PARAM1, the title is set to null,
 * which TextView shows as empty.
 */
package com.briravio.hnApp.fragment;

import android.os.Bundle;

public class NewsWebFragment extends WebBaseFragment {

    public static NewsWebFragment getInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("PARAM2", url);
        NewsWebFragment fragment = new NewsWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
