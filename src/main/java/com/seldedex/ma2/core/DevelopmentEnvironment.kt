/*
 * Lists the backend environments, each with the stage name sent in requests and its default base
 * URL.
 */
package com.seldedex.ma2.core

/**
 * 接続先の環境. [baasStage] はプラットフォームのAPIに渡す環境名、[baseUrl] はその接続先.
 */
enum class DevelopmentEnvironment(val baasStage: String, internal val baseUrl: String) {
    SANDBOX_STAGING("sandbox-staging", "https://sandbox-staging.baas.example/"),
    SANDBOX_PRODUCTION("sandbox-production", "https://sandbox.baas.example/"),
    PUBLIC_STAGING("public-staging", "https://staging.baas.example/"),
    PUBLIC_PRODUCTION("public-production", "https://baas.example/");

    /**
     * 接続先. システムプロパティ [BASE_URL_PROPERTY] が設定されていればそれを使う.
     */
    internal val apiBaseUrl: String
        get() = System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotEmpty() } ?: baseUrl

    /**
     * fromFlavor removes underscores and ignores case, so "publicProduction" matches
     * PUBLIC_PRODUCTION; any other name gives null.
     */
    companion object {
        /**
         * When set to a non-empty value, this system property replaces baseUrl for every
         * environment.
         */
        const val BASE_URL_PROPERTY = "ma2.platform.url"

        /**
         * ビルドのフレーバー名（例: publicProduction）から環境を求める. 該当しなければnull.
         */
        fun fromFlavor(flavor: String): DevelopmentEnvironment? =
            values().firstOrNull { it.name.replace("_", "").equals(flavor, ignoreCase = true) }
    }
}
