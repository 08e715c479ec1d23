package app.anim

interface UrlActionHandler {
    fun handleUrl(url: String)
}
