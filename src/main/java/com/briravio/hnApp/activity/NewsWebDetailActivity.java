/*
 * Shows one web page in its own screen. actionStart passes a JSON string, and initView copies its
 * title and url fields into the PARAM1 and PARAM2 arguments that WebBaseFragment reads. The
 * fragment is then added into the framelayout container.
 */
package com.briravio.hnApp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briravio.common.base.BaseActivity;
import com.briravio.hnApp.R;
import com.briravio.hnApp.fragment.WebBaseFragment;

public class NewsWebDetailActivity extends BaseActivity {

    public static void actionStart(Context context, String json) {
        context.startActivity(new Intent(context, NewsWebDetailActivity.class).putExtra("json", json));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initView() {
        super.initView();
        JSONObject param = JSON.parseObject(getIntent().getStringExtra("json"));
        Bundle bundle = new Bundle();
        bundle.putString("PARAM1", param.getString("title"));
        bundle.putString("PARAM2", param.getString("url"));
        // BaseActivity never restores fragments, so adding one here on every create leaves only
        // one page.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.framelayout, WebBaseFragment.getInstance(bundle))
                .commitAllowingStateLoss();
    }
}
