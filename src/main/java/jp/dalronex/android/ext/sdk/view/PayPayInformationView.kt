package jp.dalronex.android.ext.sdk.view

private const val THRESHOLD_WIDTH = 300f
