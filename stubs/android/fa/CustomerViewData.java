package fa;

/** Stand-in for the Mux Data SDK's customer view data (Mux's SDK is not on Maven Central). */
public class CustomerViewData extends BaseQueryData {
}
