package app.extractor

interface DetailsCallback2

class AdResponse(@JvmField val durationUs: Long) : DetailsCallback2

open class Creative
