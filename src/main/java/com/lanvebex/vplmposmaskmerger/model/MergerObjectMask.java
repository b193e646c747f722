/*
 * Writes a mask as a MASK header line followed by its children's lines; it is built with no
 * parent, so the base receives null there.
 */
package com.lanvebex.vplmposmaskmerger.model;

import com.lanvebex.vplmposmaskmerger.MergerObject;

import java.io.PrintStream;

public class MergerObjectMask extends MergerObject {

	public MergerObjectMask(String id, int line) {
		super(null, "M", id, null, line, false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanvebex.vplmposmaskmerger.MergerObject#write(java.io.PrintStream)
	 */
	@Override
	public void write(PrintStream out) {		
		out.println("MASK " + _name);
		writeChildren(out);
	}

}
