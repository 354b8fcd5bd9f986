// Stand-in for the NiceDialog library (not served here): finds the dialog's views.
package com.shehuan.nicedialog;

import android.view.View;

public class ViewHolder {

    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public <T extends View> T getView(int viewId) {
        return convertView.findViewById(viewId);
    }
}
