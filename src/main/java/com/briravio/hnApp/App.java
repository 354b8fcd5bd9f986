/*
 * Sets up the shared helpers once per process, before any activity runs: preferences first, then
 * toasts, the update library, and the foreground counter, which must be registered before the
 * first activity starts.
 */
package com.briravio.hnApp;

import android.app.Application;

import com.briravio.common.utils.SpUtils;
import com.briravio.common.utils.ToastUtils;
import com.briravio.common.utils.staticUtil.OnLineStatics;

import update.UpdateAppUtils;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SpUtils.init(this);
        ToastUtils.init(this);
        UpdateAppUtils.init(this);
        OnLineStatics.getInstance().init(this);
    }
}
