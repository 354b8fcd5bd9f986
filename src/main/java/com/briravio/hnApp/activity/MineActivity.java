/*
 * Shows the same VIPFragment used by the main screen's 我的 tab, standalone. It adds one new
 * instance to R.id.framelayout during initView.
 */
package com.briravio.hnApp.activity;

import androidx.fragment.app.FragmentTransaction;

import com.briravio.common.base.BaseActivity;
import com.briravio.hnApp.R;
import com.briravio.hnApp.fragment.VIPFragment;

public class MineActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initView() {
        super.initView();
        VIPFragment mineFragment = new VIPFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.framelayout, mineFragment);
        // commitAllowingStateLoss lets the add go through even when the state has already been
        // saved, at the cost of possibly losing it on restore.
        transaction.commitAllowingStateLoss();
    }

}
