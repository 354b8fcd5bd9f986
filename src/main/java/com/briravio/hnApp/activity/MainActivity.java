/*
 * Hosts the app's five-tab home screen: each tab is a fragment created on first use, added once to
 * R.id.framelayout and then only hidden or shown. Tab clicks and integers posted on the
 * "change_fragment_flag" LiveDataBus key both go through changeFragment. changeFragment records
 * the visible tab in showPosition, and onActivityResult and the back-key handler use it to pick
 * which fragment gets the event. On start it also checks for a newer app version, asks for storage
 * and location permissions, posts open-app and reading-time statistics, and shows the agreement
 * dialog until the user accepts it.
 */
package com.briravio.hnApp.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briravio.common.base.BaseActivity;
import com.briravio.common.callback.FragmentKeyDown;
import com.briravio.common.net.BaseCallBack;
import com.briravio.common.net.RetrofitApi;
import com.briravio.common.net.RmBaseCallBack;
import com.briravio.common.permissions.PermissionListener;
import com.briravio.common.permissions.PermissionsUtil;
import com.briravio.common.utils.AppUpdateUtil;
import com.briravio.common.utils.AppUtils;
import com.briravio.common.utils.LiveDataBus;
import com.briravio.common.utils.SpUtils;
import com.briravio.common.utils.StringUtils;
import com.briravio.common.utils.ToastUtils;
import com.briravio.common.utils.staticUtil.OnLineImpl;
import com.briravio.common.utils.staticUtil.OnLineStatics;
import com.briravio.hnApp.R;
import com.briravio.hnApp.bean.VIPInfo;
import com.briravio.hnApp.fragment.HDFragment;
import com.briravio.hnApp.fragment.NewsWebFragment;
import com.briravio.hnApp.fragment.VIPFragment;
import com.briravio.hnApp.fragment.WebBaseFragment;
import com.briravio.hnApp.util.Clickable;
import com.briravio.hnApp.util.NewMediaApi;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import update.UpdateAppUtils;

public class MainActivity extends BaseActivity {

    @BindView(R.id.ll_tab1)
    LinearLayout llTab1;
    @BindView(R.id.ll_tab2)
    LinearLayout llTab2;
    @BindView(R.id.ll_tab3)
    LinearLayout llTab3;
    @BindView(R.id.ll_tab4)
    LinearLayout llTab4;
    @BindView(R.id.ll_tab5)
    LinearLayout llTab5;

    @BindView(R.id.tv_tab1)
    TextView tvTab1;
    @BindView(R.id.iv_tab1)
    ImageView ivTab1;

    @BindView(R.id.tv_tab2)
    TextView tvTab2;
    @BindView(R.id.iv_tab2)
    ImageView ivTab2;

    @BindView(R.id.tv_tab3)
    TextView tvTab3;
    @BindView(R.id.iv_tab3)
    ImageView ivTab3;

    @BindView(R.id.tv_tab4)
    TextView tvTab4;
    @BindView(R.id.iv_tab4)
    ImageView ivTab4;

    @BindView(R.id.tv_tab5)
    TextView tvTab5;
    @BindView(R.id.iv_tab5)
    ImageView ivTab5;

    @BindView(R.id.rl_middle)
    LinearLayout rlJz;
    @BindView(R.id.tv_middle)
    TextView tvMiddle;

    /**
     * Created lazily by changeFragment. A null field means that tab has never been opened, so its
     * fragment has not been added to the container yet.
     */
    private WebBaseFragment mainNewsFragment;
    private WebBaseFragment rmWebFragment;
    private WebBaseFragment bmFragment;
    private WebBaseFragment qzFragment;
    private VIPFragment mineFragment;

    private HDFragment hdFragment;

    /**
     * Index of the visible tab (0 news, 1 融媒, 2 服务, 3 活动, 4 我的). It is set in changeFragment
     * before the switch, so it always matches the last requested position.
     */
    private int showPosition = 0;//记录哪个页面显示

    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 means
     * the first press always falls outside the 2000 ms window.
     */
    private long mExitTime = 0;

    /**
     * Lets other components switch tabs by posting a position on the bus. It is observed with this
     * activity as lifecycle owner, so LiveData only delivers while the activity is active.
     */
    protected Observer<Integer> toChangeShowFragment = new Observer<Integer>() {
        @Override
        public void onChanged(@Nullable Integer position) {
            changeFragment(position);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        super.initView();
        UpdateAppUtils.getInstance().deleteInstalledApk();
        getAppUpdateInfo();
        askPermission();
        statistic();
        // Opens the news tab before the bus observer is registered, so the screen has visible
        // content even if nothing is ever posted.
        changeFragment(0);
        LiveDataBus.get().with("change_fragment_flag", Integer.class)
                .observe(this, toChangeShowFragment);
        // Runs once per install: while the "clear_user" flag is empty, any saved user_info is
        // dropped. Writing the flag right after stops later launches from clearing the login.
        if (StringUtils.isEmpty(SpUtils.getString("clear_user"))) {
            SpUtils.remove("user_info");
            SpUtils.put("clear_user", "false");
        }
        // The agreement dialog keeps appearing on every launch until "同意" writes is_show_ysxy.
        // Cancelling closes the app instead.
        if (StringUtils.isEmpty(SpUtils.getString("is_show_ysxy"))) {
            showYSXYDialog();
        }

    }

    private void showYSXYDialog() {
        // setOutCancel(false) stops the dialog from being dismissed by tapping outside it. The
        // user must choose one of the two buttons.
        NiceDialog.init()
                .setLayoutId(R.layout.pop_ysxy_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        TextView tv_cancel = holder.getView(R.id.tv_cancel);
                        TextView tv_sure = holder.getView(R.id.tv_sure);
                        TextView tv_click = holder.getView(R.id.tv_click);
                        // The span offsets below index into this exact text, including the three
                        // leading spaces. Characters 0–2 are spaces, 7–12 are 《用户协议》 and 14–19 are
                        // 《隐私协议》. Editing the wording or the padding shifts these ranges.
                        SpannableString spannableString = new SpannableString("   如您同意《用户协议》与《隐私协议》，可点击“同意”开始使用我们的产品和相关服务。");

                        //设置部分文字点击事件
                        Clickable userAgreement = new Clickable(new Clickable.ClickView() {
                            @Override
                            public void toClick() {
                                JSONObject param = new JSONObject();
                                param.put("url", "http://203.0.113.1//apk/yonghu.html");
                                param.put("title", "用户协议");
                                NewsWebDetailActivity.actionStart(mContext, param.toJSONString());
                            }
                        }, true);
                        Clickable privacyPolicy = new Clickable(new Clickable.ClickView() {
                            @Override
                            public void toClick() {
                                JSONObject param = new JSONObject();
                                param.put("url", "http://203.0.113.1//apk/yinsi.html");
                                param.put("title", "隐私协议");
                                NewsWebDetailActivity.actionStart(mContext, param.toJSONString());
                            }
                        }, true);

                        // End offsets are exclusive. 7..13 covers 《用户协议》 and 14..20 covers 《隐私协议》,
                        // leaving 与 at 13 unlinked.
                        spannableString.setSpan(userAgreement, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(privacyPolicy, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_click.setText(spannableString);
                        //开始响应点击事件
                        tv_click.setMovementMethod(LinkMovementMethod.getInstance());

                        // Declining both closes the dialog and finishes the activity. The flag
                        // stays empty, so the dialog returns on the next launch.
                        tv_cancel.setOnClickListener(v -> {
                            dialog.dismiss();
                            finish();
                        });

                        // Accepting stores a non-empty is_show_ysxy value, which is all that the
                        // isEmpty check in initView looks at.
                        tv_sure.setOnClickListener(v -> {
                            dialog.dismiss();
                            SpUtils.put("is_show_ysxy", "false");
                        });
                    }
                })
                .setOutCancel(false)
                .setAnimStyle(R.style.dialog_animation_share)
                .show(getSupportFragmentManager());
    }


    private void statistic() {
        // Durations arrive as strings and are parsed with Integer.parseInt, so a non-numeric value
        // throws inside this callback. The alive report does nothing here. The open event is
        // posted right after the listener is registered.
        OnLineStatics.getInstance().setOnLineListener(new OnLineImpl() {
            @Override
            public void onReportDuration(String duration) {
                appLiveTime(Integer.parseInt(duration));
            }

            @Override
            public void onReportAlive() {
            }
        });
        appOpen();
    }

    private void appLiveTime(int duration) {
        // With no saved user the memberId is sent as an empty string, so device-only records still
        // carry the equipment id.
        VIPInfo info = SpUtils.getBean("user_info", VIPInfo.class);
        JSONObject param = new JSONObject();
        param.put("equipmentId", AppUtils.getUniqueId(mContext));
        param.put("memberId", info != null ? info.getMemberId() : "");
        param.put("readDuration", duration);
        param.put("type", 0);
        RetrofitApi.getService(NewMediaApi.class)
                .baseQuest("http://203.0.113.1:10010/api/usercenter/member/app/load_read_duration", param)
                .enqueue(new RmBaseCallBack<JSONObject>() {
                    @Override
                    public void onSuccessful(Call<JSONObject> call, JSONObject response) {
                        // Only the server's "message" field is logged. A failed request is dropped
                        // without retry.
                        Log.i("appStatic", "appLiveTime:>>> " + response.getString("message"));
                    }

                    @Override
                    protected void onFail(String msg) {

                    }
                });
    }

    private void appOpen() {
        // Same payload as appLiveTime but without readDuration. It is sent once per initView, as
        // an app-open record.
        VIPInfo info = SpUtils.getBean("user_info", VIPInfo.class);
        JSONObject param = new JSONObject();
        param.put("equipmentId", AppUtils.getUniqueId(mContext));
        param.put("memberId", info != null ? info.getMemberId() : "");
        param.put("type", 0);
        RetrofitApi.getService(NewMediaApi.class)
                .baseQuest("http://203.0.113.1:10010/api/usercenter/member/app/load_login_info", param)
                .enqueue(new RmBaseCallBack<JSONObject>() {
                    @Override
                    public void onSuccessful(Call<JSONObject> call, JSONObject response) {
                        Log.i("appStatic", "appOpen:>>> " + response.getString("message"));
                    }

                    @Override
                    protected void onFail(String msg) {

                    }
                });
    }

    @Override
    protected void initClick() {
        super.initClick();
        initEvent();
    }

    /**
     * Tab 1 maps to position 0, tab 2 to 1, tab 4 to 3 and tab 5 to 4. Tab 3 and the middle button
     * both open position 2.
     */
    private void initEvent() {
        llTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(0);
            }
        });
        llTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(1);
            }
        });
        llTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(2);
            }
        });
        llTab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(3);
            }
        });

        rlJz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(2);
            }
        });

        llTab5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(4);
            }
        });

    }

    private void changeFragment(int position) {
        // One transaction holds all the hide, add and show operations, so the swap to the new tab
        // is applied together at commit.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every existing fragment is hidden and every label reset first. The switch then only has
        // to reveal and highlight the chosen tab. An unknown position leaves everything hidden.
        hideFragment(transaction);
        showPosition = position;
        switch (position) {
            case 0://新闻
                // The fragment is added only when first created. Later visits just show the
                // retained instance, so its web page state survives tab switches.
                if (mainNewsFragment == null) {
                    mainNewsFragment = NewsWebFragment.getInstance("http://203.0.113.1:80/dist/index.html#/");
                    transaction.add(R.id.framelayout, mainNewsFragment);
                }
                tvTab1.setTextColor(getResources().getColor(R.color.themeRed));
                ivTab1.setImageResource(R.mipmap.icon_tab_news_selected);
                transaction.show(mainNewsFragment);
                break;
            case 1://融媒
                if (rmWebFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("PARAM1", "融媒");
                    bundle.putString("PARAM2", "http://203.0.113.1:80/dist/index.html#/mediaConvergence");
                    bundle.putString("PARAM3", "rm_fragment");
                    rmWebFragment = WebBaseFragment.getInstance(bundle);
                    transaction.add(R.id.framelayout, rmWebFragment);
                }
                tvTab2.setTextColor(getResources().getColor(R.color.themeRed));
                ivTab2.setImageResource(R.mipmap.icon_tab_rm_selected);
                transaction.show(rmWebFragment);
                break;
            case 2://服务
                if (bmFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("PARAM1", "服务");
                    bundle.putString("PARAM2", "http://aq.ahzwfw.gov.cn/wechat/workQueryIndex.shtml?siteId=2");
                    bundle.putString("PARAM3", "bm_fragment");
                    bmFragment = WebBaseFragment.getInstance(bundle);
                    transaction.add(R.id.framelayout, bmFragment);
                }
                // Position 2 only recolours the middle label. ivTab3 keeps the unselected icon
                // that setAllUnselected gave it.
                tvMiddle.setTextColor(getResources().getColor(R.color.themeRed));
                transaction.show(bmFragment);
                break;
            case 3://活动
                if (qzFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("PARAM1", "活动");
                    bundle.putString("PARAM2", "http://203.0.113.1:80/dist/index.html#/Interaction");
                    bundle.putString("PARAM3", "qz_fragment");
                    qzFragment = WebBaseFragment.getInstance(bundle);
                    transaction.add(R.id.framelayout, qzFragment);
                }
                tvTab4.setTextColor(getResources().getColor(R.color.themeRed));
                ivTab4.setImageResource(R.mipmap.icon_tab_fw_selected);
                transaction.show(qzFragment);
                break;
            case 4://我的
                if (mineFragment == null) {
                    mineFragment = new VIPFragment();
                    transaction.add(R.id.framelayout, mineFragment);
                }
                tvTab5.setTextColor(getResources().getColor(R.color.themeRed));
                ivTab5.setImageResource(R.mipmap.icon_tab_mine_selected);
                transaction.show(mineFragment);
                break;
        }
        // commit() schedules the transaction on the main thread rather than running it at once.
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (mainNewsFragment != null) {
            transaction.hide(mainNewsFragment);
        }
        if (rmWebFragment != null) {
            transaction.hide(rmWebFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        if (bmFragment != null) {
            transaction.hide(bmFragment);
        }
        if (qzFragment != null) {
            transaction.hide(qzFragment);
        }
        // Every icon and label, including the middle text, returns to the unselected state. The
        // chosen case then recolours only its own widgets.
        setAllUnselected();
    }

    private void setAllUnselected() {
        ivTab1.setImageResource(R.mipmap.icon_tab_news_no_selected);
        ivTab2.setImageResource(R.mipmap.icon_tab_rm_no_selected);
        ivTab3.setImageResource(R.mipmap.icon_tab_jz_no_selected);
        ivTab4.setImageResource(R.mipmap.icon_tab_fw_no_selected);
        ivTab5.setImageResource(R.mipmap.icon_tab_mine_no_selected);
        tvTab1.setTextColor(getResources().getColor(R.color.txt_default_gray));
        tvTab2.setTextColor(getResources().getColor(R.color.txt_default_gray));
        tvTab3.setTextColor(getResources().getColor(R.color.txt_default_gray));
        tvTab4.setTextColor(getResources().getColor(R.color.txt_default_gray));
        tvTab5.setTextColor(getResources().getColor(R.color.txt_default_gray));
        tvMiddle.setTextColor(getResources().getColor(R.color.txt_default_gray));
    }


    /**
     * 检查APP是否有更新
     */
    private void getAppUpdateInfo() {
        Map<String, Object> params = new HashMap<>();
        // The version query is chosen by the "f"=version parameter, unlike the statistics calls
        // that pass a full address.
        params.put("f", "version");
        RetrofitApi.getService(NewMediaApi.class)
                .baseQuest(params)
                .enqueue(new BaseCallBack<JSONObject>() {
                    @Override
                    public void onSuccessful(Call<JSONObject> call, JSONObject response) {
                        // Only the first entry of "content" is used. A missing or empty array
                        // means no dialog is shown.
                        JSONArray array = response.getJSONArray("content");
                        if (array != null && !array.isEmpty()) {
                            JSONObject object = array.getJSONObject(0);
                            // version_no must be a numeric string for Integer.parseInt. For
                            // example, a server code 12 against an installed version number 11
                            // shows the update dialog, while 11 or lower shows nothing.
                            int code = Integer.parseInt(object.getString("version_no"));
                            String url = object.getString("version_url");
                            String content = object.getString("version_desc");
                            String version = object.getString("version_name");
                            if (code > AppUtils.getAppVersionNo(mContext)) {
                                AppUpdateUtil.showUpdateDialog(url, version, content);
                            }
                        }
                    }

                    @Override
                    protected void onFail(String message) {

                    }
                });
    }

    private void askPermission() {
        // Both result callbacks are empty, so the screen runs the same whether the user grants or
        // refuses.
        PermissionsUtil.requestPermission(mContext, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {

            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {

            }
        }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes only to the fragment of the visible tab. Position 4 has no case, so
        // nothing is forwarded while 我的 is shown.
        switch (showPosition) {
            case 0:
                mainNewsFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case 1:
                rmWebFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case 2:
                bmFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case 3:
                qzFragment.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //交给fragment响应.然后再由当前activity响应
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //欲传递给fragment的键盘按下事件
            //选中的Fragment
            FragmentKeyDown fragment = null;
            // Only positions 0–3 pick a fragment. For 我的 (4), fragment stays null and the press
            // goes straight to keyBack.
            switch (showPosition) {
                case 0:
                    fragment = mainNewsFragment;
                    break;
                case 1:
                    fragment = rmWebFragment;
                    break;
                case 2:
                    fragment = bmFragment;
                    break;
                case 3:
                    fragment = qzFragment;
                    break;
            }
            if (fragment != null) {
                //先交给当前Fragment处理
                if (fragment.onFragmentKeyDown(keyCode, event)) {
                    return true;
                }
                //如果没有下级Fragment予以处理,返回false,则准备自己处理
                keyBack();
                return true;
            } else {
                keyBack();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void keyBack() {
        // Double-press exit. For example, a press at 10000 ms sets mExitTime, and a second press
        // at 11500 ms is 1500 ms later, which is within 2000, so the activity finishes. A press at
        // 12500 ms or later would show the toast again.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            ToastUtils.showToast("再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }
}
