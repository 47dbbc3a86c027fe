/*
 * Runs a maintenance check through NautilusMaintenance, publishes the outcome in one shared state
 * flow, and shows the matching dialog in each FragmentActivity passed to onActivityCreated.
 * checkMaintenance takes an atomic flag so checks never overlap, and each listener callback
 * releases it. onNoMaintenance publishes None and runs the pending continuation. Each activity
 * collects the state only while started, and it skips showing a dialog when one with the shared
 * tag already exists. Closing a system-maintenance dialog ends the task, closing an individual one
 * resets the state and runs the continuation, and the check-failed dialog's retry starts a new
 * check.
 */
package com.seldedex.ma2.app.maintenance

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.seldedex.ma2.maintenance.NautilusMaintenance
import com.seldedex.ma2.maintenance.NautilusMaintenanceData
import com.seldedex.ma2.maintenance.NautilusMaintenanceStatus
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

object MAMaintenanceManager {
  /**
   * A call made while a check is in flight returns at once without storing its continuation, so
   * that onContinue is dropped.
   */
  fun checkMaintenance(onContinue: (() -> Unit)? = null) {
    // 同時実行を防ぐ
    if (!isChecking.compareAndSet(false, true)) return

    // A retry passes no continuation; the one still pending (e.g. the version check) is kept.
    pendingContinuation = onContinue ?: pendingContinuation
    // A fresh listener is set before the check starts, so the callbacks of this check reach it.
    NautilusMaintenance.setCheckMaintenanceListener(MaintenanceCheckListener())
    NautilusMaintenance.checkMaintenance()
  }

  /**
   * Cleared right after it runs, in onNoMaintenance or when an individual-maintenance dialog
   * closes, so each continuation runs at most once.
   */
  private var pendingContinuation: (() -> Unit)? = null
  private val isChecking = AtomicBoolean(false)
  /**
   * The value is a StateFlow, so an activity created later still receives the current outcome when
   * it starts collecting.
   */
  private val maintenanceState = MutableStateFlow<MaintenanceState>(MaintenanceState.None)

  private sealed class MaintenanceState {
    object None : MaintenanceState()

    /**
     * メンテナンス中の状態
     * @param status [SYSTEM_MAINTENANCE]|[INDIVIDUAL_MAINTENANCE]
     */
    data class UnderMaintenance(
      val status: NautilusMaintenanceStatus,
      val maintenanceData: NautilusMaintenanceData?
    ) : MaintenanceState()

    data class CheckFailed(val throwable: Throwable) : MaintenanceState()
  }

  internal fun onActivityCreated(activity: Activity) {
    // Activities that are not FragmentActivity get no dialogs.
    val fragmentActivity = activity as? FragmentActivity ?: run {
      return
    }

    fragmentActivity.lifecycleScope.launch {
      // メンテナンス状態に応じたダイアログを表示する
      maintenanceState.flowWithLifecycle(fragmentActivity.lifecycle)
          .collect { state ->
            if (isDialogAlreadyShownByTag(fragmentActivity)) {
              // After recreation the restored dialog is still there, but its old result listener
              // was bound to the destroyed activity, so it is registered again.
              if (state is MaintenanceState.CheckFailed) {
                setCheckFailedResultListener(fragmentActivity)
              }
              return@collect
            }

            when (state) {
              is MaintenanceState.UnderMaintenance ->
                  showUnderMaintenanceDialog(fragmentActivity, state)

              is MaintenanceState.CheckFailed ->
                  showMaintenanceCheckFailedDialog(fragmentActivity)

              // None shows nothing, and it does not close a dialog that is already showing.
              MaintenanceState.None ->
                  Unit
            }
          }
    }
  }

  /**
   * Called from the dialogs' dismiss handlers with the status the dialog stands for.
   */
  internal fun onMaintenanceDialogDismissed(activity: Activity, status: NautilusMaintenanceStatus) {
    when (status) {
      // メンテナンスダイアログの「閉じる」ボタンを押下した場合はアプリを終了
      NautilusMaintenanceStatus.SYSTEM_MAINTENANCE -> activity.finishAndRemoveTask()

      // 状態をリセットし、保留中の処理を実行する
      NautilusMaintenanceStatus.INDIVIDUAL_MAINTENANCE -> {
        // The state is reset before the continuation runs, so activities collecting it see None
        // first.
        resetMaintenanceState()
        pendingContinuation?.invoke()
        pendingContinuation = null
      }
    }
  }

  private fun resetMaintenanceState() {
    maintenanceState.value = MaintenanceState.None
  }

  private fun showUnderMaintenanceDialog(
    fragmentActivity: FragmentActivity,
    state: MaintenanceState.UnderMaintenance
  ) {
    val maintenanceData = state.maintenanceData
    val fragment = when (state.status) {
      NautilusMaintenanceStatus.SYSTEM_MAINTENANCE -> SystemMaintenanceDialogFragment.newInstance(
          title = maintenanceData?.maintenanceTitle,
          message = maintenanceData?.maintenanceMessage
      )

      NautilusMaintenanceStatus.INDIVIDUAL_MAINTENANCE -> IndividualMaintenanceDialogFragment.newInstance(
          maintenanceData?.maintenanceTitle,
          maintenanceData?.maintenanceMessage
      )
    }

    // The shared tag is what isDialogAlreadyShownByTag looks for, so a second activity or a
    // re-emission does not stack another dialog.
    fragment.show(fragmentActivity.supportFragmentManager, MAINTENANCE_DIALOG_TAG)
  }

  private fun showMaintenanceCheckFailedDialog(fragmentActivity: FragmentActivity) {
    setCheckFailedResultListener(fragmentActivity)

    val fragment = MaintenanceCheckFailedDialogFragment.newInstance()
    fragment.show(fragmentActivity.supportFragmentManager, MAINTENANCE_DIALOG_TAG)
  }

  private fun setCheckFailedResultListener(fragmentActivity: FragmentActivity) {
    // Registered before the dialog is shown, and again for a restored dialog, and tied to the
    // activity's lifecycle. A later registration with the same key replaces this one.
    with(fragmentActivity.supportFragmentManager) {
      setFragmentResultListener(
          MaintenanceCheckFailedDialogFragment.REQUEST_KEY,
          fragmentActivity
      ) { _, bundle ->
        when (CheckFailedAction.parse(bundle)) {
          // This retry passes no continuation, so the one already pending is kept.
          CheckFailedAction.RETRY_MAINTENANCE_CHECK -> checkMaintenance()
          CheckFailedAction.RETRY_UPDATE_CHECK -> {} // do nothing
          CheckFailedAction.FINISH_APP -> fragmentActivity.finishAndRemoveTask()
          null -> {} // do nothing
        }
      }
    }
  }

  /**
   * Any fragment with this tag counts, whether it is a maintenance dialog or the check-failed
   * dialog.
   */
  private fun isDialogAlreadyShownByTag(fragmentActivity: FragmentActivity) =
      fragmentActivity.supportFragmentManager.findFragmentByTag(MAINTENANCE_DIALOG_TAG) != null

  private const val MAINTENANCE_DIALOG_TAG = "MAINTENANCE_DIALOG_TAG"

  /**
   * Records the check's outcome in the state that the created activities collect. Without
   * maintenance the pending continuation runs at once.
   */
  private class MaintenanceCheckListener : NautilusMaintenance.CheckMaintenanceListener {
    override fun onMaintenance(status: NautilusMaintenanceStatus, data: NautilusMaintenanceData?) {
      isChecking.set(false)
      // The pending continuation is kept here. It runs only if an individual-maintenance dialog is
      // later closed.
      maintenanceState.value = MaintenanceState.UnderMaintenance(status, data)
    }

    override fun onNoMaintenance() {
      isChecking.set(false)
      resetMaintenanceState()
      pendingContinuation?.invoke()
      pendingContinuation = null
    }

    override fun onFailure(throwable: Throwable) {
      isChecking.set(false)
      maintenanceState.value = MaintenanceState.CheckFailed(throwable)
    }
  }
}
