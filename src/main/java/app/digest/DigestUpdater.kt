package app.digest

import java.security.MessageDigest

interface DigestUpdater {
    fun updateDigest(chunkIndex: ByteArray, chunk: Any?, messageDigest: MessageDigest)
}
