package app.playback

import app.session.ItemStore

class ViewStateFactory(private val receiver: ViewKeyOwner) : Function3<ViewState,
        ItemStore, Boolean, PlaybackInfo> {
    override fun invoke(p1: ViewState, p2: ItemStore, p3: Boolean): PlaybackInfo {
        // The Boolean argument is ignored; only the state and store are kept.
        return PlaybackInfo(p1, p2); } }
