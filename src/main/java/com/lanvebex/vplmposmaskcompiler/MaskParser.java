package com.lanvebex.vplmposmaskcompiler;

import com.lanvebex.vplmposmaskcompiler.log.MaskCompilerLog;
import com.lanvebex.vplmposmaskcompiler.log.MaskCompilerLogInfo;
import com.lanvebex.vplmposmaskcompiler.model.MaskPackage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * reads a mask file and hands each statement to its command:
 * MASK, ENTITY, ATTR, VALUE, FUNC and FATTR, one a line.
 */
public abstract class MaskParser {

	protected String _maskName;
	protected int _numLine;

	protected abstract void initCompilation();

	protected abstract void ExecuteMaskCommand(String sCommand) throws MaskCompilerLogInfo;

	protected abstract void ExecuteEntityCommand(String sCommand) throws MaskCompilerLogInfo;

	protected abstract void ExecuteAttrCommand(String sCommand) throws MaskCompilerLogInfo;

	protected abstract void ExecuteAttrValueCommand(String sCommand) throws MaskCompilerLogInfo;

	protected abstract void ExecuteFuncCommand(String sCommand) throws MaskCompilerLogInfo;

	protected abstract void ExecuteFuncAttrCommand(String sCommand) throws MaskCompilerLogInfo;

	/**
	 * compile the mask file of the package; blank and // lines are skipped,
	 * a line of another keyword is logged as a warning.
	 * @param mp
	 * @param sMaskName
	 * @param log
	 * @throws IOException if the file can't be read
	 */
	public void Compile(MaskPackage mp, String sMaskName, MaskCompilerLog log) throws IOException {
		_maskName = sMaskName;
		initCompilation();
		BufferedReader br = new BufferedReader(new InputStreamReader(mp.getMaskURL().openStream()));
		try {
			_numLine = 0;
			String sLine;
			while ((sLine = br.readLine()) != null) {
				_numLine++;
				sLine = sLine.trim();
				if (sLine.length() == 0 || sLine.startsWith("//"))
					continue;
				String[] words = sLine.split("\\s+", 2);
				String sCommand = (words.length > 1) ? words[1] : "";
				try {
					if (words[0].equals("MASK"))
						ExecuteMaskCommand(sCommand);
					else if (words[0].equals("ENTITY"))
						ExecuteEntityCommand(sCommand);
					else if (words[0].equals("ATTR"))
						ExecuteAttrCommand(sCommand);
					else if (words[0].equals("VALUE"))
						ExecuteAttrValueCommand(sCommand);
					else if (words[0].equals("FUNC"))
						ExecuteFuncCommand(sCommand);
					else if (words[0].equals("FATTR"))
						ExecuteFuncAttrCommand(sCommand);
					else {
						String[] li = { mp.getMaskURL().getPath(), Integer.toString(_numLine) };
						throw new MaskCompilerLogInfo(li, 2, "WAR_Unknown_keyword", new String[] { words[0] });
					}
				}
				catch (MaskCompilerLogInfo e) {
					log.log(e);
				}
			}
		}
		finally {
			br.close();
		}
	}

	/**
	 * split a string on a literal separator, empty fields kept in place
	 * @param s
	 * @param sSep
	 * @param n : the limit, as for String.split
	 * @return
	 */
	protected ArrayList split(String s, String sSep, int n) {
		return new ArrayList(Arrays.asList(s.split(Pattern.quote(sSep), n)));
	}

	/**
	 * return the i-th field trimmed, or the default if there is none
	 * @param aList
	 * @param i
	 * @param sDefault
	 * @return
	 */
	protected String SafeArrayGet(ArrayList aList, int i, String sDefault) {
		return (i < aList.size()) ? ((String) aList.get(i)).trim() : sDefault;
	}
}
