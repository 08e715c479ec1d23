/*
 * Links an ad break to the conditions and ad groups that start it.
 */
package ads;

import java.util.ArrayList;

public final class AdTrigger
{
    public ArrayList conditions; // TrackingGroup
    public ArrayList adGroups; // AdGroup

    public AdBreak adBreak;
}
