/*
 * Shows one stamp rally: its title, the visited and total spot counts, and the distance to the
 * nearest spot. It also opens the registered spot list screen for the same id. Check-in runs in
 * steps that share state. startCheckIn gets a location, stores it in checkInLocation, registers
 * this Activity as the code reader requester, and opens the registered QR reader. handleCodeText
 * then sends the read code with the stored location and reloads the rally on success. Every
 * outcome is shown as text in the message view.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.location.Location
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.seldedex.ma2.code_reader.NautilusCodeFormat
import com.seldedex.ma2.code_reader.NautilusCodeReaderHandler
import com.seldedex.ma2.code_reader.NautilusCodeReaderNavParams
import com.seldedex.ma2.code_reader.NautilusCodeReaderSetting
import com.seldedex.ma2.core.NautilusApiException
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyRepository
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyScreenType
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_rally_ui.R
import com.seldedex.ma2.R as AppR

/**
 * スタンプラリー詳細画面. 訪問数と最寄りスポットまでの距離を出し、スポット一覧を開く.
 * チェックインは現在地を得てからQRコードを読み取り、コードと現在地をサーバーに送る.
 */
open class NautilusStampRallyDetailViewActivity : AppCompatActivity(), NautilusCodeReaderHandler {

    /**
     * Read from the intent on each access; with no extra it is 0.
     */
    private val stampRallyId: Int get() = intent.getIntExtra(EXTRA_STAMP_RALLY_ID, 0)
    /**
     * Set only by startCheckIn once a non-null location has been obtained. handleCodeText reads
     * it, so the check-in uses the location taken when the button was pressed.
     */
    private var checkInLocation: Location? = null
    /**
     * Makes onStart load only the first time, so coming back from the code reader or the spot list
     * does not refetch. Only load after a successful check-in refreshes the counts.
     */
    private var loaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stamp_rally_detail)
        // If no spot list Activity is registered, createIntent returns null and the tap does
        // nothing.
        findViewById<Button>(R.id.button_spot_list).setOnClickListener {
            NautilusStampRallyUI.getRouter().createIntent(
                this, NautilusStampRallyScreenType.STAMP_RALLY_SPOT_LIST,
                Bundle().apply { putInt(EXTRA_STAMP_RALLY_ID, stampRallyId) }
            )?.let { startActivity(it) }
        }
        findViewById<Button>(R.id.button_check_in).setOnClickListener { startCheckIn() }
    }

    override fun onStart() {
        super.onStart()
        if (loaded) return
        loaded = true
        // Here the location may be null, in which case the rally loads without a nearest distance.
        withUserLocation { load(it) }
    }

    private fun load(location: Location?) {
        NautilusStampRallyRepository.getStampRally(stampRallyId, location) { result ->
            result.onSuccess { rally ->
                findViewById<Toolbar>(R.id.toolbar).title = rally.title
                findViewById<TextView>(R.id.text_view_title).text = rally.title
                findViewById<TextView>(R.id.text_view_stamp_number).text =
                    getString(AppR.string.ma_stamprally_visited_count, rally.visitedCount, rally.spotCount)
                // When nearestDistance is null the information text becomes empty, so a value from
                // an earlier load is cleared.
                findViewById<TextView>(R.id.text_view_information).text = rally.nearestDistance?.let {
                    getString(AppR.string.ma_stamprally_nearest_spot, formatDistance(it))
                }.orEmpty()
            }.onFailure { showMessage(getString(AppR.string.ma_stamprally_load_error)) }
        }
    }

    /**
     * Check-in needs a location. If withUserLocation gives null, because this Activity is no
     * NautilusLocationProvider or the lookup failed, only the location error is shown and the
     * reader is never opened.
     */
    private fun startCheckIn() {
        withUserLocation { location ->
            if (location == null) {
                showMessage(getString(AppR.string.ma_stamprally_location_error))
                return@withUserLocation
            }
            checkInLocation = location
            // The requester is set before the reader starts, so the reader can deliver its result
            // to handleCodeText on this Activity.
            NautilusCodeReaderHandler.setRequester(this)
            NautilusStampRallyUI.getRouter().createIntent(
                this, NautilusStampRallyScreenType.QR_CODE_READER,
                NautilusCodeReaderNavParams.createBundle(
                    NautilusCodeReaderSetting(
                        title = getString(AppR.string.ma_stamprally_code_reader_title),
                        description = getString(AppR.string.ma_stamprally_code_reader_description),
                        codeFormat = NautilusCodeFormat.QR_CODE
                    )
                )
            )?.let { startActivity(it) }
        }
    }

    override fun handleCodeText(codeText: String): Boolean {
        // With no stored location nothing is sent, and the code is still reported as handled.
        val location = checkInLocation ?: return true
        NautilusStampRallyRepository.checkIn(stampRallyId, codeText, location) { result ->
            result.onSuccess {
                // A completed flag picks the completion text over the plain success text. The
                // rally is then reloaded with the same location so the new visited count appears.
                showMessage(getString(if (it.completed) AppR.string.ma_stamprally_check_in_completed else AppR.string.ma_stamprally_check_in_success))
                load(location)
            }.onFailure {
                // The message of a NautilusApiException is shown when it has one. Any other
                // failure, or an exception with a null message, shows the generic check-in error.
                showMessage((it as? NautilusApiException)?.message ?: getString(AppR.string.ma_stamprally_check_in_error))
            }
        }
        return true
    }

    /**
     * A read error reuses the check-in error text, and nothing is sent to the server.
     */
    override fun handleCodeDetectionError(e: Exception): Boolean {
        showMessage(getString(AppR.string.ma_stamprally_check_in_error))
        return true
    }

    private fun showMessage(message: String) {
        findViewById<TextView>(R.id.text_view_message).text = message
    }
}
