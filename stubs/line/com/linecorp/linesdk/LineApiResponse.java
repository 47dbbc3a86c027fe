/*
 * Stand-in for the login SDK (com.linecorp.linesdk): the answer of an API call.
 */
package com.linecorp.linesdk;

public class LineApiResponse<R> {
    private final LineApiResponseCode responseCode;
    private final R responseData;

    private LineApiResponse(LineApiResponseCode responseCode, R responseData) {
        this.responseCode = responseCode;
        this.responseData = responseData;
    }

    public static <T> LineApiResponse<T> createAsSuccess(T responseData) {
        return new LineApiResponse<>(LineApiResponseCode.SUCCESS, responseData);
    }

    public static <T> LineApiResponse<T> createAsError(LineApiResponseCode responseCode) {
        return new LineApiResponse<>(responseCode, null);
    }

    public boolean isSuccess() {
        return responseCode == LineApiResponseCode.SUCCESS;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    /** The data of a successful call; null for a failed one. */
    public R getResponseData() {
        // A failed call returns null here, but the SDK's getResponseData throws
        // NoSuchElementException instead.
        return responseData;
    }
}
