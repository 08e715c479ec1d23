package app.anim

import android.util.Pair
import android.util.SparseArray
import android.util.SparseIntArray
import androidx.leanback.app.y0_2
import androidx.leanback.widget.l2_2
import com.brimevo.obtevik.ui.fragment.ArtistProfileFragment
import com.obtevik.model.CardResponseData
import java.nio.charset.StandardCharsets
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.LinkedHashMap
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each constructor fills owner, sinkA, sinkB, state and position with different types, and each
 * method casts them for one role only. Calling a method on an instance built by a different
 * constructor throws ClassCastException.
 */
class StreamSectionParser : Callback<CardResponseData>, h4.a0_2, z1.y_2
{
    val owner: Any?
    val sinkA: Any
    val sinkB : Any
    val state : Any
    var position = 0

    // This constructor serves countEventsSince.
    constructor(eventStore: l8.e_2) {
        owner = eventStore
        sinkA = a9.c_2.a
        sinkB = Locale.getDefault()
        state = LinkedHashMap<Any, Any>()
    }

    // This constructor serves the queue methods d, f, enqueue and enqueueEnd.
    constructor(owner: z8.a_2, sink: z1.a0_2, handler: z1.p0_2) {
        this.owner = owner
        sinkA = sink
        sinkB = handler
        state = ArrayDeque<Pair<s1.p_2, Long>>()
    }

    constructor(reader: b3.c0_2, listener: na.f_2, data: ByteArray, entries: Array<b3.n0_2>, count: Int) {
        owner = reader
        sinkA = listener
        sinkB = data
        state = entries
        position = count
    }

    // This constructor serves onResponse.
    constructor(
        fragment: ArtistProfileFragment,
        row: androidx.leanback.widget.g?,
        target: y0_2,
        index: Int,
        adapter: androidx.leanback.widget.f_2
    ) {
        state = fragment
        owner = row
        sinkA = target
        position = index
        sinkB = adapter
    }

    // This constructor serves c. The five-byte scratch buffer fits the largest fixed group read
    // there, a 5-byte stream entry header.
    constructor(reader: h4.c0_2, pid: Int) {
        state = reader
        owner = b3.m0_2(ByteArray(5), 5)
        sinkA = SparseArray<h4.f0_2?>()
        sinkB = SparseIntArray()
        position = pid
    }

    override fun b(adjuster: v1.y_2, output: b3.t_2, idGenerator: h4.e0_2) {
    }

    // Parses one MPEG-2 transport stream program map section. Sections with a table id other than
    // 2 are ignored.
    override fun c(packet: v1.t_2) {

        if (packet.w() != 2) {
            return
        }
        val f = state as h4.c0_2
        val type = f.a
        val sections = f.c
        val pesPayloadReader: v1.y_2
        // When f.a is 1 or 2, or f.n is 1, the first reader in f.c is reused. Otherwise a new one
        // is built from it and appended.
        if (type == 1 || type == 2 || f.n == 1) {
            pesPayloadReader = sections[0]
        } else {
            pesPayloadReader = v1.y_2(sections[0].d())
            sections.add(pesPayloadReader)
        }

        if ((packet.w() and 0x80) == 0) {
            return  // syntax_indicator set to 0 not supported.
        }
        packet.J(1)

        val programNumber = packet.C()

        packet.J(3)

        // Scratch bits for the header and entry fields
        val sectionLength = (owner as b3.m0_2)

        packet.g(sectionLength.b, 0, 2)
        sectionLength.r(0)
        sectionLength.u(3)
        // This two-byte group is 3 reserved bits followed by a 13-bit PID, which is stored in f.t.
        f.t = sectionLength.i(13)

        packet.g(sectionLength.b, 0, 2)
        sectionLength.r(0)
        sectionLength.u(4)
        // The 12-bit program info length after 4 reserved bits is skipped together with the
        // program descriptors.
        packet.J(sectionLength.i(12))
        val readerFactory = f.f
        val movieProgramNumber = f.a

        // When f.a is 2, one reader for stream type 0x15 is created once. Every later 0x15 entry
        // reuses it.
        if (movieProgramNumber == 2 && f.r == null) {
            val sectionReader = readerFactory.h(0x15, v1.s_2(0x15,
                null,
                0,
                null,
                v1.a0_2.f
            ))
            f.r = sectionReader
            if (sectionReader != null) {
                sectionReader.b(pesPayloadReader, f.m, h4.e0_2(programNumber, 0x15 ,8192 ))
            }
        }

        val trackFormats = sinkA as SparseArray<h4.f0_2?>
        trackFormats.clear()
        val trackPids = sinkB as SparseIntArray
        trackPids.clear()
        // Each entry uses 5 header bytes plus its ES_info_length. An entry with ES_info_length 6
        // takes 11 bytes off this count.
        var remainingEntriesLength = packet.a()

        while (remainingEntriesLength > 0) {
            packet.g(sectionLength.b, 0, 5)
            sectionLength.r(0)

            var i:Int = sectionLength.i(8) // stream type (8)
            sectionLength.u(3) // reserved (3)
            val elementaryPid = sectionLength.i(13) // elementary_PID (13)
            sectionLength.u(4) // reserved (4)
            val esInfoLength = sectionLength.i(12) // ES_info_length (12)

            var streamType = -1
            val entryStart = packet.b
            val limit = entryStart + esInfoLength
            var dvbSubtitleInfos:ArrayList<h4.d0_2>? = null
            var language: String? = null
            var audioType = 0
            while (packet.b < limit) {
                var descriptorTag = packet.w()
                // End position of the descriptor
                val descriptorLength = packet.w() + packet.b
                // A descriptor that runs past the entry ends descriptor parsing. The jump to limit
                // below still puts the next entry at the right place.
                if (descriptorLength > limit) {
                    break
                }
                if (descriptorTag == 0x05) {
                    val formatIdentifier = packet.y()
                    if (formatIdentifier == 0x41432d33L) {
                        // 'AC-3'
                        streamType = 0x81
                    } else if (formatIdentifier == 0x45414333L) {
                        // 'EAC3'
                        streamType = 0x87
                    } else if (formatIdentifier == 0x41432d34L) {
                        // 'AC-4'
                        streamType = 0xAC
                    } else if (formatIdentifier == 0x48455643L) {
                        // 'HEVC'
                        streamType = 0x24
                    }
                } else if (descriptorTag == 0x6A) {
                    streamType = 0x81
                } else if (descriptorTag == 0x7A) {
                    streamType = 0x87
                } else if (descriptorTag == 0x7B) {
                    streamType = 0x8A
                } else if (descriptorTag == 0x59) {
                    dvbSubtitleInfos = ArrayList()
                    // Each record is 8 bytes: 3 language bytes, one byte passed over, and 4 bytes
                    // kept as initialization data.
                    while (packet.b < descriptorLength) {
                        val iso639_2LanguageCode0 =
                            packet.u(3, StandardCharsets.UTF_8).trim { it <= ' ' }
                        packet.w()
                        val initializationData = ByteArray(4)
                        packet.g(initializationData, 0, 4)
                        dvbSubtitleInfos.add(h4.d0_2(iso639_2LanguageCode0, initializationData))
                    }
                    streamType = 0x59
                } else if (descriptorTag == 0x0A) {
                    // Sets only language and audio type; the stream type is left unchanged.
                    language = packet.u(3, StandardCharsets.UTF_8).trim { it <= ' ' }
                    audioType = packet.w()
                } else if (descriptorTag == 0x6F) {
                    streamType = 0x101
                } else if (descriptorTag == 0x7F) {
                    // The first payload byte of this descriptor selects the stream type.
                    descriptorTag = packet.w()
                    if (descriptorTag == 0x15) {
                        streamType = 0xAC
                    } else if (descriptorTag == 0x0E) {
                        streamType = 0x88
                    } else if (descriptorTag == 0x21) {
                        streamType = 0x8B
                    }
                }
                // Moves to the descriptor's end however many bytes the branch read, so unknown
                // tags are skipped whole.
                packet.J(descriptorLength - packet.b)
            }
            packet.I(limit)
            val format = v1.s_2(
                streamType,
                language,
                audioType,
                dvbSubtitleInfos,
                Arrays.copyOfRange(packet.a, entryStart, limit)
            )

            // Stream types 5 and 6 take the type found in the descriptors, which stays -1 if no
            // descriptor matched.
            if (i == 6 || i == 5) {
                i = streamType
            }
            remainingEntriesLength -= 5 + esInfoLength
            // When f.a is 2, tracks are keyed by stream type; otherwise they are keyed by
            // elementary PID. streamType is reused to hold that key.
            streamType = if (movieProgramNumber == 2) i else elementaryPid
            // Keys already marked in f.i by an earlier section are skipped.
            if (f.i.get(streamType)) {
                continue
            }

            val camt = if (movieProgramNumber == 2 && i == 0x15) f.r else readerFactory.h(i, format)

            // When f.a is 2, the lowest elementary PID wins for each stream type. The default 8192
            // is above any 13-bit PID (max 8191), so the first entry of a type always gets in.
            if (movieProgramNumber != 2 || elementaryPid < trackPids.get(streamType, 8192)) {
                trackPids.put(streamType, elementaryPid)
                trackFormats.put(streamType, camt)
            }
        }

        val pidCount = trackPids.size()
        // For each kept key, the key is marked in f.i and its PID in f.j. The reader is registered
        // in f.h under that PID, and the shared 0x15 reader is not set up a second time.
        for (index in 0 until pidCount) {
            val pid = trackPids.keyAt(index)
            val elementaryPid = trackPids.valueAt(index)
            f.i.put(pid, true)
            f.j.put(elementaryPid, true)

            val payleader: h4.f0_2? = trackFormats.valueAt(index)
            if (payleader != null) {
                if (payleader !== f.r) {
                    payleader.b(
                        pesPayloadReader, f.m, h4.e0_2(
                            programNumber,
                            pid, 8192
                        )
                    )
                }
                f.h.put(elementaryPid, payleader)
            }
        }

        // When f.a is 2, endTracks runs once, guarded by f.o. Otherwise f.n counts down per
        // section and endTracks runs when it reaches zero, or at once when f.a is 1.
        if (movieProgramNumber == 2) {
            if (!f.o) {
                f.m.endTracks()
                f.n = 0
                f.o = true
            }
        } else {
            f.h.remove(position)
            f.n = if (movieProgramNumber == 1) 0 else f.n - 1
            if (f.n == 0) {
                f.m.endTracks()
                f.o = true
            }
        }
    }

    @Synchronized
    override fun d() {

        // When nothing is pending, position stores a credit so the next enqueue dispatches at once
        // instead of queuing.
        val pendingUnit = (state as java.util.ArrayDeque<Pair<s1.p_2, Long>>).poll()
        if (pendingUnit == null) {
            position++
            return
        }

        (sinkB as z1.p0_2).e(z1.d_2(3, this, pendingUnit), true)
        // A sentinel at the head of the queue is dispatched right away.
        val nextPendingUnit = (state as java.util.ArrayDeque<Pair<s1.p_2, Long>>).peek()
        // A real entry must never use Long.MIN_VALUE as its time, because it would be taken for
        // the end marker.
        if (nextPendingUnit != null && nextPendingUnit.second == Long.MIN_VALUE) {
            (sinkB as z1.p0_2).e(z1.e_2(sinkA as z1.a0_2, 1), true)
            (state as java.util.ArrayDeque<Pair<s1.p_2, Long>>).remove()
        }

    }

    override fun e(value: s1.p_2) {
    }

    @Synchronized
    override fun f() {
        // Drops all credits and pending entries, including a queued end marker.
        position = 0
        (state as java.util.ArrayDeque<*>).clear()
    }

    @Synchronized
    fun enqueue(value: s1.p_2, time: Long) {
        // Spends a credit left by d() when one is available; otherwise the entry waits in the
        // queue with its time.
        if (position > 0) {
            (sinkB as z1.p0_2).e(z1.w_2(this, value, time), true)
            position--
        } else {
            (state as java.util.ArrayDeque<Pair<s1.p_2, Long?>>).add(Pair.create(value, time))
        }
    }

    @Synchronized
    fun enqueueEnd() {
        // With nothing pending, the end is dispatched at once.
        if ((state as java.util.ArrayDeque<*>).isEmpty()) {
            (sinkB as z1.p0_2).e(z1.e_2(sinkA as z1.a0_2, 1), true)
        } else {
            // Queue a sentinel behind the pending entries.
            (state as java.util.ArrayDeque<Pair<s1.p_2, Long?>>).add(Pair.create(s1.p_2.e, Long.MIN_VALUE))
        }
    }

    override fun onFailure(call: Call<CardResponseData>, t: Throwable) {
    }

    override fun onResponse(call: Call<CardResponseData>, response: Response<CardResponseData>) {
        // Only an HTTP 200 response with a body changes the carousel. onFailure does nothing.
        if (response != null && response.body() != null && response.code() == 200) {
            val cardDataList = response.body()!!.results
            // With no row, the fragment rebuilds the carousel at position. With a row, results are
            // inserted into its adapter at index rowAdapter.d.size.
            val row: l2_2? = owner as androidx.leanback.widget.g?
            if (row == null) {
                (state as ArtistProfileFragment).notifyCarouselChanged(
                    sinkA as y0_2,
                    position,
                    cardDataList,
                    sinkB as androidx.leanback.widget.f_2
                )
            }
            else {
                val rowAdapter = row.adapter as androidx.leanback.widget.f_2
                rowAdapter.j(rowAdapter.d.size, cardDataList)
            }
        }
    }

    // Counts events not older than since. The binary search assumes the stored list is sorted
    // ascending, and a missing storage or list gives 0. For [10, 20, 30] with since 20, firstIndex
    // ends at 1 and the result is 2.
    fun countEventsSince(since: Long, campaignId: String): Int {
        val storage = (owner as l8.e_2).b
        val events = storage?.b(campaignId) ?: emptyList()
        // Index of the first event not older than since
        var high = events.size - 1
        var firstIndex = 0
        while (firstIndex <= high) {
            // ushr keeps the midpoint correct even if the sum overflows Int.
            val middle = (firstIndex + high) ushr 1
            if ((events[middle] as Number).toLong() < since) {
                firstIndex = middle + 1
            } else {
                high = middle - 1
            }
        }
        return events.size - firstIndex
    }
}
