/*
 * Shared services for every module: the cryptography helper and a default deployment environment,
 * which may be null.
 */
package com.seldedex.ma2.core

import com.seldedex.ma2.tools.cryptography.NautilusCryptographyUtil

/**
 * 各モジュールが共有する基盤の機能.
 */
interface NautilusCore {
    val cryptographyUtil: NautilusCryptographyUtil

    fun getDefaultDeploymentEnvironment(): DevelopmentEnvironment?
}
