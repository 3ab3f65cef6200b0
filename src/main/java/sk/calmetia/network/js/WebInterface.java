/*
 * Lets page JavaScript, through navrat, tell the native callback to return to the main view.
 */
package sk.calmetia.network.js;

import android.webkit.JavascriptInterface;

public class WebInterface {

    private WebAppCallbackInterface callback;

    public WebInterface(WebAppCallbackInterface callback) {
        this.callback = callback;
    }

    /**
     * WebView runs annotated bridge methods on a background thread, so the callback is invoked off
     * the UI thread.
     */
    @JavascriptInterface
    public void navrat() {
        callback.backToMainView();
    }

    public interface WebAppCallbackInterface {
        void backToMainView();
    }
}
