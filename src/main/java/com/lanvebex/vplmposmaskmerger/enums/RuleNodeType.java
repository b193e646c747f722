package com.lanvebex.vplmposmaskmerger.enums;

/**
 * This class copies the behavior of an enumerated type. This type defines
 * the different types of nodes possible in rules.
 * <ul>
 * <li><code>{@link #REF}</code></li>
 * <li><code>{@link #CUSTO}</code></li>
 * </ul>
 *
 */
public final class RuleNodeType extends EnumType {
	
	/** 
	 * REF Node<br/>
	 * Tell the node is from the reference version<br/>
	 */
	public static final RuleNodeType REF    = new RuleNodeType(0, "REF");
	
	/** CUSTO Node<br/>
	 * Tell the node is a reference from a Custom delivery<br/>
	 */
	public static final RuleNodeType CUSTO  = new RuleNodeType(1, "CUSTO");

	
	/**
	 * CONSTRUCTOR
	 * 
	 * @param value a positive value
	 * @param id its name
	 */
	private RuleNodeType(int value, String id) {
		super(value, id);
	}

}
