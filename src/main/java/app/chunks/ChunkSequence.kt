package app.chunks

interface ChunkSequence {
    fun next(): Boolean
    fun getPositionUs(): Long
    fun getDurationUs(): Long
}
