package fa;

/** Stand-in for the Mux Data SDK's customer data holder (Mux's SDK is not on Maven Central). */
public class f_2 {
    public g c;
    public h_2 d;
    public i_2 e;
    public j_2 f;
    public e_2 g;
}
