package com.lanvebex.vplmposmaskmerger.enums;

/**
 * This class copies the behavior of an enumerated type. This type defines
 * the different types of actions possible at merge time.
 * <ul>
 * <li><code>{@link #ADD}</code> action</li>
 * <li><code>{@link #KEEP}</code> action</li>
 * <li><code>{@link #IGNORE}</code></li>
 * </ul>
 * <br/>
 *
 */
public final class ActionType extends EnumType {
	
	/** 
	 * ADD Action<br/>
	 * Tell to apply <code>{@link #ADD}</code> action between two objects 
	 * having same rules (i.e same internal name)
	 */
	public static final ActionType ADD = new ActionType(0, "ADD");


	/** 
	 * KEEP Action<br/>
	 * Tell to apply <code>{@link #KEEP}</code> action between two objects 
	 * having same rules (i.e same internal name)
	 */
	public static final ActionType KEEP = new ActionType(1, "KEEP");

	/**
	 * IGNORE Action<br/>
	 * Tell to apply <code>{@link #IGNORE}</code> action between two objects 
	 * having same rules (i.e same internal name)
	 */
	public static final ActionType IGNORE = new ActionType(2, "IGNORE");

	
	/** 
	 * CONSTRUCTOR
	 * 
	 * @param value a positive value
	 * @param id its name
	 */
	private ActionType(int value, String id) {
		super(value, id);
	}

	/**
	 * Convert an instance of this object into its equivalent in <code>RuleActionType</code>.
	 * 
	 * @return
	 */
	public RuleActionType toRuleAction() {
		return (ordinal() > 1) ? RuleActionType.IGNORE : RuleActionType.KEEP;
	}
}
