/*
 * Compiles a small mask file through the merger's parser and checks the tree it builds, the line
 * numbers it records and the warning logged for an unknown keyword.
 */
package com.lanvebex.vplmposmaskcompiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.vplmposmaskcompiler.log.MaskCompilerLog;
import com.lanvebex.vplmposmaskcompiler.model.MaskPackage;
import com.lanvebex.vplmposmaskmerger.MergerMaskParser;
import com.lanvebex.vplmposmaskmerger.MergerNode;
import com.lanvebex.vplmposmaskmerger.MergerObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ResourceBundle;

public class MaskParserTest {

	@Rule
	public TemporaryFolder _tmp = new TemporaryFolder();

	@Test
	public void readsStatementsSkipsCommentsAndWarnsOnUnknownKeywords() throws Exception {
		File aFile = _tmp.newFile("PRD.mask");
		Files.write(aFile.toPath(), ("  // comment\nMASK X\n\nENTITY Ent\n   ATTR A;;Y;$\nVALUE two words\n"
				+ "BOGUS stuff\nATTR B\nFUNC f\nFATTR A;Y\n").getBytes());
		MaskPackage mp = new MaskPackage("PRD");
		mp.setMaskURL(aFile.toURI().toURL());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		MaskCompilerLog log = new MaskCompilerLog(new PrintStream(out), ResourceBundle.getBundle("VPLMPosMaskMerger"));

		MergerMaskParser mmp = new MergerMaskParser();
		mmp.Compile(mp, "MyMask", log);

		MergerNode aEntity = mmp.getRootNode().getNode("E", "Ent");
		// The id is built from the name passed to Compile, MyMask, not from the word X of the MASK
		// statement.
		assertEquals("M::MyMask/E::Ent", aEntity.getId());
		assertEquals(4, ((MergerObject) aEntity).getLine());
		MergerNode aAttr = aEntity.getNode("a", "A");
		// In ATTR A;;Y;$ the empty second field keeps its place, so Y and $ keep their positions.
		assertEquals("", aAttr.getNode("_", "req").getValue());
		assertEquals("Y", aAttr.getNode("_", "auth").getValue());
		assertEquals("$", aAttr.getNode("_", "defval").getValue());
		// VALUE takes the whole rest of its line, two words, as one value.
		assertNotNull(aAttr.getNode("_", "values").getNode("v", "two words"));
		// ATTR B gives no fields, and N is expected in the place of the missing one.
		assertEquals("N", aEntity.getNode("a", "B").getNode("_", "req").getValue());
		assertEquals("Y", aEntity.getNode("m", "f").getNode("ma", "A").getValue());

		// The only entry logged is the severity-2 warning, so the highest severity is 2.
		assertEquals(2, log.synthesis());
		assertTrue(out.toString(), out.toString().contains(
				"WARNING [" + aFile.toURI().toURL().getPath() + ":7] WAR_Unknown_keyword : Unknown keyword BOGUS, line ignored\n"));
	}
}
