package app.carousel

interface CarouselDataCallback {
    fun createStorage(): Any
}
