package jp.dalronex.android.ext.sdk.entity.jsBridge

/**
 * Enum class representing the different types of security-related errors.
 *
 * Enum values:
 *  - [SECURITY_NOT_SETUP]: Indicates that the security feature has not been set up.
 *  - [USER_DENIED]: Indicates that the user denied the request.
 *  - [SECURITY_TEMPORARY_LOCKED]: Indicates that security features are temporarily locked.
 */
internal enum class SecurityError {
    /**
     * Each constant's name is its only payload; renaming one changes what name() returns.
     */
    SECURITY_NOT_SETUP,
    USER_DENIED,
    SECURITY_TEMPORARY_LOCKED
}
