package common

import com.obtevik.model.CardData

/** Keeps the promotion card a banner click opened as a playlist (its title is the playlist source). */
object Util {
    @JvmStatic
    var playlistCard: CardData? = null

    @JvmStatic
    fun storePlaylistCard(card: CardData?) {
        playlistCard = card
    }
}
