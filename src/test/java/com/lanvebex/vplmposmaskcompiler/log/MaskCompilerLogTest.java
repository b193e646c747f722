/*
 * Checks the line format of the log and that synthesis returns the highest severity logged.
 */
package com.lanvebex.vplmposmaskcompiler.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ResourceBundle;

public class MaskCompilerLogTest {

	@Test
	public void logsTextsAndReturnsTheHighestSeverity() {
		ResourceBundle messages = ResourceBundle.getBundle("VPLMPosMaskMerger");
		// A log with no entries returns 0.
		assertEquals(0, new MaskCompilerLog(new PrintStream(new ByteArrayOutputStream()), messages).synthesis());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		MaskCompilerLog log = new MaskCompilerLog(new PrintStream(out), messages);
		log.log(new MaskCompilerLogInfo(new String[] { "DEFAULT", "PRD" }, 3, "ERR_File_not_found", new String[] { "x.mask" }));
		log.log(new MaskCompilerLogInfo(new String[] { "MyMask" }, 2, "WAR_Empty_mask", new String[] { "MyMask" }));
		// Severity 3 counts as an error and 2 as a warning; the result is 3 whatever the order of
		// the entries.
		assertEquals(3, log.synthesis());
		// ERROR is padded to the width of WARNING, and location parts are joined by colons.
		assertEquals("ERROR   [DEFAULT:PRD] ERR_File_not_found : File not found: x.mask\n"
				+ "WARNING [MyMask] WAR_Empty_mask : Mask MyMask holds no modeler mask to merge\n"
				+ "\nSynthesis: 1 warning(s), 1 error(s)\n", out.toString());
	}
}
