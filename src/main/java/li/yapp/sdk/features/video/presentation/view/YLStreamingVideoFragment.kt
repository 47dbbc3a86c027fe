/*
 * Plays one streamed video URL in an ExoPlayer attached to the layout's PlayerView. onCreateView
 * builds a prepared but paused player, onViewCreated picks the wanted playing state from saved
 * state or the autostart argument, and onResume starts playback from the stored position. onPause
 * and onSaveInstanceState record that state and position so a resume or recreation continues
 * there, and onDestroyView releases the player.
 */
package li.yapp.sdk.features.video.presentation.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import li.yapp.sdk.R

class YLStreamingVideoFragment : Fragment() {

    companion object {
        const val TAG = "YLStreamingVideoFragment"
        /**
         * The arguments are read back under the keys "url" and "autostart" in onCreateView and
         * onViewCreated.
         */
        fun newInstance(url: String, autostart: Boolean): YLStreamingVideoFragment {
            val args = Bundle().apply {
                putString("url", url)
                putBoolean("autostart", autostart)
            }
            return YLStreamingVideoFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * The only reference to the player; it is null before onCreateView and after onDestroyView, so
     * every player call below does nothing then.
     */
    private var playerView: PlayerView? = null
    /**
     * Whether playback should run when the fragment resumes, not the player's live state.
     */
    private var isPlaying: Boolean = false
    /**
     * Mirror of the player's playWhenReady, kept by the listener and used only to decide
     * keep-screen-on.
     */
    private var playWhenReady = false
    private var playbackPosition = 0L

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_streaming_video, container, false)
        val context = requireContext()
        val args = requireArguments()
        val uri = Uri.parse(args.getString("url"))
        val player= SimpleExoPlayer.Builder(
            context,
            DefaultRenderersFactory(context),
            DefaultExtractorsFactory()
        )
            .setTrackSelector(DefaultTrackSelector(context))
            .setLoadControl(DefaultLoadControl()).build()
            .apply {
                addListener(eventListener)
                setMediaItem(MediaItem.Builder().setUri(uri).build())
                // prepare starts loading, but the player stays paused until onResume sets
                // playWhenReady.
                prepare()
            }
        playerView = (view.findViewById<View>(R.id.video_view) as PlayerView).apply {
            this.player = player
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        playerView?.player?.release()
        playerView = null
    }

    override fun onPause() {
        super.onPause()
        playerView?.player?.apply {
            // Inside apply, the isPlaying on the right and the playWhenReady below resolve to the
            // player, so this stores the live state and then pauses the player, which also clears
            // keep-screen-on through the listener.
            this@YLStreamingVideoFragment.isPlaying = isPlaying
            playbackPosition = currentPosition
            playWhenReady = false
        }
    }

    override fun onResume() {
        super.onResume()
        if (isPlaying) {
            playerView?.player?.apply {
                // playbackPosition comes from saved state or the last onPause; on
                // first start it is 0.
                seekTo(playbackPosition)
                playWhenReady = true
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // After onPause the player is already paused, so reading it would save false; only a
        // resumed fragment refreshes the values, otherwise those from onPause are kept.
        playerView?.player?.takeIf { isResumed }?.apply {
            this@YLStreamingVideoFragment.isPlaying = isPlaying
            playbackPosition = currentPosition
        }
        outState.putBoolean("is_playing", isPlaying)
        outState.putLong("current_position", playbackPosition)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()

        val autostart = args.getBoolean("autostart")
        if (savedInstanceState != null) {
            // This runs after onCreateView and before onResume, so the flag decides whether
            // onResume starts playback; a rotation while playing restores true and the saved
            // position.
            isPlaying = savedInstanceState.getBoolean("is_playing", autostart)
            playbackPosition = savedInstanceState.getLong("current_position", 0L)
        } else {
            isPlaying = autostart
        }
    }

    private val eventListener = object : Player.EventListener {
        override fun onLoadingChanged(isLoading: Boolean) {
        }

        override fun onPlayWhenReadyChanged(
            playWhenReady: Boolean,
            @Player.PlayWhenReadyChangeReason reason: Int
        ) {
            this@YLStreamingVideoFragment.playWhenReady = playWhenReady
            onPlaybackStateChanged(playerView?.player?.playbackState ?: Player.STATE_IDLE)
        }

        override fun onPlaybackStateChanged(@Player.State state: Int) {
            // Buffering or idle still keep the screen on while play is requested; pausing or
            // reaching the end clears it.
            if (this@YLStreamingVideoFragment.playWhenReady && state != Player.STATE_ENDED) {
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }
}
