/*
 * Builds the AR screen with its request URL put in the arguments Bundle under BUNDLE_REQUEST_URL,
 * so the URL survives recreation.
 */
package li.yapp.sdk.features.ar.presentation.view

import android.os.Bundle

/** The augmented-image AR screen for a request URL. */
class YLARCoreAugmentedImageFragment : YLARCoreBaseFragment() {
    companion object {
        fun newInstance(requestUrl: String) = YLARCoreAugmentedImageFragment().apply {
            arguments = Bundle().apply { putString(BUNDLE_REQUEST_URL, requestUrl) }
        }
    }
}
