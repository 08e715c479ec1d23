/*
 * Holder pairing an index with a verification and a creative value.
 */
package ads;

import targeting.AdTargeting;
import app.vast.RequestSettings;

public final class AdSlot
{

    public AdTargeting verification;
    public RequestSettings creative;
    public int index;
}
