/*
 * Bundles a step card's icon, texts, StatusMyPageStep, optional image and notice, and its tap
 * callback.
 */
package com.seldedex.ma2.custom.data

data class MyPageWidget(
    val iconResId: Int,
    val titleStep: String,
    val subtitle: String,
    val status: StatusMyPageStep,
    val completeImageRes: Int? = null,
    val isDisableDark: Boolean = false,
    val titleStepNotice: String? = null,
    val onListener: () -> Unit
)
