/*
 * Describes a failed platform API call: the message comes from the parsed error body when there is
 * one, otherwise from the wrapped cause, and each public constructor sets only one of the two.
 */
package com.seldedex.ma2.util.network

/** プラットフォームのAPIが返すエラーの内容. */
interface MaBaasApiErrorResponse {
    val errorCode: String?
    val errorMessage: String?
}

/**
 * 2xx 以外の応答. 本文を読めたときは [errorResponse]、読めなかったときは元の例外を [cause] に持つ.
 */
class MaBaasApiInvalidStatusCodeException private constructor(
    val errorResponse: MaBaasApiErrorResponse?,
    cause: Throwable?
) : Exception(errorResponse?.errorMessage ?: cause?.message, cause) {
    constructor(errorResponse: MaBaasApiErrorResponse) : this(errorResponse, null)
    constructor(cause: Throwable) : this(null, cause)
}
