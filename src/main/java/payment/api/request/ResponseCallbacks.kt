/*
 * Three names for the same response-to-Unit function type, so any of them accepts the same lambdas
 * and they can be passed in place of one another.
 */
package payment.api.request

import jp.dalronex.android.ext.sdk.network.entity.PayPayHttpResponse

/**
 * The callback forms that the response handlers take: each receives the finished response.
 */
internal typealias ResponseConsumer = (PayPayHttpResponse) -> Unit

internal typealias ResponseDispatcher = (PayPayHttpResponse) -> Unit

internal typealias OptionalResponseCallback = (PayPayHttpResponse) -> Unit
