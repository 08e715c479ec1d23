package app.input

interface BatchEditConnection {
    fun beginBatchEdit(): Boolean
    fun endBatchEdit(): Boolean
}
