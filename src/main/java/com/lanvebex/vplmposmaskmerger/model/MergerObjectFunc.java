/*
 * Writes a function node as a FUNC header line and then its children, such as FATTR name;value
 * lines, on the same stream; unlike the other node types here, its constructor passes true as the
 * last base argument.
 */
package com.lanvebex.vplmposmaskmerger.model;

import com.lanvebex.vplmposmaskmerger.MergerNode;
import com.lanvebex.vplmposmaskmerger.MergerObject;

import java.io.PrintStream;

public class MergerObjectFunc extends MergerObject {

	public MergerObjectFunc(MergerNode parent, String id, int line) {
		super(parent, "m", id, null, line, true);
	}

	/*
	 * FUNC Name
	 *       FATTR Name;Value
	*/
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanvebex.vplmposmaskmerger.MergerObject#write(java.io.PrintStream)
	 */
	@Override
	public void write(PrintStream out) {
		out.println("FUNC " + _name);
		writeChildren(out);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanvebex.vplmposmaskmerger.MergerObject#cloneMe(com.lanvebex.vplmposmaskmerger.MergerObject)
	 */
	@Override
	protected MergerObject cloneMe(MergerObject parent) {
		return new MergerObjectFunc(parent, _name, _line);
	}

}
