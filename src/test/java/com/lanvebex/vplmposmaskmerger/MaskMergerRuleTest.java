/*
 * Merges the same three trees with and without a rules file and checks that the rules override the
 * default choices.
 */
package com.lanvebex.vplmposmaskmerger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.IOException;
import java.nio.file.Files;

/**
 * the -rule job; in a test class of its own, as the loaded rules stay in the VM
 */
public class MaskMergerRuleTest extends MaskTrees {

	@Test
	public void rulesDecideTheChoices() throws IOException {
		// E removed upstream, A changed on both sides, N added upstream
		mask("ref", "DEFAULT", "PRD", "MASK DEFAULT\nENTITY E\nATTR P;N;N;$\nENTITY F\nATTR A;N;N;a\n");
		mask("new", "DEFAULT", "PRD", "MASK DEFAULT\nENTITY F\nATTR A;N;N;b\nENTITY N\nATTR Z;N;N;$\n");
		mask("custo", "MyMask", "PRD", "MASK MyMask\nENTITY E\nATTR P;N;N;$\nATTR Q;N;N;$\nENTITY F\nATTR A;N;N;c\n");
		merge("custo", "plain");
		// Without rules, E is dropped, the customer value c of A wins and N is added.
		assertEquals("MASK MyMask\nENTITY F\nATTR A;N;N;c\nENTITY N\nATTR Z;N;N;$\n", read("plain/vplm/mask/MyMask/PRD.mask"));

		Files.write(_tmp.newFile("rules.txt").toPath(),
				"KEEP CUSTO M::*/E::E\nKEEP REF M::*/E::F/a::A\n\nIGNORE REF //E::N\nBAD line\n".getBytes());
		// Level 2 writes the merge trace as // lines into the output mask; the property is cleared
		// in finally so later tests run without it.
		System.setProperty("MaskMergerOut", "2");
		try {
			merge("custo", "ruled", "-rule", path("rules.txt"));
		}
		finally {
			System.clearProperty("MaskMergerOut");
		}
		String sMask = read("ruled/vplm/mask/MyMask/PRD.mask");
		// With the trace lines removed, E is back with P and Q, A takes b, and N appears only as a
		// commented line.
		assertEquals("MASK MyMask\nENTITY E\nATTR P;N;N;$\nATTR Q;N;N;$\nENTITY F\nATTR A;N;N;b\n", sMask.replaceAll("(?m)^//.*\n", ""));
		assertTrue(sMask, sMask.contains("// | ==> FINALLY      : ALTERNATIVE [rule #1]\nENTITY E\n"));
		assertTrue(sMask, sMask.contains("// | ==> FINALLY      : ALTERNATIVE [rule #4]\n// ENTITY N\n"));
		assertTrue(read("ruled/merger.log").contains("WARNING [files] WAR_Invalid_rule_line : Rule line 5 ignored"));
	}
}
