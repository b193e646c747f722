/*
 * Three-way merge of node trees: merge walks a reference default, a new default and a customized
 * tree side by side, compares their current nodes, and hands each case to keep, add, ignore or
 * altern on the MergingObject streams, which feed the output stream. compareNode gives the
 * ordering that drives the walk, and it reports the same type and name with a different value as
 * MAGIC. Each node carries a source line, a keep-order flag and a validity flag. clone can copy a
 * subtree or mark a copy invalid. writeValid and writeChildren print the result, in sorted order
 * when keep-order is set, with annotations that appear only when tracing.
 */
package com.lanvebex.vplmposmaskmerger;

import com.lanvebex.plmsecurity.util.Logger;
import com.lanvebex.vplmposmaskmerger.enums.ActionType;
import com.lanvebex.vplmposmaskmerger.enums.NodeType;

import java.io.PrintStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

public class MergerObject extends MergerNode
{
	/**
	 * Filled by setAlternative, setRecommand and setChoice; writeValid prints all three only when
	 * _alt is set and trace level 2 is on.
	 */
	private String						_alt			= null;
	private String						_recommand	= null;
	private String						_choice		= null;

	/**
	 * Source line of the node, shown by dumpId and writeValid and copied by cloneMe.
	 */
	protected int							_line;
	/**
	 * Read from the first non-null root in merge, and read by writeChildren to choose between
	 * sorted order and map order.
	 */
	private boolean						_keep_order;
	/**
	 * Starts true; in this class only clone with depth MAGIC clears it, and writeValid then prints
	 * the node only as a trace comment.
	 */
	protected boolean						_valid;
	/**
	 * Shared by every merge call and never reset in this class, so iteration numbers in the trace
	 * keep counting across merges.
	 */
	private static int					_numIteration	= 0;
	/**
	 * Stream built on a null argument, passed to keep and altern in place of the ref or custo side
	 * when that side has no node at this step.
	 */
	private static final MergingObject	_pNUL				= new MergingObject(null, NodeType.RESULT);

	private static final String	MRG_RECOMMAND	= "RECOMMANDATION";
	private static final String	MRG_ALTERNATIVE	= "ALTERNATIVE";
	private static final String	MRG_NO_MATCH	= "no rule matched";

	/**
	 * Returned by compareNode when type and name match but values differ; also a clone depth that
	 * makes the copy invalid.
	 */
	static final int				MAGIC				= 99;

	public static final Logger		_trace			= Logger.getLogger("MaskMergerOut");

	public MergerObject(final MergerNode pParent, final String sType, final String sName, final String sValue, final int line, final boolean keep_order)
	{
		super(pParent, sType, sName, sValue);
		_keep_order = keep_order;
		_line = line;
		_valid = true;
	}

	public void setLine(final int line)
	{
		_line = line;
	}

	public int getLine()
	{
		return _line;
	}

	public String getAlternative()
	{
		return _alt;
	}

	/**
	 * Stores "name filename [localname]", so A, f.xml and x give "A f.xml [x]"; name must not be
	 * null, since StringBuffer(String) throws on null.
	 */
	public void setAlternative(final String name, final String filename, final String localname)
	{
		final StringBuffer s = new StringBuffer(name);
		s.append(" ");
		s.append(filename);
		s.append(" [");
		s.append(localname);
		s.append("]");
		_alt = s.toString();
	}

	public String getRecommand()
	{
		return _recommand;
	}

	/**
	 * Same format as setAlternative; writeValid prints the result on its recommandation line.
	 */
	public void setRecommand(final String name, final String filename, final String localname)
	{
		final StringBuffer s = new StringBuffer(name);
		s.append(" ");
		s.append(filename);
		s.append(" [");
		s.append(localname);
		s.append("]");
		_recommand = s.toString();
	}

	public String getChoice()
	{
		return _choice;
	}

	/**
	 * Records which side won and by which rule, e.g. "RECOMMANDATION [rule #12]", or "ALTERNATIVE
	 * [no rule matched]" when pRule is null.
	 */
	public void setChoice(final boolean b_recommand, final MergerRule pRule)
	{
		final StringBuffer s = new StringBuffer(b_recommand ? MRG_RECOMMAND : MRG_ALTERNATIVE);
		s.append(" [");
		if (pRule != null)
		{
			s.append("rule #");
			s.append(pRule.getNumber());
		}
		else
			s.append(MRG_NO_MATCH);
		s.append("]");
		_choice = s.toString();
	}

	/**
	 * Depth MAGIC returns a childless copy marked invalid; any other positive depth copies the
	 * whole subtree, because the same depth is passed down unchanged; zero or less copies the node
	 * alone.
	 */
	public MergerObject clone(final MergerObject pParent, final int iDepth)
	{
		final MergerObject p = cloneMe(pParent);
		if (iDepth == MAGIC)
			p._valid = false;
		else
			if (iDepth > 0)
			{
				final Iterator it = getNodesIterator();
				while (it.hasNext())
				{
					( (MergerObject)it.next()).clone(p, iDepth);
				}
			}
		return p;
	}

	/**
	 * Copies type, name, value, line and keep-order only; the alt, recommand and choice texts are
	 * not carried over, and the constructor makes the copy valid.
	 */
	protected MergerObject cloneMe(final MergerObject pParent)
	{
		return new MergerObject(pParent, _type, _name, _value, _line, _keep_order);
	}

	/**
	 * Gives a signed order when type or name differ, 0 when the values also match, and MAGIC when
	 * only the value differs; for example values "a" and "b" give -1 and then 99, and a null value
	 * against a non-null one also ends as 99.
	 */
	public static int compareNode(final MergerObject p1, final MergerObject p2)
	{
		// only the sign of the type and name order, so that it never reads as MAGIC
		int iResult = Integer.signum(MergerNode.compareNode(p1, p2, false));
		if ( (iResult == 0) && (p1 != null))
		{
			final String s1 = p1.getValue();
			final String s2 = p2.getValue();
			if ( (s1 != null) && (s2 != null))
				iResult = s1.compareTo(s2);
			else
				iResult = s1 == null ? s2 == null ? 0 : -1 : 1;
			// Any value difference becomes MAGIC, so callers learn only that the values differ,
			// not which is larger.
			if (iResult != 0)
				iResult = MAGIC;
		}
		return iResult;
	}

	public static MergerObject createDummyNode(final MergerObject pParent)
	{
		return new MergerObject(pParent, " ", " ", " ", 0, false);
	}

	/**
	 * ref is the old default, new the new default and custo the customized stream; each pass
	 * compares the current nodes and advances only the cursors whose node was handled, so a node
	 * that sorts later waits for the others.
	 */
	public static void merge(final MergingObject refObj, final MergingObject newObj, final MergingObject custoObj, final MergingObject msOutput)
	{
		final MergerObject refScr = (MergerObject)refObj.getRootNode();
		final MergerObject newScr = (MergerObject)newObj.getRootNode();
		final MergerObject custoScr = (MergerObject)custoObj.getRootNode();
		final MergerObject msScr = (MergerObject)msOutput.getRootNode();
		MergerObject refCur = (MergerObject)refObj.setCurrentNode(0);
		MergerObject newCur = (MergerObject)newObj.setCurrentNode(0);
		MergerObject custoCur = (MergerObject)custoObj.setCurrentNode(0);

		// determisne l'ordering
		boolean keep_order = false;
		// Takes the flag from the first non-null root in the order ref, new, custo; if all three
		// are null it stays false.
		if (refScr != null)
			keep_order = refScr._keep_order;
		else
			if (newScr != null)
				keep_order = newScr._keep_order;
			else
				if (custoScr != null)
					keep_order = custoScr._keep_order;

		if (MergerNode.isTracing(1))
		{
			MergerNode.traceIn("comparer(" + keep_order + ")");
			traceNode("REF", refScr);
			traceNode("NEW", newScr);
			traceNode("CUS", custoScr);
		}

		while ( (refCur != null) || (newCur != null) || (custoCur != null))
		{
			_numIteration++;
			if (MergerNode.isTracing(1))
			{
				MergerNode.trace("iteration: " + _numIteration);
				traceNode(refObj);
				traceNode(newObj);
				traceNode(custoObj);
			}
			int iResult_ref_new = 0;
			int iResult_ref_custo = 0;
			int iResult_new_custo = 0;
			// With both defaults exhausted, each remaining custo node is added as is, one per
			// pass.
			if ( (refCur == null) && (newCur == null))
			{
				// on ajoute le reste
				custoObj.add(msOutput, keep_order);
				custoCur = custoObj.iterate();
			}
			else
			{
				// compare les defauts
				iResult_ref_new = compareNode(refCur, newCur);
				traceComparison("| 1) Comparing DEFAUT[N] / DEFAUT[N+1] = " + iResult_ref_new);
				// Both defaults hold the same node. A custo node with the same key and any value
				// keeps it. A custo node that sorts earlier is added first. Otherwise custo lacks
				// the node, so it is dropped from ref and new together.
				if (iResult_ref_new == 0)
				{
					// on compare avec custo
					iResult_ref_custo = compareNode(refCur, custoCur);
					traceComparison("| 2) Comparing DEFAUT[N] / CUSTO[N]    = " + iResult_ref_custo);
					if ( (iResult_ref_custo == 0) || (iResult_ref_custo == MAGIC))
					{
						custoObj.keep(refObj, newObj, custoObj, msOutput, keep_order);
						refCur = refObj.iterate();
						newCur = newObj.iterate();
						custoCur = custoObj.iterate();
					}
					else
					{
						if ( (iResult_ref_custo > 0) && (custoCur != null))
						{
							custoObj.add(msOutput, keep_order);
							custoCur = custoObj.iterate();
						}
						else
						{
							newObj.ignore();
							refCur = refObj.iterate();
							newCur = newObj.iterate();
						}
					}
				}
				else
					if (iResult_ref_new == MAGIC)
					{
						// on compare avec custo
						iResult_ref_custo = compareNode(refCur, custoCur);
						traceComparison("| 2) Comparing DEFAUT[N] / CUSTO[N]    = " + iResult_ref_custo);
						// The defaults differ only in value. If custo also differs from ref, a
						// custo equal to new is kept and any other custo value goes to altern. If
						// custo still holds the ref value, altern runs on the new stream.
						if ( (iResult_ref_custo == 0) || (iResult_ref_custo == MAGIC))
						{
							if (iResult_ref_custo == MAGIC)
							{
								iResult_new_custo = compareNode(newCur, custoCur);
								traceComparison("| 3) Comparing DEFAUT[N+1] / CUSTO[N]  = " + iResult_new_custo);
								if (iResult_new_custo != 0)
									custoObj.altern(ActionType.KEEP, ActionType.KEEP, newObj, refObj, newObj, custoObj, msOutput, keep_order);
								else
									custoObj.keep(refObj, newObj, custoObj, msOutput, keep_order);
							}
							else
								newObj.altern(ActionType.KEEP, ActionType.KEEP, custoObj, refObj, newObj, custoObj, msOutput, keep_order);
							refCur = refObj.iterate();
							newCur = newObj.iterate();
							custoCur = custoObj.iterate();
						}
						else
						{
							// A custo node sorting before the default pair is custom-only and is
							// written before the defaults move on.
							if ( (iResult_ref_custo > 0) && (custoCur != null))
							{
								custoObj.add(msOutput, keep_order);
								custoCur = custoObj.iterate();
							}
							else
							{
								newObj.ignore();
								refCur = refObj.iterate();
								newCur = newObj.iterate();
							}
						}
					}
					else
						if (iResult_ref_new < 0)
						{
							// ref sorts first, so its node is absent from new. A custo node with
							// the same key goes to altern with IGNORE and KEEP and no new side. A
							// later custo node lets the ref node be ignored alone. An earlier
							// custo node is added.
							if (refCur != null)
							{
								iResult_ref_custo = compareNode(refCur, custoCur);
								traceComparison("| 2) Comparing DEFAUT[N] / CUSTO[N]    = " + iResult_ref_custo);
								if ( (iResult_ref_custo == 0) || (iResult_ref_custo == MAGIC))
								{
									custoObj.altern(ActionType.IGNORE, ActionType.KEEP, custoObj, refObj, _pNUL, custoObj, msOutput, keep_order);
									refCur = refObj.iterate();
									custoCur = custoObj.iterate();
								}
								else
									if ( (iResult_ref_custo < 0) || (custoCur == null))
									{
										refObj.ignore();
										refCur = refObj.iterate();
									}
									else
									{
										custoObj.add(msOutput, keep_order);
										custoCur = custoObj.iterate();
									}
							}
							else
							{
								// refCur is null here, so only new and custo remain: equal nodes
								// are kept, a value change goes to altern, and a new node with no
								// custo counterpart goes to altern with ADD and IGNORE.
								iResult_new_custo = compareNode(newCur, custoCur);
								traceComparison("| 3) Comparing DEFAUT[N+1] / CUSTO[N]  = " + iResult_new_custo);
								if ( (custoCur == null) || (iResult_new_custo <= 0) || (iResult_new_custo == MAGIC))
								{
									if ( (iResult_new_custo == 0) || (iResult_new_custo == MAGIC))
									{
										if (iResult_new_custo == MAGIC)
											custoObj.altern(ActionType.KEEP, ActionType.KEEP, newObj, _pNUL, newObj, custoObj, msOutput, keep_order);
										else
											custoObj.keep(_pNUL, newObj, custoObj, msOutput, keep_order);
										newCur = newObj.iterate();
										custoCur = custoObj.iterate();
									}
									else
									{
										newObj.altern(ActionType.ADD, ActionType.IGNORE, newObj, _pNUL, newObj, _pNUL, msOutput, keep_order);
										newCur = newObj.iterate();
									}
								}
								else
								{
									custoObj.add(msOutput, keep_order);
									custoCur = custoObj.iterate();
								}
							}
						}
						else
						{
							// iResult_ref_new > 0
							iResult_ref_custo = compareNode(refCur, custoCur);
							traceComparison("| 2) Comparing DEFAUT[N] / CUSTO[N]    = " + iResult_ref_custo);
							iResult_new_custo = compareNode(newCur, custoCur);
							traceComparison("| 3) Comparing DEFAUT[N+1] / CUSTO[N]  = " + iResult_new_custo);
							// new sorts first or is exhausted. With newCur null, ref is handled as
							// in the ref-only case; otherwise new is compared with custo, with
							// _pNUL standing for ref.
							if ( (newCur == null) && ( (iResult_ref_custo == 0) || (iResult_ref_custo == MAGIC)))
							{
								custoObj.altern(ActionType.IGNORE, ActionType.KEEP, custoObj, refObj, _pNUL, custoObj, msOutput, keep_order);
								refCur = refObj.iterate();
								custoCur = custoObj.iterate();
							}
							else
								if ( (newCur == null) && ( (iResult_ref_custo < 0) || (custoCur == null)))
								{
									refObj.ignore();
									// With new and custo both exhausted the loop ends here, so the
									// remaining ref nodes are not visited.
									if (custoCur == null)
										break;
									refCur = refObj.iterate();
								}
								else
									if ( (newCur != null) && (iResult_new_custo == 0))
									{
										custoObj.keep(_pNUL, newObj, custoObj, msOutput, keep_order);
										newCur = newObj.iterate();
										custoCur = custoObj.iterate();
									}
									else
										if ( (newCur != null) && (iResult_new_custo == MAGIC))
										{
											custoObj.altern(ActionType.KEEP, ActionType.KEEP, newObj, _pNUL, newObj, custoObj, msOutput, keep_order);
											newCur = newObj.iterate();
											custoCur = custoObj.iterate();
										}
										else
											if ( (newCur != null) && ( (iResult_new_custo < 0) || (custoCur == null)))
											{
												newObj.altern(ActionType.ADD, ActionType.IGNORE, newObj, _pNUL, newObj, _pNUL, msOutput, keep_order);
												newCur = newObj.iterate();
											}
											else
											{
												custoObj.add(msOutput, keep_order);
												custoCur = custoObj.iterate();
											}
						}
			}
		}
		MergerNode.traceOut();
	}

	private static void traceNode(final MergingObject pScr)
	{
		MergerNode.trace("| [" + pScr.getCurrent() + "] = " + pScr.getCurrentNodeId());
	}

	private static void traceNode(final String sScrName, final MergerObject p)
	{
		MergerNode.trace("| [" + sScrName + "] = " + (p == null ? "<NONE>" : p.getId()));
	}

	private static void traceComparison(final String sText)
	{
		MergerNode.trace(sText);
	}

	@Override
	protected void dumpId()
	{
		// Prints, for example, "obj #12 (FIELD::Title=x)"; the "=value" part is left out when the
		// value is null.
		MergerNode.trace("obj #" + _line + " (" + _type + "::" + _name + (_value != null ? "=" + _value : "") + ")");
	}

	/**
	 * Ecriture du noeud ; un noeud invalide n'est ecrit, en commentaire, qu'en mode trace.
	 */
	public void writeValid(final PrintStream stream)
	{
		// At trace level 1 each node is preceded by an id comment, and at level 2 a recorded
		// alternative adds the recommandation, the alternative and the final choice.
		if (_trace.isTracing(1))
		{
			stream.println("// ### NODE ID: " + getId() + " (#" + _line + ")");
			if ( (_alt != null) && (_trace.isTracing(2)))
			{
				stream.println("// | CHOICE: ");
				stream.println("// |  - recommandation: " + _recommand);
				stream.println("// |  - alternative   : " + _alt);
				stream.println("// | ==> FINALLY      : " + _choice);
			}
		}
		if (_valid)
			write(stream);
		else
			if (_trace.isTracing(1))
			{
				stream.print("// ");
				write(stream);
			}
	}

	public void write(final PrintStream stream)
	{
		// A plain MergerObject cannot be written; writeValid and writeChildren need a class that
		// overrides this.
		throw new UnsupportedOperationException("Not yet implemented - type=" + _type + " (" + this.getClass() + "), name=" + _name + ", value="
				+ _value);
	}

	public void writeChildren(final PrintStream stream)
	{
		if (_keep_order)
		{
			// Sorts a copy of the child map values, so the order stored in _lNodes is left
			// unchanged.
			final Vector vObjs = new Vector(_lNodes.values());
			Collections.sort(vObjs, new MergerObjectByLineComparator());
			for (final Iterator it = vObjs.iterator(); it.hasNext();)
			{
				( (MergerObject)it.next()).writeValid(stream);
			}
		}
		else
		{
			// Without keep-order, children are written in getNodesIterator order.
			final Iterator it2 = getNodesIterator();
			while (it2.hasNext())
			{
				( (MergerObject)it2.next()).writeValid(stream);
			}
		}
	}
}
