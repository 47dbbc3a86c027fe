package jp.dalronex.android.ext.sdk

/**
 * Represents the configuration options for setting up the SDK.
 *
 * @property useBiometricAuthentication Flag indicating whether to use biometric authentication.
 *
 * @property environment The environment to use for this configuration.
 *
 * @property showErrorToast Flag indicating whether error toasts are shown.
 */
data class PayPayConfiguration(
        private val useBiometricAuthentication: Boolean,
        @get:JvmName("getEnvironment") internal val environment: Environment,
        internal val showErrorToast: Boolean = false
)
