/*
 * Hosts one fragment in a fresh AppCompatActivity and drives the main looper for tests. show adds
 * the fragment with commitNow and idles, so its view exists on return. idleUntil keeps idling and
 * sleeping while work on other threads finishes.
 */
package li.yapp.sdk

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Hosts one of the part's screens in an activity, as its main activity would. */
object ScreenHost {
    fun <F : Fragment> show(fragment: F): Pair<AppCompatActivity, F> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously into the activity's content view, not in a
        // later looper pass.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return activity to fragment
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until done() holds (requests finish on other threads). */
    fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        // The loop stops once done holds or after ten seconds, and it never fails on its own, so
        // callers assert afterwards. The final idle runs anything the last finished work posted.
        while (!done() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(20)
        }
        idle()
    }
}
