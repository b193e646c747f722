package com.lanvebex.plmsecurity.util;

import java.util.HashMap;

/**
 * named trace on standard output; the level of a logger is the
 * system property of its name (-DMaskMerger=1), 0 when unset.
 */
public class Logger {

	private static HashMap _loggers = new HashMap();

	private String _sName;
	private int _indent = 0;

	private Logger(String sName) {
		_sName = sName;
	}

	public static synchronized Logger getLogger(String sName) {
		Logger aLogger = (Logger) _loggers.get(sName);
		if (aLogger == null) {
			aLogger = new Logger(sName);
			_loggers.put(sName, aLogger);
		}
		return aLogger;
	}

	public boolean isTracing(int level) {
		return Integer.getInteger(_sName, 0).intValue() >= level;
	}

	/**
	 * print a text at the current indent, if the trace is on
	 * @param sText
	 */
	public void traceText(String sText) {
		if (isTracing(1)) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < _indent; i++)
				sb.append("  ");
			sb.append(sText);
			System.out.println(sb.toString());
		}
	}

	public void traceIndent() {
		_indent++;
	}

	public void traceUnindent() {
		_indent--;
	}
}
