package com.lanvebex.vplmposmaskmerger;

import com.lanvebex.plmsecurity.util.Logger;

import java.util.Iterator;
import java.util.TreeMap;

/**
 * structure for mask elements, entities, attributes, functions and values.<br>
 * ModelerName<br>
 *    --> ENTITY_1 (name= Entity_Name, required=Y|N )<br> 
 *    ------> ATTRIBUTE_1 (name = f(Entity_Name), req=Y|N)<br>
 *    ------> ATTRIBUTE_0 (name = f(Entity_Name), req=Y|N)<br>
 *    ----------> VALUE_1 (name = f(Attribute_Name))<br>
 *    ----------> VALUE_0 (name = f(Attribute_Name))<br>
 *    ------> FUNCTION_2 (name = f(Entity_Name), req=Y|N)<br>
 *    ----------> FUNCTION_ATTRIBUTE_1 (name = f(Function_Name), req=Y|N)<br>
 *    ----------> FUNCTION_ATTRIBUTE_0 (name = f(Function_Name), req=Y|N)<br>
 * 
 */
public class MergerNode {
    public static final Logger _trace = Logger.getLogger("MaskMerger");
    
    protected static final String MRG_ANY_NODE="*";
    
    protected static final String MRG_EMPTY="";

    protected static final String MRG_SPACE = " ";
    
    protected static final String MRG_OPEN_BRACE = " [";
    protected static final String MRG_CLOSE_BRACE = "]";
    
    protected static final String MRG_ID_SEP="/";
    protected static final String MRG_ID_TYPE_SEP="::";
    
    protected static final String MRG_ID_VALUE_START="[";
    protected static final String MRG_ID_VALUE_END="]";

	// node identifier
    protected MergerNode _parent = null;
	protected String _type; // node type
	protected String _name; // name of the element
	protected String _value; // could be required flag (bool) or value
	protected TreeMap _lNodes = null;
	
    /**
     * create a new node automatically added to the current parent node (if not null).
     * @param parent : 
     * @param type : the node type
     * @param name : the child name
     * @param value : the string value of the node, if any
     */
	public MergerNode(MergerNode parent, String type, String name, String value)  {
		_type = type;
		_name = name;
		_value = value;
		_parent = parent;
		_lNodes = new TreeMap();

        if( parent != null ) {
            parent.add(this);
        }
	}
	
   /**
    * return the identifier of the node as a unique string
    * starting from root node to the current node
    * @return
    */
   public String getId() {
        StringBuffer sb = new StringBuffer();
        if( _parent != null  ){
            sb.append(_parent.getId());
        }
        
        if( sb.length() > 0) {
            sb.append(MRG_ID_SEP);
        }
        sb.append(getShortId());
        
        String sId = sb.toString();
        return sId;
    }

   /**
    * returns the current short id of the node
    * @return
    */
   public String getShortId() {
        StringBuffer sb = new StringBuffer();
        sb.append(_type);
        sb.append(MRG_ID_TYPE_SEP);
        sb.append(_name);
        if( _value != null && _value.length()>0 ) {
        	sb.append(MRG_ID_VALUE_START);
        	sb.append(_value);
        	sb.append(MRG_ID_VALUE_END);
        }
        String sShortId = sb.toString();
        return sShortId;
    }

	/**
	 * returns the parent node 
	 * @return
	 */
	public MergerNode getParent() {
		return _parent;
	}
	
	/**
	 * returns the node type
	 * @return
	 */
	public String getType() {
		return _type;
	}
	
	/**
	 * returns the node name
	 * @return
	 */
	public String getName() {
		return _name;
	}

	/**
     * returns the node value
     * @return
     */
    public String getValue() {
        return _value;
    }
    
    /**
     * returns a child node providing its type and name 
     * @param type
     * @param name
     * @return
     */
    public MergerNode getNode(String type, String name) {
    	MergerNode anObject = null;
        String sType = type+MRG_ID_TYPE_SEP+name;
        anObject = (MergerNode) _lNodes.get(sType);
        return anObject;
    }
    
    public int getNodesNumber() {
        return _lNodes.size();
    }
    
    public Iterator getNodesIterator() {
        return _lNodes.values().iterator();
    }
   
    /**
     * get the index nth child node
     * @param index
     * @return
     * @throws ArrayIndexOutOfBoundsException
     */
    public MergerNode getNode( int index) throws ArrayIndexOutOfBoundsException {
        if( index >= _lNodes.size() )
            throw new ArrayIndexOutOfBoundsException();
        
        Object obj = null;
        Iterator it = this.getNodesIterator();
        int i=0;
        while( it.hasNext() && i<=index ) {
            obj =  it.next();
            i++;
        }
        return (MergerNode)obj;
    }
    
    /**
     * compares nodes by type, then by name: negative if A &lt; B, positive if A &gt; B.</br>
     * if bUseAny is set and the name of A equals '*', names are not compared</br>
     * @param nA
     * @param nB
     * @return
     */
    public static int compareNode(MergerNode nA, MergerNode nB, boolean bUseAny)
    {
    	if( nA == null ) {
    		return (nB==null)?0:-1;
    	}
    	else {
    		if( nB == null ) {
    			return 1;
    		}
    	}
    	
    	int iRc=0;
    	
    	// testing same type
    	iRc = nA._type.compareTo(nB._type);
    	
    	// then testing name
    	if( iRc == 0 ) {
    		String nameA = nA._name;
    		if( bUseAny && nameA.equals(MRG_ANY_NODE) ) {
    			iRc=0;
    		}
    		else {
	    		String nameB = nB._name;
	    		iRc = nameA.compareTo(nameB);
    		}
    	}
		return iRc;
    }

    /**
     * test is a trace is enable with the given trace level
     * @param traceLevel
     * @return
     */
	public static boolean isTracing(int traceLevel) {
		return _trace.isTracing(traceLevel);
	}
	
    /**
     * trace a text
     * @param text
     */
	public static void trace(String text) {
		_trace.traceText(text);
	}
	
    /**
     * trace a text, open a block and indent
     * @param text
     */
	public static void traceIn(String text) {
		if( _trace.isTracing(1) ) {
			_trace.traceText(text);
			_trace.traceText("{");
			_trace.traceIndent();
		}
	}
	
    /**
     * unindent and close the block opened by traceIn
     */
	public static void traceOut() {
		if( _trace.isTracing(1) ) {
			_trace.traceUnindent();
			_trace.traceText("}");
		}
	}
    
    /**
     * only add a son to the node, do not affect the son 
     * @param n
     */
    protected void add(MergerNode n) {
        String sType = n.getType()+MRG_ID_TYPE_SEP+n.getName();
        _lNodes.put(sType,n);
    }

    protected void dump(){
        dumpId();
        if( _lNodes.size() > 0  ){
            _trace.traceIndent();

            Iterator it = this.getNodesIterator();
            while (it.hasNext()) {
                ((MergerNode)it.next()).dump();
            }
            _trace.traceUnindent();
        }
    }
    
    protected void dumpId(){
        _trace.traceText("node("+_type+MRG_ID_TYPE_SEP+_name+((_value!=null)?"="+_value:"")+")");
    }
    
}
