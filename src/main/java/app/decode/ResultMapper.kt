/*
 * Converts a single input value into another form, with kind fixed at construction choosing the
 * conversion. The conversions include a string to a stable name-based id, JSON fields with
 * defaults, a download result to a cache entry, a file to a Bitmap or to its full bytes, bytes to
 * a Bitmap and a Bitmap to PNG bytes. Each branch casts p1 to the type it expects.
 */
package app.decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import closing.CloseUtils

import core.CacheEntry
import core.Done

import download.DownloadStatus
import download.DownloadedBitmap

import mapping.Mapper

import streams.BufferOutputStream

import text.TextCharsets

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.util.Arrays
import java.util.Date

import org.json.JSONObject

class ResultMapper(val kind: Int) : Mapper {
    override fun invoke(p1: Any?): Any? {
        // Kinds 8 to 12 ignore p1. Any kind outside 0 to 12 splits a string on commas, drops
        // trailing empty parts and reports whether exactly two remain. For example, "a,b" and
        // "a,b," give true, while "a,,b" and "a" give false.
        when (kind) {
            0 -> {
                val stream = p1 as String
                try {
                    // A name-based UUID depends only on the bytes, so the same string always
                    // yields the same id. If MD5 is unavailable the call throws InternalError, and
                    // the decimal hashCode is returned instead.
                    return java.util.UUID.nameUUIDFromBytes(stream.toByteArray(TextCharsets.DEFAULT)).toString()
                } catch (e: InternalError) {
                    val i = stream.hashCode().toString()
                    return i
                }
            }
            // Falls back to 1 when the priority field is missing or is not numeric.
            1 -> return (p1 as JSONObject).optInt("priority", 1)
            // The fallback is the current time in whole seconds, so 1234567 ms gives "1234".
            2 -> return (p1 as JSONObject).optString(
                "ti", "${Date().time / 1000}"
            )
            3 -> {
                val item = p1 as DownloadedBitmap
                return when (item.status) {
                    // A cache entry is built only on SUCCESS, which requires both bitmap and bytes
                    // to be non-null. Every other status maps to null.
                    DownloadStatus.SUCCESS -> CacheEntry(
                        item.bitmap!!,
                        item.bytes!!,
                    )
                    else -> null
                }
            }
            4 -> {
                var options: BitmapFactory.Options? = null
                val file = p1 as File?
                return if (file == null || !file.exists()) null else {
                    var srcWidth: Int
                    var srcHeight: Int
                    // Read only the bounds first to check that the file holds a decodable image.
                    options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(file.path, options)
                    srcWidth = options.outWidth
                    srcHeight = options.outHeight

                    // A bounds-only decode leaves the width and height at -1 when the file is not
                    // a decodable image. The second call then decodes the full-size bitmap without
                    // sampling.
                    return if (srcWidth == -1 || srcHeight == -1) {
                        null
                    } else BitmapFactory.decodeFile(file.absolutePath)
                }
            }
            5 -> {
                val file = p1 as File?
                var bytes: ByteArray? = null
                if (file != null) {
                    val stream = FileInputStream(file)
                    try {
                        val length = file.length()
                        // Array sizes are Ints, so any file longer than Int.MAX_VALUE cannot be
                        // held in one array.
                        if (length > Integer.MAX_VALUE) {
                            // File is too large to fit in memory; we can't create the byte array.
                            throw OutOfMemoryError("File $file is too big ($length bytes) to fit in memory.")
                        }
                        val lengthInt = length.toInt()
                        bytes = ByteArray(lengthInt)
                        var offset = 0
                        var remaining = lengthInt
                        // A read may return fewer bytes than requested, so the loop keeps
                        // advancing offset. For example, with a length of 10, reads of 6 and then
                        // 4 fill the array.
                        while (remaining > 0) {
                            val read = stream.read(bytes, offset, remaining)
                            if (read < 0) {
                                break
                            }
                            remaining -= read
                            offset += read
                        }
                        // For example, a 10-byte length with EOF after 7 bytes gives a 7-byte
                        // result.
                        if (remaining > 0) {
                            // The file shrank while reading; keep what was read.
                            bytes = Arrays.copyOf(bytes, offset)
                        } else {
                            // A single extra byte is read to detect whether data remains past the
                            // expected length.
                            val i = stream.read()
                            if (i != -1) {
                                // The file grew while reading; append the remaining bytes.
                                val result = BufferOutputStream(8193)
                                result.write(i)
                                com.bumptech.glide.ViewHelpers.j(stream, result)
                                // The buffer holds the probe byte plus everything read after it,
                                // and a negative sum means the Int total overflowed.
                                val resultSize = result.size() + lengthInt
                                if (resultSize < 0) {
                                    // The file is way too big.
                                    throw OutOfMemoryError("File $file is too big to fit in memory.")
                                }
                                val extra = result.buffer()
                                // For example, a length of 10 with 3 extra bytes yields 13 bytes,
                                // with the extra bytes stored at indices 10 to 12.
                                bytes = Arrays.copyOf(bytes, resultSize)
                                System.arraycopy(extra, 0, bytes, lengthInt, result.size())
                            }
                        }
                    } catch (t: Throwable) {
                        try {
                            throw t
                        } finally {
                            CloseUtils.closeFinally(stream, t)
                        }
                    }
                    CloseUtils.closeFinally(stream, null)
                }
                return bytes
            }
            6 -> {
                var bytes = p1 as ByteArray
                // Returns null when the bytes do not decode to an image.
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            }
            7 -> {
                val bitmap = p1 as Bitmap?
                return if (bitmap != null) {
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    // PNG is lossless, so the quality value has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
                    byteArrayOutputStream.toByteArray()
                } else null
            }
            8 -> {
                // Like kinds 9 to 12, returns the shared Done instance whatever the input.
                return Done.INSTANCE
            }
            9 -> return Done.INSTANCE
            10 -> {
                return Done.INSTANCE
            }
            11 -> {
                return Done.INSTANCE
            }
            12 -> {
                return Done.INSTANCE
            }
            else -> return (p1 as String).split(",".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray().size == 2
        }
    }
}
