/*
 * NautilusListStateView hides itself for LOADED and shows matching content for the others.
 */
package com.seldedex.ma2.view

/** 一覧・詳細の読み込み状態. */
enum class ListLoadState {
    LOADING,
    LOADED,
    EMPTY,
    ERROR
}
