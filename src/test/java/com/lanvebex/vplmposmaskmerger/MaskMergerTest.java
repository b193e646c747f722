/*
 * Runs the merger in-process and in child JVMs on three-way mask trees, checking the merged text,
 * the log, the exit code of each failure, the help, and trace output switched on by system
 * properties.
 */
package com.lanvebex.vplmposmaskmerger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;

public class MaskMergerTest extends MaskTrees {

	/**
	 * DEFAULT(n), DEFAULT(n+1) and CUSTO(n) of mask MyMask, modelers PRD and VPMEBOMProjection
	 */
	void trees() throws IOException {
		// Upstream sets the second field of A to Y, removes B and adds entity N; the customer tree
		// sets the third field of X to Y and adds Mine with a value.
		mask("ref", "DEFAULT", "PRD", "MASK DEFAULT\nENTITY E\nATTR A;N;N;$\nATTR B;N;N;$\nENTITY G\nATTR X;N;N;$\n");
		mask("new", "DEFAULT", "PRD", "MASK DEFAULT\nENTITY E\nATTR A;Y;N;$\nENTITY G\nATTR X;N;N;$\nENTITY N\nATTR Z;N;N;$\n");
		mask("custo", "MyMask", "PRD", "// customer\nMASK MyMask\nENTITY E\nATTR A;N;N;$\nATTR B;N;N;$\n"
				+ "ENTITY G\nATTR X;N;Y;$\nATTR Mine;N;N;$\nVALUE my value\n");
		// This second modeler exists only in the customer tree.
		mask("custo", "MyMask", "VPMEBOMProjection", "MASK MyMask\nENTITY E\n");
	}

	/**
	 * Changes from both sides land: A takes Y, B is gone, X keeps the customer Y, Mine and N are
	 * added, and Mine is written before X.
	 */
	static final String MERGED = "MASK MyMask\nENTITY E\nATTR A;Y;N;$\nENTITY G\nATTR Mine;N;N;$\nVALUE my value\n"
			+ "ATTR X;N;Y;$\nENTITY N\nATTR Z;N;N;$\n";

	@Test
	public void mergesTheCustomerMaskIntoTheNewDefault() throws IOException {
		trees();
		merge("custo", "out");
		assertEquals(MERGED, read("out/vplm/mask/MyMask/PRD.mask"));
		// No mask is expected for a modeler that neither default tree holds.
		assertFalse(new File(path("out/vplm/mask/MyMask/VPMEBOMProjection.mask")).exists());
		String sLog = read("out/merger.log");
		assertTrue(sLog, sLog.contains(" - path CUSTO  (n)  : " + path("custo") + "\nMask(s)\n - MyMask\n"));
		assertTrue(sLog, sLog.contains("0 warning(s), 0 error(s)"));

		// the merged mask reads back in as CUSTO(n)
		merge("out", "again");
		// The same text comes out, so a merge result passes through a second merge unchanged.
		assertEquals(MERGED, read("again/vplm/mask/MyMask/PRD.mask"));
	}

	/**
	 * run main in a child JVM
	 * @return the exit code, and the standard output in out
	 */
	static int exec(ByteArrayOutputStream out, String... args) throws Exception {
		// main runs without -noexit here, so it ends the child JVM and its exit code, the highest
		// severity, can be asserted.
		ArrayList cmd = new ArrayList(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), MaskMerger.class.getName()));
		cmd.addAll(Arrays.asList(args));
		// Standard error is merged into the output, which is read to its end before waitFor so the
		// child doesn't block on a full pipe.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		InputStream is = p.getInputStream();
		for (int c; (c = is.read()) >= 0;)
			out.write(c);
		return p.waitFor();
	}

	@Test
	public void logsErrorsAndExitsWithTheHighestSeverity() throws Exception {
		trees();
		assertEquals(4, exec(new ByteArrayOutputStream(), "-p", path("ref"), path("new"), "-d", path("o1")));
		assertTrue(read("o1/merger.log").contains("ERROR   [params] ERR_No_mask_param : No mask given"));

		assertEquals(4, exec(new ByteArrayOutputStream(), "-m", "MyMask", "-p", path("ref"), path("none"), "-d", path("o2")));
		// A missing directory is logged with location files and the role of the path, here
		// DEFAULT(n+1).
		assertTrue(read("o2/merger.log").contains("ERROR   [files:DEFAULT(n+1)] ERR_Directory_not_found : Directory not found: " + path("none")));

		File aFile = mask("empty", "MyMask", "PRD", "// only\n\n   // comments\n");
		// A mask file of comments and blank lines only is a severity-3 error, so the run exits
		// with 3.
		assertEquals(3, exec(new ByteArrayOutputStream(), "-m", "MyMask", "-p", path("ref"), path("new"), path("empty"), "-d", path("o3")));
		assertTrue(read("o3/merger.log").contains("ERROR   [MyMask:PRD] ERR_Empty_file : File holds no mask: " + aFile.getPath()));

		// the output is CUSTO(n), named otherwise
		assertEquals(4, exec(new ByteArrayOutputStream(), "-m", "MyMask", "-p", path("ref"), path("new"), path("custo"), "-d", path("custo") + "/."));
		// The log goes into the customer tree itself, as that is the output directory.
		assertTrue(read("custo/merger.log").contains("ERR_Output_dir_same_as_custo"));

		// the mask folder can't be made, the mask can't be written
		_tmp.newFolder("o4");
		// A plain file named vplm takes the place of the folder the mask must go into.
		_tmp.newFile("o4/vplm");
		assertEquals(4, exec(new ByteArrayOutputStream(), "-m", "MyMask", "-p", path("ref"), path("new"), path("custo"), "-d", path("o4")));
		assertTrue(read("o4/merger.log").contains("ERROR   [files:OUTPUT] ERR_Directory_not_created"));
		// A directory stands where the mask file must be written.
		new File(path("o5/vplm/mask/MyMask/PRD.mask")).mkdirs();
		assertEquals(4, exec(new ByteArrayOutputStream(), "-m", "MyMask", "-p", path("ref"), path("new"), path("custo"), "-d", path("o5")));
		assertTrue(read("o5/merger.log").contains("ERROR   [MyMask:PRD] ERR_File_not_written"));
	}

	@Test
	public void keepsTheAdditionsOfBothSidesWhateverTheirNames() throws IOException {
		// \u00c4nderung and abgelehnt are 99 apart in String order, the MAGIC of a changed value
		mask("ref", "DEFAULT", "PRD", "MASK DEFAULT\nENTITY E\nATTR A;N;N;$\nVALUE \u00c4nderung\n");
		mask("new", "DEFAULT", "PRD", "MASK DEFAULT\nENTITY E\nATTR A;N;N;$\nVALUE abgelehnt\n");
		mask("custo", "MyMask", "PRD", "MASK MyMask\nENTITY E\nATTR A;N;N;$\nVALUE x\n");
		merge("custo", "out");
		// The upstream value and the customer value are both kept, and the reference value,
		// dropped upstream, is gone.
		assertEquals("MASK MyMask\nENTITY E\nATTR A;N;N;$\nVALUE abgelehnt\nVALUE x\n", read("out/vplm/mask/MyMask/PRD.mask"));
	}

	@Test
	public void printsTheHelp() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// -h prints its text and ends the run with 0 even when -m is also given.
		assertEquals(0, exec(out, "-h", "-m", "MyMask"));
		assertTrue(out.toString(), out.toString().startsWith("VPLMPosMaskMerger: merges"));
	}

	@Test
	public void tracesOnlyWhenAsked() throws IOException {
		trees();
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Standard output is captured to see the trace; it and both properties are restored in
		// finally.
		System.setOut(new PrintStream(out));
		try {
			merge("custo", "quiet");
			assertFalse(out.toString().contains("comparer("));
			// Without the properties there is no trace on standard output and no comment line in
			// the mask.
			assertFalse(read("quiet/vplm/mask/MyMask/PRD.mask").contains("//"));

			// The logger reads its property on each call, so setting it now takes effect for the
			// next run.
			System.setProperty("MaskMerger", "1");
			System.setProperty("MaskMergerOut", "2");
			merge("custo", "traced");
		}
		finally {
			System.setOut(stdout);
			System.clearProperty("MaskMerger");
			System.clearProperty("MaskMergerOut");
		}
		assertTrue(out.toString().contains("|==> ADD CUSTO M::MyMask/E::G/a::Mine"));
		String sMask = read("traced/vplm/mask/MyMask/PRD.mask");
		assertTrue(sMask, sMask.contains("// ### NODE ID: M::MyMask/E::N (#"));
		assertTrue(sMask, sMask.contains("// | CHOICE: \n// |  - recommandation: ADD NEW [M::DEFAULT/E::N]\n"
				+ "// |  - alternative   : IGNORE NEW [M::DEFAULT/E::N]\n// | ==> FINALLY      : RECOMMANDATION [no rule matched]\n"));
		// Attribute B, removed upstream, stays in the traced mask as a commented line.
		assertTrue(sMask, sMask.contains("// ATTR B;N;N;$"));
	}
}
