/*
 * A text span that calls a ClickView back when tapped and sets whether the link is underlined.
 */
package com.briravio.hnApp.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class Clickable extends ClickableSpan {

    private final ClickView clickView;
    private final boolean underline;

    public Clickable(ClickView clickView, boolean underline) {
        this.clickView = clickView;
        this.underline = underline;
    }

    @Override
    public void onClick(View widget) {
        clickView.toClick();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // super colours the text as a link and turns the underline on; this line then keeps the
        // underline or removes it.
        ds.setUnderlineText(underline);
    }

    public interface ClickView {
        void toClick();
    }
}
