package com.lanvebex.vplmposmaskmerger.enums;

/**
 * This class copies the behavior of an enumerated type. This type defines
 * the different types of nodes possible at merge time.
 * <ul>
 * <li><code>{@link #REF}</code></li>
 * <li><code>{@link #NEW}</code></li>
 * <li><code>{@link #CUSTO}</code></li>
 * <li><code>{@link #RESULT}</code></li>
 * </ul>
 * 
 *
 */
public final class NodeType extends EnumType {
	
	/** 
	 * REF Node<br/>
	 * Tell the node is from the reference version<br/>
	 */
	public static final NodeType REF    = new NodeType(0, "REF");
	
	/** NEW Node<br/>
	 * Tell the node is from the new version<br/>
	 */
	public static final NodeType NEW    = new NodeType(1, "NEW");
	
	/** CUSTO Node<br/>
	 * Tell the node is a reference from a Custom delivery<br/>
	 */
	public static final NodeType CUSTO  = new NodeType(2, "CUSTO");
	
	/** RESULT Node<br/>
	 * Tell the node belongs to the final merge tree<br/>
	 */
	public static final NodeType RESULT = new NodeType(3, "RESULT");

	
	/**
	 * CONSTRUCTOR
	 * 
	 * @param value a positive value
	 * @param id its name
	 */
	private NodeType(int value, String id) {
		super(value, id);
	}

	/**
	 * Convert an instance of this object into its equivalent in <code>RuleNodeType</code>.
	 * 
	 * @return
	 */
	public RuleNodeType toRuleNode() {
		return (ordinal() > 1) ? RuleNodeType.CUSTO : RuleNodeType.REF;
	}
}
