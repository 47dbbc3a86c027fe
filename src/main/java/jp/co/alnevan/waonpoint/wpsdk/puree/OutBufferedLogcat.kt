/*
 * Buffered Puree output that delivers batches through the posting function it is given. Each batch
 * is wrapped in one JSON object and passed to that function together with a callback. The
 * callback's outcome then tells Puree whether the batch succeeded or failed.
 */
package jp.co.alnevan.waonpoint.wpsdk.puree

import com.cookpad.puree.async.AsyncResult
import com.cookpad.puree.outputs.OutputConfiguration
import com.cookpad.puree.outputs.PureeBufferedOutput
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import jp.co.alnevan.waonpoint.wpsdk.callback.WebApiRequestCallback
import jp.co.alnevan.waonpoint.wpsdk.model.ApiResponse

// バッファリングされているものを出力するはず
class OutBufferedLogcat(private val method: ((String, WebApiRequestCallback<ApiResponse>) -> Unit)): PureeBufferedOutput() {

    companion object {
        const val TYPE = "buffered_logcat"
    }

    /**
     * Puree applies these settings: flush every 1,000 ms, at most 10 logs per emit call, and at
     * most 3 retries for a failed batch.
     */
    override fun configure(conf: OutputConfiguration): OutputConfiguration {
        conf.setFlushIntervalMillis(1000)
        conf.setLogsPerRequest(10)
        conf.setMaxRetryCount(3)
        return conf
    }

    override fun type(): String {
        return TYPE
    }

    /**
     * Every callback path calls exactly one of result.success or result.fail, so each batch gets a
     * single outcome however the request ends.
     */
    override fun emit(jsonArray: JsonArray, result: AsyncResult) {

        val callback = object:WebApiRequestCallback<ApiResponse>{
            override fun onMemberStatusValidationFailure(message: String) {
                result.fail()
            }

            override fun onTokenValidationFailure(message: String) {
                result.fail()
            }

            override fun onSuccess(response: ApiResponse) {
                result.success()
            }

            override fun onFailure(message: String) {
                result.fail()
            }

            override fun onConnectionFailure(message: String) {
                result.fail()
            }

            // An app-validation failure is reported as success, so Puree treats that batch as
            // delivered rather than failed.
            override fun onAppValidationFailure(message: String) {
                result.success()
            }
        }
        // Three buffered logs become the single string {"messages":[{...},{...},{...}]} passed to
        // the posting function.
        val messages = JsonObject()
        messages.add("messages", jsonArray)

        // An exception thrown while invoking the posting function fails the batch, the same as a
        // failure reported through the callback.
        try {
            method.invoke(messages.toString(), callback)
        } catch (e: Exception) {
            result.fail()
        }
    }
}
