/*
 * Single-method callback types, written as lambdas across the SDK. In AIAPIRequest,
 * WithBodyAndError carries either a body or an error, never both.
 */
package jp.co.bradavio.AIBeaconSDK;

import java.util.HashMap;

/** コールバック
 */
final class AICallbacks {
    interface Callable {
        void call();
    }

    interface WithError {
        void call(Error error);
    }

    interface WithBoolean {
        void call(Boolean value);
    }

    interface WithString {
        void call(String value);
    }

    interface WithAPIResponse {
        void call(AIAPIResponse response);
    }

    // レスポンスボディ(JSONオブジェクト)とエラー
    interface WithBodyAndError {
        void call(HashMap<String, Object> body, Error error);
    }

    private AICallbacks() {

    }
}
