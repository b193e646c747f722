/*
 * Writes one attribute value as a single VALUE line carrying only its name, the line shown under
 * ATTR in the format sketch; its constructor passes a null value to the base.
 */
package com.lanvebex.vplmposmaskmerger.model;

import com.lanvebex.vplmposmaskmerger.MergerNode;
import com.lanvebex.vplmposmaskmerger.MergerObject;

import java.io.PrintStream;

public class MergerObjectAttrValue extends MergerObject {

	public MergerObjectAttrValue(MergerNode parent, String id, int line) {
		super(parent, "v", id, null, line, false);
	}

	/*
	 * ATTR Name;Required;Authorized;Defval	
	 *   VALUE Name
	 */
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanvebex.vplmposmaskmerger.MergerObject#write(java.io.PrintStream)
	 */
	@Override
	public void write(PrintStream out) {
		out.println("VALUE " + _name);	
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanvebex.vplmposmaskmerger.MergerObject#cloneMe(com.lanvebex.vplmposmaskmerger.MergerObject)
	 */
	@Override
	protected MergerObject cloneMe(MergerObject parent) {
		// The copy keeps only the name and source line and hangs under the given parent.
		return new MergerObjectAttrValue(parent, _name, _line);
	}
}
