/*
 * Final concrete form of AbstractTimed that adds no members.
 */
package ads;

public final class TimedImpl extends AbstractTimed
{
}
