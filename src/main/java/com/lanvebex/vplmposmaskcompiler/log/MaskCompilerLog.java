package com.lanvebex.vplmposmaskcompiler.log;

import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * the log file of a run: title, free lines, then one line per warning or error
 * with its text from the messages resource, and a synthesis to end it.
 */
public class MaskCompilerLog {

	private static final int WARNING = 2;

	private PrintStream _out;
	private ResourceBundle _messages;
	private int _nWarnings = 0;
	private int _nErrors = 0;
	private int _maxSeverity = 0;

	public MaskCompilerLog(PrintStream out, ResourceBundle messages) {
		_out = out;
		_messages = messages;
	}

	public void printTitle(String sTitle) {
		_out.println(sTitle);
		print("");
	}

	public void print(String sText) {
		_out.println(sText);
	}

	/**
	 * write one line: WARNING or ERROR, location, category and text
	 * @param info
	 */
	public void log(MaskCompilerLogInfo info) {
		int severity = info.getSeverity();
		if (severity > WARNING)
			_nErrors++;
		else
			_nWarnings++;
		_maxSeverity = Math.max(_maxSeverity, severity);

		StringBuffer sb = new StringBuffer(severity > WARNING ? "ERROR   [" : "WARNING [");
		String[] location = info.getLocation();
		for (int i = 0; location != null && i < location.length; i++) {
			if (i > 0)
				sb.append(":");
			sb.append(location[i]);
		}
		sb.append("] ");
		sb.append(info.getCategory());
		sb.append(" : ");
		sb.append(MessageFormat.format(_messages.getString(info.getCategory()), (Object[]) info.getArgs()));
		print(sb.toString());
	}

	/**
	 * write the number of warnings and errors
	 * @return the highest severity logged, 0 if none
	 */
	public int synthesis() {
		print("");
		print("Synthesis: " + _nWarnings + " warning(s), " + _nErrors + " error(s)");
		return _maxSeverity;
	}

	public void close() {
		_out.close();
	}
}
