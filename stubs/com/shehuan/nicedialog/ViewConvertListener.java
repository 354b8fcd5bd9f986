// Stand-in for the NiceDialog library (not served here): hands the dialog's views to its user.
package com.shehuan.nicedialog;

public abstract class ViewConvertListener {
    protected abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
