/*
 * Loads one rules file and checks which rule find returns for each node of a small mask tree, by
 * action, side and node.
 */
package com.lanvebex.vplmposmaskmerger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvebex.vplmposmaskcompiler.log.MaskCompilerLog;
import com.lanvebex.vplmposmaskmerger.enums.RuleActionType;
import com.lanvebex.vplmposmaskmerger.enums.RuleNodeType;
import com.lanvebex.vplmposmaskmerger.model.MergerObjectAttr;
import com.lanvebex.vplmposmaskmerger.model.MergerObjectEntity;
import com.lanvebex.vplmposmaskmerger.model.MergerObjectMask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ResourceBundle;

public class MergerRuleTest {

	@Rule
	public TemporaryFolder _tmp = new TemporaryFolder();

	@Test
	public void pathRulesNameANodeAndAllBelowItAnyRulesNameANodeAtAnyDepth() throws Exception {
		File aFile = _tmp.newFile("rules.txt");
		// Rules 1 to 5 by line: a rooted path with * for the mask, a // rule, a one-segment rooted
		// path, a one-segment path naming an entity, and a line whose first node M:* is invalid.
		Files.write(aFile.toPath(), "KEEP CUSTO M::*/E::PLMEntity\nIGNORE REF //a::V_Name\nKEEP REF M::MyMask\nIGNORE CUSTO E::PLMEntity\nIGNORE CUSTO M:*/M::*/E::PLMEntity\n".getBytes());
		// load is a static call, and find reads the rules it keeps.
		MergerRule.load(aFile.getPath(), new MaskCompilerLog(new PrintStream(new ByteArrayOutputStream()),
				ResourceBundle.getBundle("VPLMPosMaskMerger")));

		// The tree is mask MyMask holding PLMEntity and Other, each holding an attribute V_Name.
		MergerObject root = new MergerObjectMask("MyMask", 0);
		MergerObject entity = new MergerObjectEntity(root, "PLMEntity", 1);
		MergerObject name = new MergerObjectAttr(entity, "V_Name", 2);
		MergerObject other = new MergerObjectEntity(root, "Other", 3);
		MergerObject otherName = new MergerObjectAttr(other, "V_Name", 4);

		// a path from the root, * for any mask name
		assertEquals(1, MergerRule.find(RuleActionType.KEEP, RuleNodeType.CUSTO, entity).getNumber());
		assertEquals(1, MergerRule.find(RuleActionType.KEEP, RuleNodeType.CUSTO, name).getNumber());
		// Rule 1 covers PLMEntity and V_Name below it, but not V_Name under Other, nor the root
		// above it.
		assertNull(MergerRule.find(RuleActionType.KEEP, RuleNodeType.CUSTO, otherName));
		assertNull(MergerRule.find(RuleActionType.KEEP, RuleNodeType.CUSTO, root));
		assertNull(MergerRule.find(RuleActionType.IGNORE, RuleNodeType.CUSTO, name));
		// a path starts at the root, a one-segment path names the root, a line with an invalid node makes no rule
		assertNull(MergerRule.find(RuleActionType.IGNORE, RuleNodeType.CUSTO, entity));
		// M::MyMask names the root, so V_Name under Other, two levels down, still falls under rule
		// 3.
		assertEquals(3, MergerRule.find(RuleActionType.KEEP, RuleNodeType.REF, otherName).getNumber());
		// a // rule, at any depth
		assertEquals(2, MergerRule.find(RuleActionType.IGNORE, RuleNodeType.REF, otherName).getNumber());
		// Rule 2 matches V_Name under Other but not Other itself.
		assertNull(MergerRule.find(RuleActionType.IGNORE, RuleNodeType.REF, other));
	}
}
