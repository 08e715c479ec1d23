package fa;

/** Stand-in for the Mux Data SDK's customer data holder (Mux's SDK is not on Maven Central). */
public class CustomerData {
    public CustomerPlayerData playerData;
    public CustomerVideoData videoData;
    public CustomerViewData viewData;
    public CustomData customData;
    public CustomerViewerData viewerData;
}
