/*
 * Writes a function attribute as one FATTR line of its name and value separated by a semicolon; it
 * is the only node type here that passes a real value into the base.
 */
package com.lanvebex.vplmposmaskmerger.model;

import com.lanvebex.vplmposmaskmerger.MergerNode;
import com.lanvebex.vplmposmaskmerger.MergerObject;

import java.io.PrintStream;

public class MergerObjectFuncAttr extends MergerObject {

	public MergerObjectFuncAttr(MergerNode parent, String id, String value, int line) {
		super(parent, "ma", id, value, line, false);
	}

	/*
	 * FATTR FONC;mon name 
	 */
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanvebex.vplmposmaskmerger.MergerObject#write(java.io.PrintStream)
	 */
	@Override
	public void write(PrintStream out) {
		out.println("FATTR " + _name + ";" + _value);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanvebex.vplmposmaskmerger.MergerObject#cloneMe(com.lanvebex.vplmposmaskmerger.MergerObject)
	 */
	@Override
	protected MergerObject cloneMe(MergerObject parent) {
		// The clone carries the value along with the name and line.
		return new MergerObjectFuncAttr(parent, _name, _value, _line);
	}

}
