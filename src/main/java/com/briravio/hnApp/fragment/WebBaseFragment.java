/*
 * Loads a web page with JavaScript on and connects the page's file inputs to the system picker.
 * onShowFileChooser keeps the page's callback and starts the chooser from the host activity, and
 * onActivityResult answers that callback once. As a FragmentKeyDown, it lets the back key step
 * through the page history before anything else handles it.
 */
package com.briravio.hnApp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.briravio.common.callback.FragmentKeyDown;
import com.briravio.hnApp.R;

/** A web page: PARAM1 is the title it shows, PARAM2 the URL it loads. */
public class WebBaseFragment extends Fragment implements FragmentKeyDown {

    private static final int REQUEST_FILE = 100;
    protected WebView webView;
    /**
     * Set only while a file choice is pending; it is cleared after answering, so a later result
     * cannot reach it again.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public static WebBaseFragment getInstance(Bundle bundle) {
        WebBaseFragment fragment = new WebBaseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getArguments().getString("PARAM1"));
        webView = view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this WebView rather than being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                filePathCallback = callback;
                // The chooser result comes back to the activity under REQUEST_FILE, so the
                // activity has to pass it on to this fragment's onActivityResult; returning true
                // promises the callback an answer.
                getActivity().startActivityForResult(params.createIntent(), REQUEST_FILE);
                return true;
            }
        });
        webView.loadUrl(getArguments().getString("PARAM2"));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE && filePathCallback != null) {
            // A cancelled pick or an empty result answers null, which tells the page that no file
            // was chosen.
            filePathCallback.onReceiveValue(resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                    ? new Uri[]{data.getData()} : null);
            filePathCallback = null;
        }
    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves the key to the caller, for example to close the screen, once no
        // page is left to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
