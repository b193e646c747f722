/*
 * Builds a MergerObject tree from one mask file as the base parser hands it each command: a mask
 * root, entities under it, attributes and functions under the current entity, values under the
 * current attribute, and function attributes under the current function. Three cursor fields
 * record where the next child is attached, and an attribute, function, value or use command whose
 * cursor is null is dropped. initCompilation clears the root and cursors so one parser can compile
 * several files in turn, and getRootNode then returns the tree of the latest compile, or null if
 * no command created a root.
 */
package com.lanvebex.vplmposmaskmerger;

import com.lanvebex.vplmposmaskcompiler.MaskParser;
import com.lanvebex.vplmposmaskcompiler.log.MaskCompilerLogInfo;
import com.lanvebex.vplmposmaskmerger.model.MergerObjectAttr;
import com.lanvebex.vplmposmaskmerger.model.MergerObjectAttrValue;
import com.lanvebex.vplmposmaskmerger.model.MergerObjectEntity;
import com.lanvebex.vplmposmaskmerger.model.MergerObjectFunc;
import com.lanvebex.vplmposmaskmerger.model.MergerObjectFuncAttr;
import com.lanvebex.vplmposmaskmerger.model.MergerObjectMask;

import java.util.ArrayList;

/**
 * Specialization of MaskParser for merger
 */
public class MergerMaskParser extends MaskParser {
	/**
	 * root node object
	 */
	private MergerObject _root;

	/**
	 * current entity node
	 */
	private MergerObject _currentEntityNode;
	/**
	 * current attribute node
	 */
	private MergerObject _currentAttrNode;
	/**
	 * current function node
	 */
	private MergerObject _currentFunctionNode;

	/**
	 * constructor
	 */
	public MergerMaskParser() {
		super();
	}

	public MergerObject getRootNode() {
		return _root;
	}

	protected void initCompilation() {
		_root = null;
		_currentEntityNode = null;
		_currentAttrNode = null;
		_currentFunctionNode = null;
	}

	/**
	 * creates the root mask node
	 * @param sCommand
	 * @throws MaskCompilerLogInfo
	 */
	protected void ExecuteMaskCommand(String sCommand)
			throws MaskCompilerLogInfo {
		System.out.println("MASK : " + sCommand);
		// A second mask command replaces any root built so far with a new one.
		_root = new MergerObjectMask(_maskName, _numLine);
	}

	/**
	 * 
	 * @param sCommand
	 * @throws MaskCompilerLogInfo
	 * 
	 *                             ENT;<entity_name>
	 */
	protected void ExecuteEntityCommand(String sCommand)
			throws MaskCompilerLogInfo {

		if (this._root == null) {
			// An entity line that comes before any mask line gets an implicit root built from the
			// current mask name and line number.
			_root = new MergerObjectMask(_maskName, _numLine);
		}

		System.out.println("ENT  : " + sCommand);
		// Clearing both cursors makes value and use lines after a new entity be ignored until a
		// new attribute or function line appears.
		_currentAttrNode = null;
		_currentFunctionNode = null;
		String sName = sCommand.trim();

		this._currentEntityNode = new MergerObjectEntity(_root, sName, _numLine);

	}

	/**
	 * 
	 * @param sCommand
	 * @throws MaskCompilerLogInfo
	 * 
	 *                             -ATT;<attr_name>;<req>;<auth>;<default_val>;
	 */
	protected void ExecuteAttrCommand(String sCommand)
			throws MaskCompilerLogInfo {
		// if no current node, ignore
		if (_currentEntityNode == null)
			return;

		System.out.println("-ATT : " + sCommand);
		// The fields are read by position, with fallbacks of N for the two flags and an empty
		// string for the name and the default value.
		ArrayList aList = split(sCommand, ";", 0);
		String sAttribute = SafeArrayGet(aList, 0, "");
		String sReq = SafeArrayGet(aList, 1, "N");
		String sAuth = SafeArrayGet(aList, 2, "N");
		String sDefaultVal = SafeArrayGet(aList, 3, "");

		MergerObject aAttributeNode = new MergerObjectAttr(_currentEntityNode,
				sAttribute, _numLine);
		// The three flags are stored as children of type "_", and because children are keyed by
		// type and name, each of them appears once per attribute.
		new MergerObject(aAttributeNode, "_", "req",
				sReq, _numLine, false);
		new MergerObject(aAttributeNode, "_", "auth", sAuth,
				_numLine, false);
		new MergerObject(aAttributeNode, "_", "defval",
				sDefaultVal, _numLine, false);
		
		// The cursor is set only after the attribute is complete, so the value lines that follow
		// attach to it.
		_currentAttrNode = aAttributeNode;
	}

	/**
	 * 
	 * @param sCommand
	 * @throws MaskCompilerLogInfo
	 * 
	 *                             --VAL;<attr_value>
	 */
	protected void ExecuteAttrValueCommand(String sCommand)
			throws MaskCompilerLogInfo {
		// if no current node, ignore
		if (_currentAttrNode == null)
			return;

		System.out.println("--VAL: " + sCommand);

		// The values container is looked up under the "_"/"values" key, so it is created on the
		// first value line of an attribute and reused for the later ones.
		MergerObject aNode = (MergerObject) _currentAttrNode.getNode("_",
				"values");
		
		// create values container, if not create yet.
		if( aNode == null ) {
			aNode = new MergerObject(_currentAttrNode, "_", "values", null, _numLine,
				true);
		}
		// adding the new value
		new MergerObjectAttrValue(aNode, sCommand.trim(), _numLine);
	}

	/**
	 * 
	 * @param sCommand
	 * @throws MaskCompilerLogInfo
	 * 
	 *                             -FUNC;<function_name>
	 */
	protected void ExecuteFuncCommand(String sCommand)
			throws MaskCompilerLogInfo {
		// if no current node, ignore
		if (_currentEntityNode == null)
			return;

		System.out.println("-FUNC: " + sCommand);
		String sValue = sCommand.trim();
		// This does not clear the attribute cursor, so a value line after a function line still
		// goes to the last attribute.
		_currentFunctionNode = new MergerObjectFunc(_currentEntityNode, sValue, _numLine);
	}

	/**
	 * 
	 * @param sCommand
	 * @throws MaskCompilerLogInfo
	 * 
	 *                             --USE;<attr_name>;<req>
	 */
	protected void ExecuteFuncAttrCommand(String sCommand)
			throws MaskCompilerLogInfo {
		// if no current node, ignore
		if (_currentFunctionNode == null)
			return;

		System.out.println("--USE: " + sCommand);
		ArrayList aList = split(sCommand, ";", 0);
		String sName = SafeArrayGet(aList, 0, "");
		String sReq = SafeArrayGet(aList, 1, "N");
		
		// The node is kept only through its parent, since the constructor attaches it to the
		// current function.
		new MergerObjectFuncAttr(
				_currentFunctionNode, sName, sReq, _numLine);
	}

}
