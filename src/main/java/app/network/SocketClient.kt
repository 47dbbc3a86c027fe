/*
 * Keeps one socket.io connection and forwards payment and connection events to an EventListener as
 * plain event names. connect tears down any earlier socket, creates a new one held in
 * pendingSocket and registers the handlers. The public socket field is set only once the connect
 * event arrives, and it is cleared on error or timeout. A hook on every transport adds the auth
 * header and stored cookies to each outgoing request. It also captures the INGRESSCOOKIE and io
 * cookies from responses, so later requests of the same client replay them.
 */
package app.network

import auth.SdkState
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.engineio.client.Transport

internal class SocketClient: BaseSocketClient() {

    /**
     * Non-null only between a connect event and an error, timeout or new connect call.
     */
    internal var socket: Socket? = null
    /**
     * Refers to the most recent socket from its creation, so the next connect can tear it down
     * even if it never connected.
     */
    private var pendingSocket: Socket? = null
    /**
     * Filled by storeCookies and read by addRequestHeaders, and kept across connect calls.
     */
    private var ingressCookie: String? = null
    private var ioCookie: String? = null

    companion object {
        private fun addRequestHeaders(
            withAuthHeader: Boolean,
            socketClient: SocketClient,
            args: Array<out Any>
        ) {
            // The first mutable header map in the event arguments is edited in place; if there is
            // none, nothing is added.
            args.filterIsInstance<MutableMap<String, List<String>>>().firstOrNull()
                ?.let {
                    if (withAuthHeader) {
                        // The token is read on every request rather than once at connect, so a
                        // refreshed token is used.
                        it["Authorization"] = listOf("Bearer ${SdkState.accessTokenStore.getAccessToken()}")
                    }
                    // Both cookies are joined with "; ", e.g. INGRESSCOOKIE=a and io=b become
                    // "INGRESSCOOKIE=a; io=b"; with only one, it is sent alone; with neither, no
                    // Cookie header is set.
                    val cookies = if (socketClient.ingressCookie != null &&
                        socketClient.ioCookie != null
                    ) "${socketClient.ingressCookie}; ${socketClient.ioCookie}"
                    else socketClient.ingressCookie ?: socketClient.ioCookie
                    cookies?.let { cookie ->
                        it["Cookie"] = listOf(cookie)
                    }
                }
        }

        private fun handleConnect(
            client: SocketClient,
            socket: Socket,
            listener: EventListener,
            args: Array<out Any>
        ) {
            // Assigning here makes the socket the active one; until then only pendingSocket refers
            // to it.
            client.socket = socket
            listener.onEvent("connect")
        }

        private fun notifyInvalidClient(listener: EventListener, args: Array<out Any>) {
            listener.onEvent("invalid_client_for_merchant")
        }

        private fun notifyPaycodeInProcessing(listener: EventListener, args: Array<out Any>) {
            listener.onEvent("paycode_in_processing")
        }

        private fun notifyPaymentCompleted(listener: EventListener, args: Array<out Any>) {
            listener.onEvent("payment_completed")
        }

        private fun notifyPaymentFailed(listener: EventListener, args: Array<out Any>) {
            listener.onEvent("payment_failed")
        }

        private fun notifyDisconnect(listener: EventListener, args: Array<out Any>) {
            listener.onDisconnect()
        }

        private fun handleError(
            listener: EventListener,
            socket: Socket,
            client: SocketClient,
            args: Array<out Any>
        ) {
            // After reporting, the socket is disconnected and unset, so no active connection
            // remains.
            listener.onEvent("error")
            socket.disconnect()
            client.socket = null
        }

        private fun handleConnectTimeout(
            listener: EventListener,
            socket: Socket,
            client: SocketClient,
            args: Array<out Any>
        ) {
            // Same teardown as handleError, reported under its own event name.
            listener.onEvent("connect_timeout")
            socket.disconnect()
            client.socket = null
        }

        private fun handleTransport(
            withAuthHeader: Boolean,
            client: SocketClient,
            args: Array<out Any>
        ) {
            (args[0] as Transport).apply {
                // The transport event carries the new Transport as its first argument, and each
                // transport gets its own header hooks.
                on("requestHeaders") { headers ->
                    addRequestHeaders(
                        withAuthHeader,
                        client,
                        headers
                    )
                }
                on("responseHeaders") { headers -> storeCookies(client, headers) }
            }
        }

        private fun storeCookies(
            client: SocketClient,
            args: Array<out Any>
        ) {
            args.filterIsInstance<MutableMap<String, List<String>>>()
                .firstOrNull()
                ?.let {
                    it["Set-Cookie"]?.let { setCookies ->
                        var ingress: String? = null
                        var io: String? = null
                        // Each Set-Cookie value is split on "; ", and the first part containing
                        // INGRESSCOOKIE and the first containing io= are kept across all values;
                        // "io=abc; Path=/" yields "io=abc".
                        setCookies.forEach { cookie ->
                            val cookieStrings = cookie.split("; ")
                            if (ingress == null) {
                                ingress =
                                    cookieStrings.find { cookieString ->
                                        cookieString.contains(
                                            "INGRESSCOOKIE"
                                        )
                                    }
                            }
                            if (io == null) {
                                io =
                                    cookieStrings.find { cookieString -> cookieString.contains("io=") }
                            }
                        }
                        // Stored cookies are replaced only when a new one is found, so a response
                        // without them keeps the earlier values.
                        ingress?.let { value -> client.ingressCookie = value }
                        io?.let { value -> client.ioCookie = value }
                    }
                }
        }
    }


    internal fun connect(url: String, options: IO.Options, listener: EventListener, withAuthHeader: Boolean) {
        (socket ?: pendingSocket)?.let { socket ->
            try {
                // The disconnect handler is removed first, so replacing a connection does not call
                // onDisconnect; errors from this teardown are ignored.
                socket.off(Socket.EVENT_DISCONNECT)
                socket.disconnect()
                this.socket = null
            } catch (e: Exception) { }
        }
        val socket = IO.socket(url, options)
        // Stored before connecting, so a repeated connect call can stop this socket while it is
        // still connecting.
        pendingSocket = socket
        socket.on(Socket.EVENT_CONNECT) { args -> handleConnect(this, socket, listener, args) }
            .on("invalid_client_for_merchant") { args -> notifyInvalidClient(listener, args) }
            .on("paycode_in_processing") { args -> notifyPaycodeInProcessing(listener, args) }
            .on("payment_completed") { args -> notifyPaymentCompleted(listener, args) }
            .on("payment_failed") { args -> notifyPaymentFailed(listener, args) }
            .on(Socket.EVENT_DISCONNECT) { args -> notifyDisconnect(listener, args) }
            .on(Socket.EVENT_ERROR) { args -> handleError(listener, socket, this, args) }
            .on(Socket.EVENT_CONNECT_TIMEOUT) { args -> handleConnectTimeout(listener, socket, this, args) }
        // The hook is registered on the manager before connect(), so even the first request
        // carries the headers.
        socket.io().on("transport") { args -> handleTransport(withAuthHeader, this, args) }
        socket.connect()
    }
}
