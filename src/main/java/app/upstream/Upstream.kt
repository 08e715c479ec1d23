package app.upstream

import app.extractor.Creative
import java.io.IOException

interface ContentSource {
    fun getContentLength(dataSource: Creative): Long
}

interface FallbackAvailability {
    fun isAvailable(type: Int): Boolean
}

class MediaFile(message: String?) : IOException(message)

interface RetryPolicy {
    fun maybeThrowError()
}

interface Seekable {
    fun setPositionUs(positionUs: Long)
}
