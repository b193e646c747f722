/*
 * Loads merge rules from a text file and finds the first rule that applies to a node. Each rule
 * line gives an action (KEEP or IGNORE), a side (REF or CUSTO) and a target. The target is either
 * //TYPE::NAME, which matches any node of that type and name, or a TYPE::NAME/TYPE::NAME path,
 * built as a chain of MergerNodes under the rule. Each constructed rule joins a static list in
 * creation order, which find scans. match checks action and side, then tries the node and each of
 * its ancestors against the rule.
 */
package com.lanvebex.vplmposmaskmerger;

import com.lanvebex.vplmposmaskcompiler.log.MaskCompilerLog;
import com.lanvebex.vplmposmaskcompiler.log.MaskCompilerLogInfo;
import com.lanvebex.vplmposmaskmerger.enums.RuleActionType;
import com.lanvebex.vplmposmaskmerger.enums.RuleNodeType;
import com.lanvebex.vplmsecurity.util.PLMUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Vector;

public class MergerRule extends MergerNode
{
	private static final String	RULE_SEP		= "::";
	private static final String	RULE_SLASH	= "/";

	/**
	 * Global rule list, appended by each constructor and pruned by load when a path turns out
	 * invalid; find returns the earliest entry that matches.
	 */
	private static Vector			_glRules		= new Vector();
	private String						_id;
	/**
	 * Line of the rule file the rule came from; MergerObject.setChoice prints it as the rule
	 * number.
	 */
	private int							_number;
	private RuleActionType			_action;
	private RuleNodeType				_action_node;
	/**
	 * True for a // rule, which matches by type and name at any depth rather than by full path.
	 */
	private boolean					_any;

	/**
	 * Deepest node of a path rule, linked back to the rule through its parents; null for a
	 * one-segment or // rule.
	 */
	private MergerNode				_last_node	= null;

	public MergerRule(final int number, final RuleActionType action, final RuleNodeType action_node, final String sObjType, final String sObjName,
			final boolean any)
	{
		super(null, sObjType, sObjName, "");
		_number = number;
		_any = any;
		_action = action;
		_action_node = action_node;
		_glRules.add(this);
		if (_trace.isTracing(1))
			_trace.traceText("Rule(" + action.toString() + "," + action_node.ordinal() + "," + sObjType + "," + sObjName + "," + any + "," + _number
					+ ")");
	}

	@Override
	public String getId()
	{
		return _id;
	}

	public int getNumber()
	{
		return _number;
	}

	public boolean isAny()
	{
		return _any;
	}

	public MergerNode getLastNode()
	{
		return _last_node;
	}

	public boolean isKept()
	{
		return _action == RuleActionType.KEEP;
	}

	public boolean isNodeRef()
	{
		return _action_node == RuleNodeType.REF;
	}

	public boolean isNodeCusto()
	{
		return _action_node == RuleNodeType.CUSTO;
	}

	/**
	 * Each line is split on single spaces into action, side and name; extra tokens are ignored and
	 * fewer than three log a warning. An IOException while opening or reading is logged as
	 * ERR_File_not_found with the file name, and rules built before it stay loaded.
	 */
	public static boolean load(final String sFileName, final MaskCompilerLog log)
	{
		final String[] files = { "files" };
		boolean bRet = false;
		final File f = new File(sFileName);
		BufferedReader br = null;
		try
		{
			InputStream is = f.toURL().openStream();
			// Reads through a buffer of 400 * 1024 = 409600 characters.
			br = new BufferedReader(new InputStreamReader(is), 400 * 1024);
			int iLineNumber = 1;

			while (true)
			{
				final String sLine = br.readLine();
				if (sLine == null)
					break;
				final String regExpr = " ";
				final String[] vTokens = PLMUtil.split(sLine, regExpr);
				if (vTokens.length != 0)
				{
					if (vTokens.length < 3)
					{
						final String[] args = { Integer.toString(iLineNumber) };
						log.log(new MaskCompilerLogInfo(files, 2, "WAR_Invalid_rule_line", args));
					}
					else
					{
						// Action and side are matched case-insensitively; the name is kept as
						// written.
						final String sAction = vTokens[0].toUpperCase();
						final String sType = vTokens[1].toUpperCase();
						final String sName = vTokens[2];

						MergerRule pRule = null;
						RuleActionType ra = RuleActionType.INVALID;
						if (sAction.equals("IGNORE"))
							ra = RuleActionType.IGNORE;
						else
						{
							if (sAction.equals("KEEP"))
								ra = RuleActionType.KEEP;
							else
							{
								final String[] args = { Integer.toString(iLineNumber), vTokens[0] };
								log.log(new MaskCompilerLogInfo(files, 2, "WAR_Invalid_Action_Type", args));
								// continue skips the increment at the end of the loop, so the
								// counter is advanced here to keep later line numbers, which
								// become rule numbers, correct.
								++iLineNumber;
								continue;
							}
						}
						RuleNodeType nt = RuleNodeType.REF;
						if (sType.compareTo("CUSTO") == 0)
							nt = RuleNodeType.CUSTO;
						else
							if (sType.compareTo("REF") == 0)
								nt = RuleNodeType.REF;
							else
							{
								final String[] args = { Integer.toString(iLineNumber), vTokens[1] };
								log.log(new MaskCompilerLogInfo(files, 2, "WAR_Invalid_Node_Type", args));
								// Same early advance of the line counter as for a bad action.
								++iLineNumber;
								continue;
							}

						// "//TYPE::NAME" makes one any-depth rule; a bad node format only logs a
						// warning and creates no rule.
						if (sName.startsWith(RULE_SLASH + RULE_SLASH))
						{
							final StringBuffer sObjType = new StringBuffer();
							final StringBuffer sObjName = new StringBuffer();
							final String sNode = sName.substring(2);
							if (!splitRuleNode(sNode, sObjType, sObjName))
							{
								final String[] args = { Integer.toString(iLineNumber), sNode };
								log.log(new MaskCompilerLogInfo(files, 2, "WAR_Invalid_Node_Format", args));
							}
							else
								pRule = new MergerRule(iLineNumber, ra, nt, sObjType.toString(), sObjName.toString(), true);
						}
						else
						{
							// A path such as A::x/B::y gives a rule for A::x with a child node
							// B::y and _last_node set to B::y; matching later walks from B::y up
							// to the rule.
							final String[] rules = PLMUtil.split(sName, RULE_SLASH);
							MergerNode pRoot = null;
							for (int i = 0; i < rules.length; ++i)
							{
								final String sNode = rules[i];
								final StringBuffer sObjType = new StringBuffer();
								final StringBuffer sObjName = new StringBuffer();
								if (!splitRuleNode(sNode, sObjType, sObjName))
								{
									final String[] args = { Integer.toString(iLineNumber), sNode };
									log.log(new MaskCompilerLogInfo(files, 2, "WAR_Invalid_Node_Format", args));
									if (pRule != null)
									{
										// The constructor already added the rule to _glRules, so a
										// bad later segment must remove it again.
										_glRules.remove(pRule);
										pRule = null;
									}
									// the rest of the path does not make a rule of its own
									break;
								}
								else
								{
									if (pRule == null)
									{
										pRule = new MergerRule(iLineNumber, ra, nt, sObjType.toString(), sObjName.toString(), false);
										pRoot = pRule;
									}
									else
									{
										pRoot = new MergerNode(pRoot, sObjType.toString(), sObjName.toString(), "");
										if (pRule != null)
											pRule._last_node = pRoot;
										if (_trace.isTracing(1))
											_trace.traceText("| node(" + sNode + ") = " + sObjType.toString() + RULE_SEP + sObjName.toString());
									}
								}
							}
						}
						if (_trace.isTracing(1) && (pRule != null))
							pRule.dump();
					}
				}
				++iLineNumber;
			}
			is.close();
		}
		catch (final IOException ioe)
		{
			final String[] args = { sFileName };
			log.log(new MaskCompilerLogInfo(files, 4, "ERR_File_not_found", args));
		}
		return bRet;
	}

	/**
	 * return the first loaded rule that matches, null if none
	 */
	public static MergerRule find(final RuleActionType action, final RuleNodeType node_type, final MergerNode pNode)
	{
		// Scans in creation order, so a rule from an earlier file line wins over a later one.
		for (final Iterator it = _glRules.iterator(); it.hasNext();)
		{
			final MergerRule pRule = (MergerRule)it.next();
			if (pRule.match(action, node_type, pNode))
				return pRule;
		}
		return null;
	}

	private boolean match(final RuleActionType action, final RuleNodeType node_type, final MergerNode pNode)
	{
		boolean bRet = false;
		if (pNode != null)
		{
			final StringBuffer sb = new StringBuffer();
			// The trace text is built only when tracing and is completed with the result below.
			if (_trace.isTracing(1))
			{
				sb.append("rule(");
				sb.append(toString(_action));
				sb.append(" ");
				sb.append(toString(_action_node));
				sb.append(").match(");
				sb.append(toString(action));
				sb.append(" ");
				sb.append(toString(node_type));
				sb.append(" ");
				sb.append(pNode.getId());
				sb.append(") --> ");
			}
			if ( (_action == action) && (_action_node == node_type))
			{
				// the rule holds for the node it names and for all below it
				for (MergerNode pAncestor = pNode; !bRet && (pAncestor != null); pAncestor = pAncestor.getParent())
					bRet = names(pAncestor);
			}
			if (_trace.isTracing(1))
			{
				sb.append(bRet);
				_trace.traceText(sb.toString());
			}
		}
		return bRet;
	}

	/**
	 * a // rule names every node of its type and name, a path rule the node of that path from the root
	 */
	private boolean names(final MergerNode pNode)
	{
		// A // rule compares only its own type and name with the node, using compareNode with
		// true.
		if (_any)
			return compareNode(this, pNode, true) == 0;
		// Walks the rule path and the node path upward together from the deepest rule node. The
		// match holds only if both chains run out at the same step: A::x/B::y matches B::y under a
		// root A::x, but not when A::x has a parent of its own.
		MergerNode pRuleNode = (_last_node != null) ? _last_node : this;
		MergerNode pPathNode = pNode;
		while ( (pRuleNode != null) && (pPathNode != null) && (compareNode(pRuleNode, pPathNode, true) == 0))
		{
			pRuleNode = pRuleNode.getParent();
			pPathNode = pPathNode.getParent();
		}
		return (pRuleNode == null) && (pPathNode == null);
	}

	private static boolean splitRuleNode(final String sNode, final StringBuffer sObjType, final StringBuffer sObjName)
	{
		// Needs a non-empty type before the first :: and a non-empty name after it. FIELD::Title
		// gives FIELD and Title. ::Title (posSep 0) and FIELD:: (posSep 5, length 7) are rejected.
		final int posSep = sNode.indexOf(RULE_SEP);
		if (posSep > 0)
		{
			if (posSep >= (sNode.length() - 2))
				return false;
			sObjType.append(sNode.substring(0, posSep));
			sObjName.append(sNode.substring(posSep + 2, sNode.length()));
			return true;
		}
		return false;
	}

	private String toString(final RuleActionType action)
	{
		// Any action other than KEEP, including INVALID, prints as IGNORE; used only for trace
		// text.
		return action == RuleActionType.KEEP ? "KEEP" : "IGNORE";
	}

	private String toString(final RuleNodeType node_type)
	{
		return node_type == RuleNodeType.REF ? "REF" : "CUSTO";
	}
}
