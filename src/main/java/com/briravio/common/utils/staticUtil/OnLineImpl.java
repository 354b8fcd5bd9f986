/*
 * Receives foreground entry and, on leaving, the whole seconds spent, from OnLineStatics.
 */
package com.briravio.common.utils.staticUtil;

public interface OnLineImpl {
    void onReportDuration(String duration);

    void onReportAlive();
}
