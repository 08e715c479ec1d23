package app.playback;

/** Stand-in for the Mux Data SDK's custom options (Mux's SDK is not on Maven Central). */
public class CustomOptions {
}
