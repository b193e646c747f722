package com.lanvebex.vplmposmaskmerger.enums;

public class EnumType {
	
	private final int    _value;
	private final String _id;
	
	protected EnumType(int value, String id){
		_value = value;
		_id    = id;
	}
	/**
	 * Return the value of the enum
	 * 
	 * 
	 */
	public int ordinal() {
		return _value;
	}

	/**
	 * return the description (id) of the enum
	 * 
	 */
	@Override
	public String toString() {
		return _id;
	}
}
