/*
 * Carries one API result from AIAPIManager to AIAPIRequest: a success flag, the raw text, an
 * optional parsed JSON object and an Error. setError always clears success. The fields stay
 * mutable so that a caller such as sendContactInfo can attach an error afterwards.
 */
package jp.co.bradavio.AIBeaconSDK;

/** APIのレスポンス
 */
class AIAPIResponse {
    /** レスポンスの形式 */
    enum Format {
        Json,
        PlainText,
    }

    boolean success = false;
    String text = "";
    AIJSONObject jsonObject = null;
    Error error = null;

    AIAPIResponse() {

    }

    AIAPIResponse(boolean success, String text) {
        this.success = success;
        this.text = text != null ? text : "";
    }

    AIAPIResponse setError(String error) {
        this.success = false;
        this.error = new Error(error);
        return this;
    }

    AIAPIResponse setJsonObject(AIJSONObject jsonObject) {
        this.jsonObject = jsonObject;
        return this;
    }

    @Override
    public String toString() {
        return "{success=" + success + ",text=" + text + ",error=" + (error != null ? error.getMessage() : null) + "}";
    }
}
