/*
 * Holds a name and a start id that can be changed; FriendTracker replaces the id when the name is
 * updated.
 */
package unnamed;

public class Friend
{
	String friendname;
	long start;

	public Friend(String fullid, long start)
	{
		this.start = start;
		this.friendname = fullid;
	}

	public String getName()
	{
		return friendname;
	}

	public long getStart()
	{
		return start;
	}

	public void setStart(long st)
	{
		this.start = st;
	}
}
