/*
 * Stand-in for the login SDK (com.linecorp.linesdk): how a login or API call ended.
 */
package com.linecorp.linesdk;

/**
 * The SDK's enum also has SERVER_ERROR, NETWORK_ERROR and INTERNAL_ERROR.
 */
public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    /** No signed-in user (no access token for the channel). */
    AUTHENTICATION_AGENT_ERROR
}
