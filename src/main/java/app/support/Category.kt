package app.support

import app.extractor.DetailsCallback2

interface Category {
    fun createSeekMap(): DetailsCallback2
}
