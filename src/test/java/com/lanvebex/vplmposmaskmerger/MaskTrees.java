/*
 * Helpers that lay out mask trees under the test's temporary folder, read files back and call
 * MaskMerger.main with the fixed three-path arguments.
 */
package com.lanvebex.vplmposmaskmerger;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * mask trees in a temporary folder, merged through MaskMerger.main
 */
abstract class MaskTrees {

	@Rule
	public TemporaryFolder _tmp = new TemporaryFolder();

	/**
	 * write root/vplm/mask/mask/modeler.mask in the temporary folder
	 */
	File mask(String sRoot, String sMask, String sModeler, String sText) throws IOException {
		File aFile = new File(_tmp.getRoot(), sRoot + "/vplm/mask/" + sMask + "/" + sModeler + ".mask");
		// Parent folders are created first, as the tree folders don't exist yet.
		aFile.getParentFile().mkdirs();
		Files.write(aFile.toPath(), sText.getBytes());
		return aFile;
	}

	String path(String sName) {
		// Only builds the path; nothing is created.
		return new File(_tmp.getRoot(), sName).getPath();
	}

	String read(String sName) throws IOException {
		return new String(Files.readAllBytes(new File(_tmp.getRoot(), sName).toPath()));
	}

	void merge(String sCusto, String sOut, String... options) {
		// -noexit is passed because main runs inside the test JVM; extra options go after the
		// fixed arguments.
		String[] args = { "-m", "MyMask", "-p", path("ref"), path("new"), path(sCusto), "-d", path(sOut), "-noexit" };
		ArrayList aList = new ArrayList(Arrays.asList(args));
		aList.addAll(Arrays.asList(options));
		MaskMerger.main((String[]) aList.toArray(new String[aList.size()]));
	}
}
