/*
 * Writes an attribute node as one ATTR line of name, required flag, authorized flag and default
 * value, then lets its values sub-node write its children beneath it.
 */
package com.lanvebex.vplmposmaskmerger.model;

import com.lanvebex.vplmposmaskmerger.MergerNode;
import com.lanvebex.vplmposmaskmerger.MergerObject;

import java.io.PrintStream;

public class MergerObjectAttr extends MergerObject {

	public MergerObjectAttr(MergerNode parent, String id, int line) {
		super(parent, "a", id, null, line, false);
	}

	/*
	 * ATTR Name;Required;Authorized;Defval
	 *       VALUE Name
	 */
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanvebex.vplmposmaskmerger.MergerObject#write(java.io.PrintStream)
	 */
	@Override
	public void write(PrintStream out) {
		// Fallbacks are kept when a lookup or getValue throws; a bare attribute named Desc prints
		// ATTR Desc;N;N;$.
		String req  = "N";
		String auth = "N";
		try {
			req  = getNode("_", "req").   getValue();
		}
		catch(Exception e) {}
		try {
			auth = getNode("_", "auth").  getValue();
		}
		catch(Exception e) {}
		String defVal = "$";
		try {
			defVal = getNode("_", "defval").getValue();
		}
		catch(Exception e) {}
		  
		out.println("ATTR " + _name + ";" + req + ";" + auth + ";" + defVal);

		// one VALUE line per attribute value
		try {
			// If the values node is absent or not a MergerObject, the exception is swallowed and
			// no lines follow the ATTR line.
			MergerObject values = ((MergerObject)getNode("_", "values"));
			values.writeChildren(out);
		} catch(Exception e){}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanvebex.vplmposmaskmerger.MergerObject#cloneMe(com.lanvebex.vplmposmaskmerger.MergerObject)
	 */
	@Override
	protected MergerObject cloneMe(MergerObject parent) {
		return new MergerObjectAttr(parent, _name, _line);
	}

}
