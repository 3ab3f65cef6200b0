package sk.calmetia.network.js;

import android.webkit.JavascriptInterface;

public class WebInterface {

    private WebAppCallbackIntergace callback;

    public WebInterface(WebAppCallbackIntergace callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void navrat() {
        callback.backToMainView();
    }

    public interface WebAppCallbackIntergace {
        void backToMainView();
    }
}
