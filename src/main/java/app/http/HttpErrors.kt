package app.http

import java.io.IOException

class BlockedRequestException(message: String?) : IOException(message)

class CodedException(message: String?, @JvmField val reason: Int) : Exception(message)

class HttpStatusException(@JvmField val responseCode: Int) : IOException("Response code: $responseCode")
