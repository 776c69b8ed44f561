// Stand-in for js-evaluator: not the library's code; only the members this app calls.
package com.evgenii.jsevaluator.interfaces;

public interface JsCallback {
    void onResult(String value);

    void onError(String errorMessage);
}
