package com.lanvebex.vplmsecurity.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

public class PLMUtil {

	/**
	 * split a string on a literal separator
	 * @param s
	 * @param sSep
	 * @return the non-empty pieces
	 */
	public static String[] split(String s, String sSep) {
		ArrayList aList = new ArrayList();
		int start = 0;
		while (start <= s.length()) {
			int end = s.indexOf(sSep, start);
			if (end < 0)
				end = s.length();
			if (end > start)
				aList.add(s.substring(start, end));
			start = end + sSep.length();
		}
		return (String[]) aList.toArray(new String[aList.size()]);
	}

	/**
	 * return the URL of a file
	 * @param sPath
	 * @param bMustExist : if set, a missing file is an error
	 * @return
	 * @throws IOException
	 */
	public static URL toURL(String sPath, boolean bMustExist) throws IOException {
		File aFile = new File(sPath);
		if (bMustExist && !aFile.exists())
			throw new FileNotFoundException(sPath);
		return aFile.toURI().toURL();
	}
}
