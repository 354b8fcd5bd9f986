/*
 * Lets a fragment handle a key press first; true means it consumed it.
 */
package com.briravio.common.callback;

import android.view.KeyEvent;

public interface FragmentKeyDown {
    boolean onFragmentKeyDown(int keyCode, KeyEvent event);
}
