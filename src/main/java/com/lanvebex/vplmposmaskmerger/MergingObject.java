package com.lanvebex.vplmposmaskmerger;

import com.lanvebex.vplmposmaskmerger.enums.ActionType;
import com.lanvebex.vplmposmaskmerger.enums.NodeType;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class MergingObject {
	/**
	 * root Node of node tree
	 */
	private MergerObject	_pRootNode;

	/**
	 * current Node of node tree
	 */
	private MergerObject	_pCurrNode;

	/**
	 * current Node index for sequential management
	 */
	private int				_nCurrIndex = 0;

	/**
	 * Node type (REF, NEW, CUSTO or RESULT)
	 */
	private final NodeType  _eNodeType;

	/**
	 * <b>constructor</b>
	 * 
	 * 
	 * @param rootNode
	 * @param type
	 */
	public MergingObject(MergerObject rootNode, NodeType type) {
		// No node is current until setCurrentNode or iterate is called, so the current-node
		// getters return null and the id reads "<NONE>".
		_pRootNode = rootNode;
		_pCurrNode = null;
		_nCurrIndex = 0;
		_eNodeType = type;
	}

	/**
	 * Write root tree to output stream
	 * 
	 * @param path
	 * @throws IOException
	 */
	public void write(String path) throws IOException {
		// The file at path is created or truncated; a null root leaves it empty.
		PrintStream out = new PrintStream( new FileOutputStream(path));

		if (_pRootNode != null) {
			_pRootNode.writeValid(out);
		}

		out.close();
	}

	/**
	 * Define current node of current mergingObject
	 * 
	 * @param nodeIndex
	 */

	public MergerNode setCurrentNode(int nodeIndex) {
		// Set current Node from root node and an index value if any
		if (_pRootNode != null) { 
			try {
				// An index past the end leaves the current node null but keeps the last valid
				// index; if the root is null, the current node is returned unchanged.
				_pCurrNode = (MergerObject) _pRootNode.getNode(nodeIndex);
                _nCurrIndex = nodeIndex;
			} catch (ArrayIndexOutOfBoundsException e) {
				_pCurrNode =  null;
			}
		}
		return _pCurrNode;
	}

	/**
	 * return value of current index - used to merge file
	 * 
	 * @return
	 */
	public int getCurrent() {
		// return value of current index - used to merge file
		return _nCurrIndex;
	}

	/**
	 * <b>getter</b> return current node ref of this mergingObject
	 * 
	 */
	public MergerNode getCurrentNode() {
		return _pCurrNode;
	}

	/**
	 * <b>toString for current node</b> 
	 * 
	 */
	public String getCurrentNodeId() {
		// Gives a readable placeholder for traces when no node is current.
		return (_pCurrNode == null)
				? "<NONE>" : _pCurrNode.getId();
	}

	/**
	 * <b>getter</b> return root node ref of this mergingObject
	 * 
	 */
	public MergerNode getRootNode() {
		return _pRootNode;
	}
	

	/**
	 * <b>getter</b> return nodes number of tree of this mergingObject
	 * 
	 */
	public int getNodesNumber() {
		// An empty tree reports zero nodes rather than failing.
		return (_pRootNode == null) ? 0 : _pRootNode.getNodesNumber();
	}

	/**
	 * iterate to next node in tree
	 * @return
	 */
	public MergerObject iterate() {
		// The index is advanced before the lookup, so once the end is reached every call returns
		// null and keeps counting up.
		_nCurrIndex++;
		return (MergerObject)setCurrentNode(_nCurrIndex);
	}

	/**
	 * <b>KEEP</b><br/>
	 * Tell to keep the results for the merge between 
	 * the reference and a given contributed model<br/>
	 * 
	 * @param pRef
	 * @param pNew
	 * @param pCusto
	 * @param pResult
	 * @param isCloneLine
	 */
	public void keep(MergingObject pRef, MergingObject pNew, MergingObject pCusto, MergingObject pResult,
			boolean isCloneLine) {
		if (MergerNode.isTracing(1)) {
			MergerNode.trace("|==> KEEP " + _eNodeType.toString() + " " + getCurrentNodeId());
		}

		MergerObject pCurrNode = (MergerObject) getCurrentNode();
		MergerObject pRootNode = (MergerObject) getRootNode();		
		MergerObject pClone = null;
		
		// KEEP clones with 0 and ADD with 1, matching execute below.
		if (pCurrNode != null) {
			pClone = pCurrNode.clone(
					(MergerObject)pResult.getRootNode(), 0);
		}
		if (isCloneLine && pRootNode != null && pClone != null) {
			pClone.setLine(pCurrNode.getLine() - pRootNode.getLine());
		}

		// This runs even without a clone; the RESULT object then has a null root.
		MergerObject.merge(new MergingObject((MergerObject) pRef.getCurrentNode(), NodeType.REF), 
						   new MergingObject((MergerObject) pNew.getCurrentNode(), NodeType.NEW),
						   new MergingObject((MergerObject) pCusto.getCurrentNode(), NodeType.CUSTO),
						   new MergingObject(pClone, NodeType.RESULT));
	}

	/**
	 * ADD<br/>
	 * Tell to add the results for the merge between the customer model <br/>
	 * and the contributed model, as a related model. <br/>
	 * 
	 * @param pResult
	 * @param isCloneLine
	 */
	public void add(MergingObject pResult, boolean isCloneLine) {
		if (MergerNode.isTracing(1)) {
			MergerNode.trace("|==> ADD " + _eNodeType.toString() + " " + getCurrentNodeId());
		}
		MergerObject pCurrNode = (MergerObject)getCurrentNode();
		MergerObject pRootNode = (MergerObject)getRootNode();
		MergerObject pClone = null;
		if (pCurrNode != null) {	
			pClone = pCurrNode.clone(
					(MergerObject)pResult.getRootNode(), 1);
		}
		if (isCloneLine && pRootNode != null && pClone != null) {
			pClone.setLine(pCurrNode.getLine() - pRootNode.getLine());
		}
	}

	/**
	 * IGNORE<br/>
	 * Tell to ignore the results for the merge between the customer model<br/>
	 * and the contributed model<br/>
	 * 
	 *
	 */
	public void ignore() {
		if (MergerNode.isTracing(1)) {
			MergerNode.trace("|==> IGNORE " + _eNodeType.toString() + " " + getCurrentNodeId());
		}
	}
	
	/**
	 * ALTERNATIVE<br/>
	 * @param recommendedAction
	 * @param alternativeAction
	 * @param pAlternative
	 * @param pRef
	 * @param pNew
	 * @param pCusto
	 * @param pResult
	 * @param isCloneLine
	 */
	public void altern(ActionType recommendedAction, ActionType alternativeAction,
			MergingObject pAlternative, MergingObject pRef, MergingObject pNew, MergingObject pCusto, MergingObject pResult, boolean isCloneLine) {
		// recommended and alternative action logging
		if (MergerNode.isTracing(1)) {
			MergerNode.trace("| RECOMMEND  : " + recommendedAction.toString() + " " + _eNodeType.toString());
			MergerNode.trace("| ALTERNATIVE: " + alternativeAction.toString() + " " + pAlternative._eNodeType.toString());
		}
		// Default behavior is to apply recommended action for this alternative merge
		// (1 = recommendation, 2 = alternative)
		int choice = 1;
		ActionType action = recommendedAction;
		MergingObject pNodeDiff = this;
		// a rule matching the recommendation keeps it, else a rule matching the alternative chooses it
		MergerRule pRule = MergerRule.find(recommendedAction.toRuleAction(), _eNodeType.toRuleNode(), getCurrentNode());
		if (pRule == null) {
			pRule = MergerRule.find(alternativeAction.toRuleAction(), pAlternative._eNodeType.toRuleNode(), pAlternative.getCurrentNode());
			if (pRule != null)
				choice = 2;
		}

		if (choice == 2) {
			// If the ALTERNATIVE action is chosen, then apply it instead.
			action     = alternativeAction;
			pNodeDiff = pAlternative;
			MergerNode.trace("|==> CHOICE: ALTERNATIVE");
		} else {
			MergerNode.trace("|==> CHOICE: RECOMMENDATION");
		}
		// Execute the chosen action
		MergerObject pClone = pNodeDiff.execute(action, pResult, isCloneLine);
		// A null clone means the chosen side had no current node, so nothing is recorded or merged
		// further.
		if (pClone != null) {
			// The recommended and alternative details are always those passed in, whichever action
			// was chosen.
			pClone.setRecommand(
					recommendedAction.toString(), _eNodeType.toString(), getCurrentNodeId());
			pClone.setAlternative(
					alternativeAction.toString(), 
					pAlternative._eNodeType.toString(),
					pAlternative.getCurrentNodeId());
			// pRule is null when no rule matched, which happens only with the recommended choice.
			pClone.setChoice((choice == 1), pRule);
			
			// Only a kept node is merged further down
			if (action == ActionType.KEEP) {	
				MergerObject.merge(new MergingObject((MergerObject) pRef.getCurrentNode(), NodeType.REF), 
								   new MergingObject((MergerObject) pNew.getCurrentNode(), NodeType.NEW),
								   new MergingObject((MergerObject) pCusto.getCurrentNode(), NodeType.CUSTO),
								   new MergingObject(pClone, NodeType.RESULT));
			}			
		}
	}
	
	/**
	 * <b>execute</b> real applying action : KEEP, ADD or IGNORE by cloning the current node
	 * into the result tree; if isCloneLine is true the line is set relative to the root node
	 * 
	 * @param action
	 * @param pResult
	 * @param isCloneLine
	 * @return
	 */
	private MergerObject execute(ActionType action, MergingObject pResult, boolean isCloneLine) {
		MergerObject pClone  = null;
		MergerObject pCurrNode = (MergerObject)getCurrentNode();
		if (pCurrNode != null) {
			MergerObject pRootNode = (MergerObject)getRootNode();
			MergerObject pResultRoot = (MergerObject)pResult.getRootNode();
			if (action == ActionType.ADD) {
				pClone   = pCurrNode.clone(pResultRoot, 1); 
			} else if (action == ActionType.KEEP) {
				pClone   = pCurrNode.clone(pResultRoot, 0);
			} else {
				// Every action other than ADD or KEEP, including IGNORE, clones with MAGIC instead
				// of being skipped.
				pClone     = pCurrNode.clone(pResultRoot, MergerObject.MAGIC);
			}
			if (isCloneLine && pRootNode != null && pClone != null) {
				pClone.setLine(pCurrNode.getLine() - pRootNode.getLine());
			}
		}

		return pClone;
	}
}
