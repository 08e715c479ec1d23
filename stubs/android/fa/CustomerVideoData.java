package fa;

/** Stand-in for the Mux Data SDK's customer video data (Mux's SDK is not on Maven Central). */
public class CustomerVideoData extends BaseQueryData {
}
