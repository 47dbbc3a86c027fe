/*
 * The implementations here keep only state: a flag in YLBaseFragment and a counter in
 * YLSimpleProgressDialogInterface.
 */
package li.yapp.sdk.interfaces

/** Progress shown around a request. */
interface YLProgressDialogInterface {
    fun showProgress()
    fun updateProgress()
    fun dismissProgress()
}
