package player;

/** The host of the playback fragments: the playback activity implements it. */
public interface PlayerEventListener {
}
