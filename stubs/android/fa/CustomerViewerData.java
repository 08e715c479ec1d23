package fa;

/** Stand-in for the Mux Data SDK's customer viewer data (Mux's SDK is not on Maven Central). */
public class CustomerViewerData extends BaseQueryData {
}
