/*
 * Acts as a file filter that accepts files whose name ends in a mask extension. As a side effect
 * of each accept call, it records the first dot-separated piece of the name as a modeler, unless
 * that piece is in a fixed exclusion list. getModelers returns what earlier accept calls gathered,
 * so it only has content after a directory listing has run this filter.
 */
package com.lanvebex.vplmposmaskmerger;

import com.lanvebex.vplmsecurity.util.PLMUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Vector;

public class MergerMaskFilter implements FileFilter {

	/**
	 * Keeps growing across every accept call: duplicates are kept and nothing clears it, so
	 * reusing one filter mixes the results of several listings.
	 */
	Vector _modelers = new Vector();

	//  --------------------------------------------------------------
	// HARD CODED
	//  --------------------------------------------------------------
	private static ArrayList exclusionList = new ArrayList();
	static {
		exclusionList.add("VPMEBOMProjection");
		exclusionList.add("SLMActivity");
		exclusionList.add("SLMCategory");
		exclusionList.add("SLMCategoryContext");
		exclusionList.add("SLMCategoryInternalData");
		exclusionList.add("SLMCategoryProduct");
		exclusionList.add("SLMCategoryResults");
		exclusionList.add("SLMCategorySpecifications");
		exclusionList.add("SLMCategoryValidatedData");
		exclusionList.add("SLMDocumentNV");
		exclusionList.add("SLMDocumentV");
		exclusionList.add("SLMFolder");
		exclusionList.add("SLMFolders");
		exclusionList.add("SLMJob");
		exclusionList.add("SLMProcess");
		exclusionList.add("SLMTemplate");
	}

	@Override
	public boolean accept(File pathname) {
		String arr[] = PLMUtil.split(pathname.getName(), ".");

		if (arr.length <= 0) {
			return false;
		}

		// For "Part.mask" the last piece is mask, so the file is accepted and Part is recorded;
		// "SLMJob.mask" is accepted but not recorded.
		boolean isaMask = arr[arr.length - 1].equals("mask");
		if (isaMask && !exclusionList.contains(arr[0])) {
			_modelers.add(arr[0]);
		}
		return isaMask;
	}
	
	/**
	 * return the list of modelers found in mask directory  
	 * @return
	 */
	public String[] getModelers() {
		// Returns null rather than an empty array when no modeler was recorded, so callers must
		// check for null.
		String[] arr = null;
		if( _modelers.size() > 0 ) {
			arr = new String[_modelers.size()];
			_modelers.toArray(arr);
		}
		return arr;
	}
	

}
