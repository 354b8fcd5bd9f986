/*
 * Shows the stored user's member id, or a fixed text when no user is stored, in a single TextView
 * built in code.
 */
package com.briravio.hnApp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.briravio.common.utils.SpUtils;
import com.briravio.hnApp.bean.VIPInfo;

public class VIPFragment extends Fragment {

    private TextView tvInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tvInfo = new TextView(getContext());
        showInfo();
        return tvInfo;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs again each time a hide/show transaction shows this fragment, so a user stored while
        // it was hidden appears.
        if (!hidden) {
            showInfo();
        }
    }

    private void showInfo() {
        VIPInfo info = SpUtils.getBean("user_info", VIPInfo.class);
        tvInfo.setText(info != null ? "会员号：" + info.getMemberId() : "未登录");
    }
}
