package fa;

/** Stand-in for the Mux Data SDK's customer custom dimensions (Mux's SDK is not on Maven Central). */
public class CustomData extends BaseQueryData {
}
