/*
 * Groups two holders used when stored contact data is sent. SentResults starts as Error with count
 * 0 and is filled through chained setters. SendableDataObject pairs a JSON payload with its item
 * count and starts empty at 0. The outer class only serves as a namespace.
 */
package jp.co.bradavio.AIBeaconSDK;

import org.json.JSONObject;

/** 送信データと送信結果
 */
final class AIDataManager {

    // 送信結果
    static class SentResults {
        AIDatabaseManager.SentResultCode code = AIDatabaseManager.SentResultCode.Error;
        Error error = null;
        // 送信した行数
        long count = 0;

        SentResults setCode(AIDatabaseManager.SentResultCode code) {
            this.code = code;
            return this;
        }

        SentResults setError(Error error) {
            this.error = error;
            return this;
        }

        SentResults setCount(long count) {
            this.count = count;
            return this;
        }

        @Override
        public String toString() {
            return "{code=" + code + ",count=" + count + ",error=" + error + "}";
        }
    }

    // 送信可能なデータ
    static class SendableDataObject {
        int count = 0;
        JSONObject jsonObject = new JSONObject();
    }

    private AIDataManager() {

    }
}
