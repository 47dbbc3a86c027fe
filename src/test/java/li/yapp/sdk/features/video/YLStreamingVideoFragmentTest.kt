/*
 * Shows YLStreamingVideoFragment for one stream URL and checks three things: its player is
 * prepared with that URL and set to play, a pause clears the play flag, and a resume after saving
 * state leaves the flag cleared.
 */
package li.yapp.sdk.features.video

import android.os.Bundle
import com.google.android.exoplayer2.ui.PlayerView
import li.yapp.sdk.R
import li.yapp.sdk.ScreenHost
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.video.presentation.view.YLStreamingVideoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = YLApplication::class)
class YLStreamingVideoFragmentTest {
    @Test
    fun streamIsPreparedAndAutostartPlaysItOnResume() {
        // The URL is only compared with the player's media item; the test never checks that it can
        // be fetched.
        val url = "http://127.0.0.1:9/stream/movie.mp4"
        val (_, fragment) = ScreenHost.show(YLStreamingVideoFragment.newInstance(url, true))
        val player = fragment.requireView().findViewById<PlayerView>(R.id.video_view).player!!

        assertEquals(url, player.currentMediaItem!!.playbackProperties!!.uri.toString())
        assertTrue(player.playWhenReady)

        fragment.onPause()
        assertEquals(false, player.playWhenReady)
        fragment.onSaveInstanceState(Bundle())
        fragment.onResume()
        assertEquals(false, player.playWhenReady)
    }
}
