/*
 * Writes an entity as an ENTITY header line followed by whatever its children write, in the order
 * writeChildren emits them, so nested REL, ATTR and VALFUNC lines appear beneath it.
 */
package com.lanvebex.vplmposmaskmerger.model;

import com.lanvebex.vplmposmaskmerger.MergerNode;
import com.lanvebex.vplmposmaskmerger.MergerObject;

import java.io.PrintStream;

public class MergerObjectEntity extends MergerObject {

	public MergerObjectEntity(MergerNode parent, String id, int line) {
		super(parent, "E", id, null, line, false);
	}

	/*
	 * ENTITY ENT
	 *       REL NEWREL;AGGREGATION
	 *       ATTR Desc;N;N;
	 *             VALUE VV
	 *       VALFUNC REPLACEBY;N;NEW_HTML_computing
	*/
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanvebex.vplmposmaskmerger.MergerObject#write(java.io.PrintStream)
	 */
	@Override
	public void write(PrintStream out) {
		// The header must come first, since children print their own lines straight after it on
		// the same stream.
		out.println("ENTITY " + _name);
		writeChildren(out);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanvebex.vplmposmaskmerger.MergerObject#cloneMe(com.lanvebex.vplmposmaskmerger.MergerObject)
	 */
	@Override
	protected MergerObject cloneMe(MergerObject parent) {
		return new MergerObjectEntity(parent, _name, _line);
	}

}
