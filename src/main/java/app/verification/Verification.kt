package app.verification

interface Verification {
    fun cancelLoad()
    fun load()
}
