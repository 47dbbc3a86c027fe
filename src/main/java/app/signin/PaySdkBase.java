/*
 * Final subclass of HttpApiClient that adds no members of its own.
 */
package app.signin;

import payment.api.request.HttpApiClient;

public final class PaySdkBase extends HttpApiClient
{
}
