/*
 * Three states: not yet initialized, initialized, or initialization failed.
 */
package com.seldedex.ma2.core

/** モジュールの初期化状態. */
enum class NautilusModuleStatus {
    UNINITIALIZED,
    SUCCESS,
    FAILED
}
