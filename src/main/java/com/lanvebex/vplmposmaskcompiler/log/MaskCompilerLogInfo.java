package com.lanvebex.vplmposmaskcompiler.log;

/**
 * a warning or an error to log: where it occurred, its severity
 * (2 = warning, 3 and 4 = error), its category (the key of its text
 * in the messages resource) and the arguments of that text.
 */
public class MaskCompilerLogInfo extends Exception {

	private String[] _location;
	private int _severity;
	private String _category;
	private String[] _args;

	public MaskCompilerLogInfo(String[] location, int severity, String category, String[] args) {
		super(category);
		_location = location;
		_severity = severity;
		_category = category;
		_args = args;
	}

	public String[] getLocation() {
		return _location;
	}

	public int getSeverity() {
		return _severity;
	}

	public String getCategory() {
		return _category;
	}

	public String[] getArgs() {
		return _args;
	}
}
