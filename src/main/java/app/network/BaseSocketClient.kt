package app.network

/**
 * Base of the SDK's socket clients.
 */
internal abstract class BaseSocketClient
