/*
 * Keeps an unordered list of Friend entries keyed by exact name, found by linear scan.
 * UpdateFriend inserts or refreshes an entry, RemoveFriend deletes it, and the two lookups read
 * it. A null name throws from String.compareTo in every method once the list is not empty.
 */
package unnamed;

import java.util.Vector;

/**
 * Tracks friends by name together with their start ids.
 */
public class FriendTracker
{
	Vector friendvec = new Vector();
	protected int curnumfriends;

	public FriendTracker()
	{
	}

	public void UpdateFriend(String name, long curstart)
	{
		try
		{
			boolean okadd = true;
			int friendSize = friendvec.size();

			int vi=0;
			// The first entry whose name equals the given one has its start replaced; if none
			// matches, a new entry is appended, so names stay unique through this method.
			for(vi=0;vi<friendSize;vi++)
			{
				Friend tmpfriend=(Friend)friendvec.elementAt(vi);
				if(  (tmpfriend.getName()).compareTo(name) == 0 )
				{
					tmpfriend.setStart(curstart);
					okadd=false;
					break;
				}
			}
			if(okadd)
			{
				friendvec.addElement(new Friend(name,curstart));
			}
		}
		catch (ArrayIndexOutOfBoundsException aiobe)
		{
			System.out.println(aiobe);
		}
	}

	public void RemoveFriend(String name)
	{
		try
		{
			int friendSize = friendvec.size();

			// Only the first match is removed, and returning at once keeps the cached size from
			// going stale.
			for (int i = 0; i < friendSize; i++)
			{
				Friend tmpfriend=(Friend)friendvec.elementAt(i);
				if( tmpfriend.getName().compareTo(name) == 0)
				{
					friendvec.removeElementAt(i);
					return;
				}
			}
		}
		catch (ArrayIndexOutOfBoundsException aiobe)
		{
			System.out.println(aiobe);
		}
	}
	
	public long GetFriendStartID( String name )
	{
		try
		{
			int friendSize = friendvec.size();

			for (int i = 0; i < friendSize; i++)
			{
				Friend tmpfriend=(Friend)friendvec.elementAt(i);
				if( tmpfriend.getName().compareTo(name) == 0)
					return tmpfriend.getStart();
			}
		}
		catch (ArrayIndexOutOfBoundsException aiobe)
		{
			System.out.println(aiobe);
		}
		// An unknown name gives -1.
		return -1;
	}


	public boolean isFriend(String name)
	{
		// Unlike the other methods, this one has no exception handler.
		int friendSize = friendvec.size();

		for (int i = 0; i < friendSize; i++)
		{
			Friend tmpfriend = (Friend)friendvec.elementAt(i);

			if( tmpfriend.getName().compareTo(name) == 0)
			{
				return true;
			}
		}
		return false;
	}
}
