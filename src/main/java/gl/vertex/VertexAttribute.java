package gl.vertex;

/** Describes a single vertex attribute: its usage bit, the number of components per vertex, the OpenGL data type and an alias. */
public final class VertexAttribute {
	/** the OpenGL data type of the attribute **/
	public final int glType;

	/** number of components this attribute has per vertex **/
	public final int numComponents;

	/**
	 * Meant to hold a single bit: only the lowest set bit feeds usageIndex, but matches and
	 * VertexAttributes.compareTo use the whole value.
	 */
	public final int usage;

	/** whether the values are normalized **/
	public final boolean normalized;

	/** the alias for the attribute **/
	public final String alias;

	/** the offset in bytes, used internally **/
	public int offset;

	/** the index of the lowest set bit of the usage **/
	public final int usageIndex;

	/** Constructs a new vertex attribute
	 * @param usage the usage bit of this attribute
	 * @param numComponents how many components this attribute has per vertex
	 * @param alias the alias of this attribute */
	public VertexAttribute(int usage, int numComponents, String alias) {
		this.usage = usage;
		this.numComponents = numComponents;
		// usage 4 is stored as normalized GL_UNSIGNED_BYTE, every other usage as GL_FLOAT
		this.glType = usage==4? 5121: 5126;
		this.normalized = usage==4?true:false;
		this.alias = alias;

		// For usage 4 this gives 2. A usage of 0 gives 32.
		this.usageIndex = Integer.numberOfTrailingZeros(usage);
	}

	/** @return a hash code of the usage index, number of components and alias */
	@Override
	public final int hashCode(){
		final int prime=541;
		// For example, usageIndex 2 and 3 components give 541*512+3 = 276995 before the alias is
		// mixed in. Overflow wraps silently. Attributes that match hash alike because usageIndex
		// is derived from usage.
		int result=usageIndex<<8;
		result=prime*result+numComponents;
		return prime*result+alias.hashCode();
	}

	/** Checks whether other is of type {@link VertexAttribute} and calls {@link #matches(VertexAttribute)} if so.
	 * 
	 * @param obj the object to compare to
	 * @return whether the other vertex attribute is the same */
	@Override
	public final boolean equals(Object obj){
		if(!(obj instanceof VertexAttribute)){
			return false;
		}
		return matches((VertexAttribute)obj);
	}

	/** The equals method for VertexAttribute
	 * 
	 * @param other the other VertexAttribute
	 * @return whether the other VertexAttribute has the same usage, number of components, type, normalization and alias. */
	public final boolean matches(VertexAttribute other){
		// A null other gives false. This attribute's alias must not be null, because alias.equals
		// is called on it.
		return other!=null&&
			usage==other.usage&&
			numComponents==other.numComponents&&
			glType==other.glType&&
			normalized==other.normalized&&
			alias.equals(other.alias);
	}
}
