/*
 * Holds the chosen environment; build picks the builder's value first, then the build flavor's
 * environment, then PUBLIC_PRODUCTION.
 */
package com.seldedex.ma2.core

/**
 * 初期化の設定. 環境を指定しなければ [NautilusApp.getDefaultDeploymentEnvironment]、
 * それも無ければ本番環境を使う.
 */
class NautilusAppConfig private constructor(val environment: DevelopmentEnvironment) {

    class Builder {
        private var environment: DevelopmentEnvironment? = null

        /**
         * Passing null returns to the default choice made in build.
         */
        fun setEnvironment(environment: DevelopmentEnvironment?): Builder = apply { this.environment = environment }

        fun build(): NautilusAppConfig = NautilusAppConfig(
            environment ?: NautilusApp.getDefaultDeploymentEnvironment() ?: DevelopmentEnvironment.PUBLIC_PRODUCTION
        )
    }
}
