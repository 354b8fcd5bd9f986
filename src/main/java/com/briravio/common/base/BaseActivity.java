/*
 * Base for the app's activities: onCreate sets the layout from getLayoutId, binds ButterKnife
 * fields, then runs initView and initClick in that order, so both hooks can use bound views;
 * onDestroy unbinds before the activity is torn down.
 */
package com.briravio.common.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseActivity extends FragmentActivity {

    protected Context mContext;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null); // initView adds the fragments anew, so none are restored
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        mContext = this;
        initView();
        initClick();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initClick() {
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
