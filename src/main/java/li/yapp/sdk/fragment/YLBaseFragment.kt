/*
 * Base fragment that decodes its tab link and entry from argument JSON on every read, keeps a
 * progress flag through the progress interface, and ties request subscriptions to the view.
 * setRequestObservable hands this fragment to each request and adds the returned subscription to
 * one CompositeDisposable, which onDestroyView clears.
 */
package li.yapp.sdk.fragment

import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import li.yapp.sdk.interfaces.YLProgressDialogInterface
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.rx.request.RequestObservable
import li.yapp.sdk.util.YLGsonUtil

/**
 * Base of the part's screens: the tab's link and entry come in the arguments ("link", "entry" as
 * JSON); requests run while the view lives.
 */
open class YLBaseFragment : Fragment(), YLProgressDialogInterface {

    open var navigationTitle: String? = null

    var isLoaded: Boolean = false

    /**
     * Only showProgress and dismissProgress change it.
     */
    var isProgressShown: Boolean = false
        private set

    private val disposables = CompositeDisposable()

    /**
     * Decoded anew on each read, so changes made to a returned link are not kept. Without the
     * "link" argument it is an empty YLLink, never null.
     */
    val tabbarLink: YLLink
        get() = arguments?.getString("link")?.let { YLGsonUtil.gson().fromJson(it, YLLink::class.java) } ?: YLLink()

    /**
     * Null when there is no "entry" argument.
     */
    val tabbarEntry: YLEntry?
        get() = arguments?.getString("entry")?.let { YLGsonUtil.gson().fromJson(it, YLEntry::class.java) }

    open fun reloadData() {}

    fun setRequestObservable(requestObservable: RequestObservable<*>) {
        disposables.add(requestObservable.request(this, null))
    }

    override fun showProgress() { isProgressShown = true }
    override fun updateProgress() {}
    override fun dismissProgress() { isProgressShown = false }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes the subscriptions but leaves the container usable, so requests started
        // after the view is recreated are tracked again.
        disposables.clear()
    }
}
