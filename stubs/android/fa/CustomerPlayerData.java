package fa;

/** Stand-in for the Mux Data SDK's customer player data (Mux's SDK is not on Maven Central). */
public class CustomerPlayerData extends BaseQueryData {
}
