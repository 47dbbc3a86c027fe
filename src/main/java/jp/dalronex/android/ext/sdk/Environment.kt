/*
 * Enumerates six environment names in a fixed declared order.
 */
package jp.dalronex.android.ext.sdk

enum class Environment {
    PRD, STG, CANARY, SANDBOX, QA, SIT
}
