/*
 * Orders MergerObject instances by ascending line, and breaks ties on equal lines by comparing
 * their short ids.
 */
package com.lanvebex.vplmposmaskmerger;

import java.util.Comparator;

public class MergerObjectByLineComparator implements Comparator
{

	public int compare(final Object obj1, final Object obj2)
	{
		// Arguments that are not MergerObject instances fail here with a ClassCastException.
		final MergerObject n1 = (MergerObject)obj1;
		final MergerObject n2 = (MergerObject)obj2;
		final int line1 = n1.getLine();
		final int line2 = n2.getLine();
		int r = 0;
		if (line1 < line2)
			r = -1;
		else
			if (line1 > line2)
				r = 1;
		else
			r = n1.getShortId().compareTo(n2.getShortId());
		return r;
	}
}
