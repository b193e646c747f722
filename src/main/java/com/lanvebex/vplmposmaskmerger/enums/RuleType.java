package com.lanvebex.vplmposmaskmerger.enums;

/**
 * This class copies the behavior of an enumerated type. This type defines
 * the different types of rules possible.
 * <ul>
 * <li><code>{@link #STD}</code></li>
 * <li><code>{@link #ANY}</code></li>
 * </ul>
 *
 */
public final class RuleType extends EnumType {
	
	/** 
	 * STD Rule<br/>
	 * Standard rule<br/>
	 */
	public static final RuleType STD    = new RuleType(0, "STD");
	
	/** ANY Rule<br/>
	 * Rule applying to any node<br/>
	 */
	public static final RuleType ANY  = new RuleType(1, "ANY");
	
	/**
	 * CONSTRUCTOR
	 * 
	 * @param value a positive value
	 * @param id its name
	 */
	private RuleType(int value, String id) {
		super(value, id);
	}
}
