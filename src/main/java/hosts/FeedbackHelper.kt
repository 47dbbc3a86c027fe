/*
 * Gives payment feedback by playing a bundled completion sound and by a single vibration. The
 * sound path sets the music stream volume from a saved 0–100 preference, then plays through one
 * shared MediaPlayer. It restores the earlier volume when playback completes, or at once if the
 * player cannot be created. player and pendingOriginalVolume persist across calls. A call made
 * before the previous sound finishes releases the old player but keeps the volume captured before
 * the first call.
 */
package hosts

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.VibrationEffect
import android.os.Vibrator
import app.prefs.secure.PrefsKeys
import jp.dalronex.android.ext.sdk.R
import kotlin.math.roundToInt

object FeedbackHelper {

    private var player: MediaPlayer? = null

    // Volume from before the current playback run, kept until a player completes.
    private var pendingOriginalVolume: Int? = null

    fun playPaymentCompleteSound(context: Context) {
        // 音量調整
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        var originalVolume: Int? = null

        audioManager?.let { audioManager ->
            originalVolume = pendingOriginalVolume ?: audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            pendingOriginalVolume = originalVolume

            // 端末の音量の最大を 1.0 とした音量比を計算する
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

            // SharedPreferencesから音量設定値を取得（デフォルト: 50）
            val sharedPreferences = PrefsKeys.instance.getPreferences(context)
            val savedVolume = sharedPreferences.getInt("key_paypay_sound_volume", 50).coerceIn(0, 100)
            val normalizedVolume = savedVolume / 100f // 0.0 ～ 1.0 に変換
            // Maps 0–100 onto 20–80% of the maximum. For example, 50 gives 0.5·0.6+0.2 = 0.5, and
            // with a maximum of 15 that is round(7.5) = 8.
            val volumeRate = (normalizedVolume * 0.6f + 0.2f).coerceIn(0f, 1f)

            // メディア音量を調整する
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (maxVolume * volumeRate).roundToInt(), 0)
        }

        // 再生中のプレイヤーを解放
        player?.let {
            // The previous player is stopped and released before a new one replaces it, so only
            // one player exists at a time.
            it.stop()
            it.release()
        }

        // 対応する音ファイルを再生
        player = MediaPlayer.create(context, R.raw.paypay_sdk_payment_complete_pay2_sound)
        // When no player could be created, the volume is put back immediately because no
        // completion will follow.
        if (player == null) {
            restoreVolume(originalVolume, audioManager, null)
            pendingOriginalVolume = null
        }
        // Puts back the music volume captured before the first unfinished call once playback reaches its end.
        player?.setOnCompletionListener {
            restoreVolume(originalVolume, audioManager, it)
            pendingOriginalVolume = null
        }
        player?.start()

    }

    private fun restoreVolume(originalVolume: Int?, audioManager: AudioManager?, it: MediaPlayer?) {
        // 音が鳴り終わったら、音量を元に戻す
        originalVolume?.run {
            audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, this, 0)
        }
    }

    fun vibrate(context: Context) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        if (vibrator != null) {
            // One 300 ms pulse at the device's default amplitude; nothing happens when there is no
            // vibrator service.
            val vibrationEffect = VibrationEffect.createOneShot(300L, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator.vibrate(vibrationEffect)
        }
    }

}
