package app.decode

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.view.View
import android.widget.Toast

import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew
import com.brimevo.obtevik.ui.activity.ViewAllActivityNew
import com.brimevo.obtevik.ui.activity.ViewAllPromotion
import com.brimevo.obtevik.ui.activity.PlaybackMarker
import com.brimevo.obtevik.ui.fragment.ViewAllFragmentNew
import com.brimevo.obtevik.ui.fragment.ViewAllPromotionFragment
import com.brimevo.obtevik.ui.fragment.WatchHistoryFragment
import com.obtevik.model.BaseResponseData
import com.obtevik.model.CardData
import com.obtevik.model.CardResponseData
import com.suntv.sunnxt.R

import byteresource.ByteArrayResource

import app.bridge.CallbackBridge

import codec.CodecListProvider

import core.CacheEntry

import decoder.SampleInputBuffer

import extractor.InputSource

import media.FormatBuilder
import media.MimeTypeUtils

import option.LoadOptions

import parse.ByteReader
import parse.StreamInfo

import payload.MimeSectionReader
import payload.SeiParser
import payload.UserDataParser

import resource.AdResponse

import sample.SampleInput

import track.TrackSelector
import track.TrackSlot

import transcode.Transcoder

import ts.AdtsStreamReader
import ts.DolbyStreamReader
import ts.DtsStreamReader
import ts.H262StreamReader
import ts.H263StreamReader
import ts.H264StreamReader
import ts.H265StreamReader
import ts.LatmStreamReader
import ts.MetadataStreamReader
import ts.MpegAudioStreamReader
import ts.MpeghStreamReader
import ts.PayloadReader
import ts.PesPayloadReader
import ts.SectionPayloadReader

import util.CacheUtils

import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.nio.charset.StandardCharsets
import java.util.Arrays

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Multi-purpose holder: the meaning of size and data depends on mode.
class ModalHolder : CodecListProvider, Transcoder, SampleInput, Callback<Any?> {
    var size = 0
    var mode: Int
    var data: Any? = null

    /**
     * Sets the same fields as the constructor below; only the parameter order differs.
     */
    constructor(source: Int, obj: Any?, mode: Int) {
        this.mode = mode
        this.size = source
        this.data = obj
    }

    constructor(obj: Any?, source: Int, mode: Int) {
        this.mode = mode
        this.data = obj
        this.size = source
    }

    /**
     * size becomes the kind passed to MediaCodecList: 1 (all codecs) when either flag is set,
     * otherwise 0 (regular codecs).
     */
    constructor(force: Boolean, ignoreFallbacks: Boolean) {
        this.mode = 10
        this.size = if (force || ignoreFallbacks) 1 else 0
    }

    constructor(c: Drawable) {
        this.mode = 1
        this.size = 255
        this.data = c
    }

    /**
     * Mode 13 holds a growable LongArray whose element count, in size, starts at 0. Other modes
     * wrap a CallbackBridge and keep capacity in size.
     */
    constructor(capacity: Int, mode: Int) {
        this.mode = mode
        when (mode) {
            13 -> this.data = LongArray(capacity)
            else -> this.data = CallbackBridge(capacity).also { size = capacity }
        }
    }

    constructor(mode: Int, marker: Byte) {
        this.mode = mode
        when (mode) {
            9 -> {
                this.data = Bitmap.CompressFormat.JPEG
                this.size = 100
            }
            12 -> this.data = ByteReader(8)
            13 -> this.data = LongArray(32)
            else -> this.data = IntArray(10)
        }
    }

    /**
     * The copied size replaces the 255 set just above.
     */
    constructor(e: ModalHolder, c: Drawable) {
        this.mode = 1
        this.size = 255
        this.data = c
        size = e.size
    }

    /**
     * The codec list is fetched on the first call and cached in data. data must start null for the
     * fetch to happen.
     */
    override fun getCodecCount(): Int {
        if (data == null) {
            data = MediaCodecList(size).codecInfos
        }
        return (data as Array<MediaCodecInfo>).size
    }

    override fun getCodecInfoAt(i: Int): MediaCodecInfo {
        if (data == null) {
            data = MediaCodecList(size).codecInfos
        }
        return (data as Array<MediaCodecInfo>)[i]
    }

    override fun secureDecodersExplicit(): Boolean {
        return true
    }

    override fun supportsFeature(str: String, mimeType: String, capabilities: MediaCodecInfo.CodecCapabilities): Boolean {
        return capabilities.isFeatureSupported(str)
    }

    override fun requiresFeature(str: String, capabilities: MediaCodecInfo.CodecCapabilities): Boolean {
        return capabilities.isFeatureRequired(str)
    }

    fun removeEntry(key: String): Any? {
        val diskCache = data as CallbackBridge
        return (diskCache.target as EntryCache).remove(key)
    }

    /**
     * size is the cache limit, in the units that CacheUtils.sizeOf returns.
     */
    operator fun set(key: String, entry: CacheEntry?): Boolean {
        // Entries larger than the limit are not cached and evict any old value.
        if (CacheUtils.sizeOf(entry) > size) {
            removeEntry(key)
            return false
        }
        val diskCache = data as CallbackBridge
        (diskCache.target as EntryCache).put(key, entry)
        return true
    }

    override fun compressBitmap(toCompress: AdResponse?, engine: LoadOptions): AdResponse {
        val bytes = ByteArrayOutputStream()
        val bitmap = toCompress!!.get() as Bitmap
        // Quality comes from size, which is 100 for the mode 9 constructor. The input is recycled
        // after compressing, so callers must not use it again.
        bitmap.compress(data as Bitmap.CompressFormat, size, bytes)
        toCompress.recycle()
        return ByteArrayResource(bytes.toByteArray())
    }

    /**
     * size selects the track slot. A released selector never reports pending data.
     */
    override fun hasPendingData(): Boolean {
        val sampleQueue = data as TrackSelector
        if (!sampleQueue.released) {
            val trackOutput = sampleQueue.trackSlots[size] as TrackSlot
            if (trackOutput.sampleBuffer.isReady(trackOutput.finished)) {
                return true
            }
        }
        return false
    }

    override fun maybeThrowError() {
        val sampleQueue = data as TrackSelector
        sampleQueue.error?.let { throw it }
    }

    /**
     * Returns -3 once released. Otherwise it skips only as many samples as getSkipCount allows and
     * returns that count.
     */
    override fun skipSamples(n: Long): Int {
        val sampleQueue = data as TrackSelector
        if (sampleQueue.released) {
            return -3
        }
        val trackOutput = sampleQueue.trackSlots[size] as TrackSlot
        val sampleBuffer = trackOutput.sampleBuffer
        val bytesRead = sampleBuffer.getSkipCount(n, trackOutput.finished)
        sampleBuffer.skip(bytesRead)
        return bytesRead
    }

    override fun readData(formatHolder: SampleFormatHolder?, buffer: SampleInputBuffer?, readFlags: Int): Int {
        val sampleQueue = data as TrackSelector
        return if (sampleQueue.released) {
            -3
        } else {
            val trackOutput = sampleQueue.trackSlots[size] as TrackSlot
            trackOutput.sampleBuffer.read(
                formatHolder,
                buffer,
                readFlags,
                trackOutput.finished
            )
        }
    }

    fun setIndexValue(index: Int, value: Int) {
        if (index >= 0) {
            val values = data as IntArray
            if (index < values.size) {
                // Records the index as present in the bit mask held in size. Indices outside the
                // array are ignored without error.
                size = size or (1 shl index)
                values[index] = value
            }
        }
    }

    /**
     * Returns 65535 when the value at index 7 was never set.
     */
    fun getSelectedIndex(): Int {
        // Bit 7 of the flags marks the value at index 7 as set.
        return if (hasFlag(128)) {
            (data as IntArray)[7]
        } else 65535
    }

    /**
     * Here size is a bit mask; createPayloadReader and parseCaptions each test one bit of it.
     */
    fun hasFlag(flag: Int): Boolean {
        return flag and size != 0
    }

    override fun onFailure(call: Call<Any?>, throwable: Throwable) {
        // Failures are ignored.
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>?) {
        when (mode) {
            2 -> if (response != null) {
                if (response.body() != null) {
                    // Unlike modes 3 and 4, this checks the HTTP status rather than the code in
                    // the body.
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        val match = (response.body() as CardResponseData).results
                        val activity = data as ContentDetailsActivityNew
                        ContentDetailsActivityNew.addResultsRow(activity, activity.leanbackFragment, size, match, activity.rowsAdapter)
                    }
                }
            }
            3 -> if (response != null) {
                if (response.body() != null) {
                    if ((response.body() as CardResponseData).results != null) {
                        if ((response.body() as CardResponseData).code == HttpURLConnection.HTTP_OK) {
                            val listOfData = (response.body() as CardResponseData).results
                            val listSize = listOfData.size
                            val adapterIndex = size
                            val viewAllFragmentNew = data as ViewAllFragmentNew
                            // The empty view is shown only when the first page comes back empty;
                            // any later page hides it.
                            if (listSize == 0 && adapterIndex == 1) {
                                (viewAllFragmentNew.activity as ViewAllActivityNew).emptyView.visibility =
                                    View.VISIBLE
                            } else if (adapterIndex != 1) {

                                (viewAllFragmentNew.activity as ViewAllActivityNew).emptyView.visibility = View.GONE
                            }
                            if (listOfData.size > 0) {
                                // The page counter advances only on a non-empty page, so an empty
                                // result does not skip a page.
                                viewAllFragmentNew.currentPage++
                                try {
                                    if (viewAllFragmentNew.activity as PlaybackMarker? != null) {
                                        (viewAllFragmentNew.activity as PlaybackMarker).javaClass
                                    }
                                } catch (e: Exception) {

                                }
                                val mCards = viewAllFragmentNew.prepareCards(listOfData) as ArrayList<CardData?>
                                for (c in mCards) {
                                    viewAllFragmentNew.cardsAdapter.addItem(c)
                                }
                            } else {
                                if (viewAllFragmentNew.activity != null && viewAllFragmentNew.activity as PlaybackMarker? != null) {
                                    (viewAllFragmentNew.activity as PlaybackMarker).javaClass
                                }

                            }
                        }
                    }
                }
            }
            4 -> {
                if (response != null) {
                    if (response.body() != null) {
                        if ((response.body() as CardResponseData).results != null) {
                            if ((response.body() as CardResponseData).code == HttpURLConnection.HTTP_OK) {
                                val listOfData = (response.body() as CardResponseData).results
                                val listSize = listOfData.size
                                val adapterIndex = size
                                val viewAllFragmentNew = data as ViewAllPromotionFragment
                                if (listSize == 0 && adapterIndex == 1) {
                                    (viewAllFragmentNew.activity as ViewAllPromotion).emptyView.visibility =
                                        View.VISIBLE
                                } else if (adapterIndex != 1) {

                                    (viewAllFragmentNew.activity as ViewAllPromotion).emptyView.visibility = View.GONE
                                }
                                if (listOfData.size > 0) {
                                    viewAllFragmentNew.currentPage++
                                    try {
                                        if (viewAllFragmentNew.activity as PlaybackMarker? != null) {
                                            (viewAllFragmentNew.activity as PlaybackMarker).javaClass
                                        }
                                    } catch (e: Exception) {

                                    }
                                    val mCards = viewAllFragmentNew.prepareCards(listOfData) as ArrayList<CardData?>
                                    for (c in mCards) {
                                        viewAllFragmentNew.cardsAdapter.addItem(c)
                                    }
                                } else {
                                    if (viewAllFragmentNew.activity != null && viewAllFragmentNew.activity as PlaybackMarker? != null) {
                                        (viewAllFragmentNew.activity as PlaybackMarker).javaClass
                                    }

                                }
                            }
                        }

                    }
                }
            }
            else -> {
                if (response != null && response.body() != null) {
                    val status = (response.body() as BaseResponseData).status
                    // Success here means a 201 code in the body, not the HTTP status.
                    if ((response.body() as BaseResponseData).code == HttpURLConnection.HTTP_CREATED) {
                        val watchHistoryFragment = data as WatchHistoryFragment
                        Toast.makeText(watchHistoryFragment.activity!!.applicationContext, "Removed from history", Toast.LENGTH_SHORT).show()
                        // size is the adapter position of the removed item. The range change
                        // refreshes the items after it, whose positions shift down by one.
                        watchHistoryFragment.items.removeAt(size)
                        watchHistoryFragment.adapter!!.notifyItemRemoved(size)
                        watchHistoryFragment.adapter!!.notifyItemRangeChanged(size, watchHistoryFragment.items.size)
                        // Once the last item is gone, the clear button is hidden and the
                        // empty-history text is shown.
                        if (watchHistoryFragment.items.size <= 0) {
                            watchHistoryFragment.historyText?.setText(R.string.watch_history_empty)
                            watchHistoryFragment.clearButton!!.visibility = View.GONE
                            watchHistoryFragment.historyText!!.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps a stream type to a reader, and unknown types give null. Flag bits in size switch some
     * types off (bit 2 for 15 and 17, bit 4 for 27, bit 16 for 134) and switch type 130 on (bit
     * 64).
     */
    fun createPayloadReader(streamType: Int, pesReaderFactory: StreamInfo): PayloadReader? {
        if (streamType == 2) {
            return PesPayloadReader(H262StreamReader(UserDataParser(parseCaptions(pesReaderFactory))))
        }
        val language = pesReaderFactory.language as String?
        when (streamType) {
            128 -> return PesPayloadReader(H262StreamReader(UserDataParser(parseCaptions(pesReaderFactory))))
            3, 4 -> return PesPayloadReader(
                MpegAudioStreamReader(
                    language,
                    pesReaderFactory.roleFlags()
                )
            )
            15 -> return if (hasFlag(2)) {
                null
            } else PesPayloadReader(AdtsStreamReader(pesReaderFactory.roleFlags(), language, false))
            17 -> return if (hasFlag(2)) {
                null
            } else PesPayloadReader(LatmStreamReader(language, pesReaderFactory.roleFlags()))
            21 -> return PesPayloadReader(MetadataStreamReader())
            // Flag bits 1 and 8 are passed through unchanged to the H264 reader.
            27 -> return if (hasFlag(4)) {
                null
            } else PesPayloadReader(
                H264StreamReader(
                    SeiParser(parseCaptions(pesReaderFactory)),
                    hasFlag(1),
                    hasFlag(8)
                )
            )
            36 -> return PesPayloadReader(H265StreamReader(SeiParser(parseCaptions(pesReaderFactory))))
            45 -> return PesPayloadReader(MpeghStreamReader())
            89 -> return PesPayloadReader(MetadataStreamReader(pesReaderFactory.subtitleInfos as List<Nothing>?))
            130 -> return if (!hasFlag(64)) {
                null
            } else PesPayloadReader(
                DtsStreamReader(
                    language,
                    pesReaderFactory.roleFlags(),
                    4096
                )
            )
            136, 138 -> return PesPayloadReader(
                DtsStreamReader(
                    language,
                    pesReaderFactory.roleFlags(),
                    4096
                )
            )
            172 -> return PesPayloadReader(
                DolbyStreamReader(
                    language,
                    pesReaderFactory.roleFlags(),
                    1
                )
            )
            16 -> return PesPayloadReader(H263StreamReader(UserDataParser(parseCaptions(pesReaderFactory))))
            257 -> return SectionPayloadReader(MimeSectionReader("application/vnd.dvb.ait"))
            139 -> return PesPayloadReader(
                DtsStreamReader(
                    language,
                    pesReaderFactory.roleFlags(),
                    5408
                )
            )
            129, 135 -> return PesPayloadReader(
                DolbyStreamReader(
                    language,
                    pesReaderFactory.roleFlags(),
                    0
                )
            )
            134 -> {
                return if (hasFlag(16)) {
                    null
                } else SectionPayloadReader(
                    MimeSectionReader("application/x-scte35")
                )
            }
            else -> return null
        }
    }

    fun parseCaptions(pesReaderFactory: StreamInfo): List<androidx.media3.common.b_2>? {
        // With flag bit 32 set, the list already held in data is returned and no descriptors are
        // parsed.
        val keepCurrent = hasFlag(32)
        var dataList = data as List<androidx.media3.common.b_2>?
        if (keepCurrent) {
            return dataList
        }
        val parser = ByteReader(pesReaderFactory.descriptorBytes as ByteArray?)
        while (parser.bytesLeft() > 0) {
            val descriptorTag = parser.readUnsignedByte()
            val descriptorLength = parser.readUnsignedByte()
            // Moving to endPosition after every descriptor skips unknown tags and any bytes of a
            // known one that were not read.
            val endPosition = parser.position + descriptorLength
            if (descriptorTag == 134) {
                // Caption service descriptor: one format per listed service.
                val formats = ArrayList<androidx.media3.common.b_2>()
                // Only the low 5 bits count services, so one descriptor yields at most 31 formats.
                val captionServiceCount = parser.readUnsignedByte() and 0x1F
                for (i in 0 until captionServiceCount) {
                    val language = parser.readString(3, StandardCharsets.UTF_8)
                    val captionTypeByte = parser.readUnsignedByte()
                    // Bit 7 picks 708 over 608. For 708 the low 6 bits become the channel, while
                    // 608 always uses channel 1.
                    val isDigital = captionTypeByte and 0x80 != 0
                    val sampleMimeType: String
                    val accessibilityChannel: Int
                    if (isDigital) {
                        sampleMimeType = "application/cea-708"
                        accessibilityChannel = captionTypeByte and 0x3F
                    } else {
                        sampleMimeType = "application/cea-608"
                        accessibilityChannel = 1
                    }
                    val selectionFlags = parser.readUnsignedByte().toByte()
                    // Skips one byte that is not used, so the next service starts at the right
                    // offset.
                    parser.skipBytes(1)
                    var initializationData: List<ByteArray>? = null
                    if (isDigital) {
                        val isEasyReader = selectionFlags.toInt() and 0x40 != 0
                        initializationData = listOf(if (isEasyReader) byteArrayOf(1) else byteArrayOf(0))
                    }
                    val builder = FormatBuilder()
                    builder.sampleMimeType = MimeTypeUtils.normalize(sampleMimeType)
                    builder.language = language
                    builder.accessibilityChannel = accessibilityChannel
                    builder.initializationData = initializationData
                    formats.add(androidx.media3.common.b_2(builder))
                }
                // A later caption descriptor replaces the formats of an earlier one. Without any,
                // the list from data is returned.
                dataList = formats
            }
            parser.setPosition(endPosition)
        }
        return dataList
    }

    /**
     * Reads a variable-length integer in which the leading zero bits of the first byte give the
     * count of extra bytes. Peeks are used, so the input position does not move, and size adds up
     * the bytes consumed. A zero first byte returns Long.MIN_VALUE and adds nothing to size.
     */
    fun readEncodedLong(networkStream: InputSource): Long {
        val scratch = this.data as ByteReader
        networkStream.peekFully(scratch.data, 0, 1, false)
        val firstByte = scratch.data[0].toInt() and 0xFF
        if (firstByte == 0) {
            return Long.MIN_VALUE
        }
        // The position of the highest set bit gives the number of extra bytes.
        var mask = 0x80
        var length = 0
        // For example, a first byte of 0x41 stops the mask at 0x40 with length 1, so the value
        // keeps 0x01. One extra byte of 0x23 then gives 0x0123 = 291, and size grows by 2.
        while (firstByte and mask == 0) {
            mask = mask shr 1
            length++
        }
        var result = firstByte and mask.inv()
        // Extra bytes land in slots 1..length after the first byte in slot 0, which is why the
        // loop pre-increments i. A nonzero first byte needs at most 7 extra bytes, so the 8-byte
        // scratch from the mode 12 constructor holds them all.
        networkStream.peekFully(scratch.data, 1, length, false)
        var i = 0
        while (i < length) {
            result = result shl 8
            result += scratch.data[++i].toInt() and 0xFF
        }
        size = size + (1 + length)
        return result.toLong()
    }

    fun getLongAt(index: Int): Long {
        // The check is against size, not the array length, so spare capacity past the last append
        // is never read.
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException("Invalid index $index, size is $size")
        }
        return (data as LongArray)[index]
    }

    fun appendLong(element: Long) {
        val values = data as LongArray
        // Capacity doubles when full, e.g. 32 slots grow to 64.
        if (size == values.size) {
            data = Arrays.copyOf(values, size * 2)
        }
        (data as LongArray)[size++] = element
    }

    fun appendLongs(elements: LongArray) {
        val newLength = size + elements.size
        val values = data as LongArray
        // Growth takes the larger of double and the needed length, e.g. 30 of 32 used plus 40 new
        // gives max(64, 70) = 70.
        if (newLength > values.size) {
            data = Arrays.copyOf(values,
                Math.max(values.size * 2, newLength)
            )
        }
        System.arraycopy(elements, 0, data as LongArray, size, elements.size)
        size = newLength
    }
}
