// Stand-in for the CMB (China Merchants Bank) secure keyboard SDK: not the vendor's code; only the members this app calls.
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

/** The bank's keyboard is not present here: no URL is taken over, so the page handles every URL itself. */
public class CMBKeyboardFunc {

    private final Activity activity;

    public CMBKeyboardFunc(Activity activity) {
        this.activity = activity;
    }

    /** Returns true only when the bank keyboard consumed the URL; without the keyboard it never does. */
    public boolean HandleUrlCall(WebView webView, String url) {
        return false;
    }
}
