/*
 * Scales layouts against a 375-point base width and composes an iOS-style user agent by placing
 * the app identifier between fixed prefix and suffix strings.
 */
package li.yapp.sdk.util

import android.content.Context
import li.yapp.sdk.application.YLApplication

object YLIOSCompatibility {
    const val BASE_WIDTH = 375F
    const val USE_IOS_USER_AGENT = false
    const val IOS_USER_AGENT_PREFIX = "Mozilla/5.0 (iPhone; CPU iPhone OS 10_0 like Mac OS X) AppleWebKit/602.1.38 (KHTML, like Gecko) Version/10.0 Mobile/14A300 Safari/602.1"
    const val IOS_USER_AGENT_POSTFIX = "(x86_64; iOS 10.2) FM/16323816-27D5-4A70-B6A7-2C69B1AACD54"

    @JvmStatic
    fun widthRatio(context: Context?): Float = YLApplication.getDisplayWidth(context) / BASE_WIDTH

    fun userAgent(context: Context): String {
        val applicationUniqueIdentifier = YLAPIUtil.getApplicationUniqueIdentifier(context)
        return when {
            applicationUniqueIdentifier == null -> ""
            else -> String.format("%s %s %s", IOS_USER_AGENT_PREFIX, applicationUniqueIdentifier, IOS_USER_AGENT_POSTFIX)
        }
    }
}
