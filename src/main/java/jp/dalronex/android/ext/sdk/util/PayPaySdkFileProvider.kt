/*
 * An empty FileProvider subclass, so all of its behaviour comes from androidx FileProvider.
 */
package jp.dalronex.android.ext.sdk.util

import androidx.core.content.FileProvider

internal class PayPaySdkFileProvider: FileProvider()
