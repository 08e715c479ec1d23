/*
 * Final TrackingGroup subtype that adds no members of its own.
 */
package ads;

import app.vast.TrackingGroup;

public final class DefaultEvent extends TrackingGroup
{
}
