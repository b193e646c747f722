package com.lanvebex.vplmposmaskmerger.enums;

/**
 * This class copies the behavior of an enumerated type. This type defines
 * the type of actions permitted in rules. 
 * <ul>
 * <li><code>{@link #INVALID}</code> action</li>
 * <li><code>{@link #KEEP}</code> action</li>
 * <li><code>{@link #IGNORE}</code> action</li>
 * </ul>
 * <br/>
 */
public final class RuleActionType extends EnumType {
	
	/** 
	 * INVALID Action<br/>
	 * Tell the rule action is not valid
	 */
	public static final RuleActionType INVALID = new RuleActionType(0, "INVALID");


	/** 
	 * KEEP Action<br/>
	 * Tell to apply <code>{@link #KEEP}</code> action between two objects 
	 * having same rules (i.e same internal name)
	 */
	public static final RuleActionType KEEP = new RuleActionType(1, "KEEP");

	/** 
	 * IGNORE Action<br/>
	 * Tell to apply <code>{@link #IGNORE}</code> action between two objects 
	 * having same rules (i.e same internal name)
	 */
	public static final RuleActionType IGNORE = new RuleActionType(2, "IGNORE");
	
	/** 
	 * CONSTRUCTOR
	 * 
	 * @param value a positive value
	 * @param id its name
	 */
	private RuleActionType(int value, String id) {
		super(value, id);
	}

}
