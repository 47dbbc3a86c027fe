/*
 * Runs one app version check. It reads the user's pId and the cId from NautilusIdentify only while
 * its module status is SUCCESS, and sends nulls otherwise. It fetches on the IO dispatcher, then
 * hands the result to the callback on the main dispatcher.
 */
package com.seldedex.ma2.appversioning

import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.identify.NautilusIdentify
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runCheckVersion(callback: NautilusVersioning.Callback) {
    val user = if (NautilusIdentify.getModuleStatus() == NautilusModuleStatus.SUCCESS) {
        NautilusIdentify.getCurrentUser()
    } else {
        null
    }
    val pId = user?.pId
    val cId = if (NautilusIdentify.getModuleStatus() == NautilusModuleStatus.SUCCESS) {
        NautilusIdentify.getCurrentCId()
    } else {
        null
    }

    val result = withContext(Dispatchers.IO) {
        fetchCheckAppVersion(cId, pId)
    }
    withContext(Dispatchers.Main) {
        notifyCheckAppVersion(callback, result)
    }
}
