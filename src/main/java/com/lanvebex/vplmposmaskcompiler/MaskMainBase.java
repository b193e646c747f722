package com.lanvebex.vplmposmaskcompiler;

import com.lanvebex.vplmposmaskcompiler.log.MaskCompilerLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ResourceBundle;

/**
 * base of the mask tools: output directory, log file and help,
 * with the texts of the messages resource named after the application.
 */
public class MaskMainBase {

	private ResourceBundle _messages;
	private String _sOutputDirectory = ".";

	public MaskMainBase(String sAppName) {
		_messages = ResourceBundle.getBundle(sAppName);
	}

	public String getOutputDirectory() {
		return _sOutputDirectory;
	}

	public void setOutputDirectory(String sOutputDirectory) {
		_sOutputDirectory = sOutputDirectory;
	}

	/**
	 * open the log file in the output directory, created if missing
	 * @param sName
	 * @return
	 * @throws FileNotFoundException
	 */
	public MaskCompilerLog openLogFile(String sName) throws FileNotFoundException {
		File aDir = new File(_sOutputDirectory);
		aDir.mkdirs();
		return new MaskCompilerLog(new PrintStream(new FileOutputStream(new File(aDir, sName))), _messages);
	}

	/**
	 * print the help text of the given key and end the program
	 * @param sKey
	 */
	public void aide(String sKey) {
		System.out.println(_messages.getString(sKey));
		System.exit(0);
	}
}
