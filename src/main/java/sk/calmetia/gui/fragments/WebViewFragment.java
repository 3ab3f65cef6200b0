/*
 * Hosts a JavaScript-enabled WebView that shows one stored URL and relays a return request from
 * page script to the host activity. loadUrl only records the address, and onStart loads it, so the
 * URL must be set before the fragment starts or it takes effect at the next start. The view is
 * built fresh in onCreateView, paused and resumed with the fragment, and destroyed when the view
 * and the fragment are torn down. A page client shows a progress dialog while resources load and
 * dismisses it when the page finishes.
 */
package sk.calmetia.gui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import sk.calmetia.R;
import sk.calmetia.network.js.WebInterface;

public class WebViewFragment extends Fragment implements WebInterface.WebAppCallbackInterface {

    /**
     * True only between onCreateView and onDestroyView; getWebView uses it to hide a destroyed
     * view.
     */
    private boolean mIsWebViewAvailable;
    private WebView mWebView;
    private WebAppListener mCallback;
    private String urlToLoad = "about:blank";
    private ProgressDialog progressDialog;

    /**
     * A null URL falls back to about:blank, so onStart never loads null.
     */
    public void loadUrl(String url) {
        if (url == null) {
            urlToLoad = "about:blank";
        } else {
            urlToLoad = url;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement WebAppListener; otherwise attaching fails with a
            // ClassCastException that names the context.
            mCallback = (WebAppListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement WebAppListener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A re-created view replaces any earlier WebView, which is destroyed first.
        if (mWebView != null) {
            mWebView.destroy();
        }
        mWebView = new WebView(getActivity());
        mIsWebViewAvailable = true;

        mWebView.setWebViewClient(new WebViewClient() {

            // Cleared when a page starts and set after an override or a finished page, so the
            // dialog is shown only for resources loaded while a page is in progress.
            private boolean isRedirected;
            ProgressDialog progressDialog;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                isRedirected = true;
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isRedirected = false;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (!isRedirected) {
                    // At most one dialog exists at a time; the reference is set back to null only
                    // after onPageFinished dismisses it.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(WebViewFragment.this.getContext());
                        progressDialog.setMessage(getString(R.string.work_in_progress));
                        progressDialog.show();
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Any exception while closing the dialog is printed and dropped, so page
                // completion never throws out of the client.
                try {
                    isRedirected = true;
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        // Exposes the bridge to page script under the name android, with this fragment as its
        // callback.
        mWebView.addJavascriptInterface(new WebInterface(this), "android");
        return mWebView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Loads the URL stored by loadUrl each time the fragment starts.
        mWebView.loadUrl(urlToLoad);
    }


    @Override
    public void onPause() {
        super.onPause();

        mWebView.onPause();
    }

    @Override
    public void onResume() {
        mWebView.onResume();
        super.onResume();
    }


    @Override
    public void onDestroyView() {
        mIsWebViewAvailable = false;
        super.onDestroyView();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    public WebView getWebView() {
        // Returns null once onDestroyView has run, until a new view is created.
        return mIsWebViewAvailable ? mWebView : null;
    }

    @Override
    public void backToMainView() {
        // Relays a return request from the page to the host activity.
        mCallback.returnRequested();
    }


    public interface WebAppListener {
        void returnRequested();
    }
}
