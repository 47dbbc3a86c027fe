/*
 * Sets up Puree with one route. Each WaonPointPureeLog first passes through AddCommonParamsFilter
 * and then PrintDebugLogFilter. It then reaches OutBufferedLogcat, which posts batches through
 * postMethod. The member ID, storage manager and HWID given here are captured by the filter and
 * used for every later log.
 */
package jp.co.alnevan.waonpoint.wpsdk.puree

import android.content.Context
import com.cookpad.puree.Puree
import com.cookpad.puree.PureeConfiguration
import jp.co.alnevan.waonpoint.wpsdk.callback.WebApiRequestCallback
import jp.co.alnevan.waonpoint.wpsdk.model.ApiResponse
import jp.co.alnevan.waonpoint.wpsdk.storage.WaonPointStorageManager

internal class PureeConfigurator {
    internal fun configure(
        context: Context,
        clubOrgMemberId: String?,
        waonPointStorageManager: WaonPointStorageManager,
        hwid:String,
        postMethod: ((String, WebApiRequestCallback<ApiResponse>) -> Unit)
    ) {
        // Puree.initialize stores this configuration in the library, so logs sent through Puree
        // afterwards follow this route.
        Puree.initialize(buildConf(context, clubOrgMemberId, waonPointStorageManager, hwid, postMethod))
    }

    private fun buildConf(
        context: Context,
        clubOrgMemberId: String?,
        waonPointStorageManager: WaonPointStorageManager,
        hwid: String,
        postMethod: ((String, WebApiRequestCallback<ApiResponse>) -> Unit)
    ): PureeConfiguration {
        // Filter order matters here. AddCommonParamsFilter runs before PrintDebugLogFilter, so the
        // debug print already shows the timestamp, management ID and HWID prefix.
        val conf = PureeConfiguration.Builder(context)
            .register(
                WaonPointPureeLog::class.java,
                OutBufferedLogcat(postMethod)
                    .withFilters(
                        listOf(
                            AddCommonParamsFilter(
                                clubOrgMemberId,
                                waonPointStorageManager,
                                hwid
                            ),
                            PrintDebugLogFilter()
                        )
                    )
            )
            .build()
        // printMapping only logs which log classes map to which outputs; the returned
        // configuration is the same object.
        conf.printMapping()
        return conf
    }
}
