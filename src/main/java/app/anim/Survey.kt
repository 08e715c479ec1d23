package app.anim

interface Survey {
    fun handleUrl(url: String)
}
