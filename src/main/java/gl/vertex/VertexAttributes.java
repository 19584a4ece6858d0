package gl.vertex;

import java.util.Iterator;

/** Describes a set of vertex attributes, their byte offsets and the resulting vertex size in bytes. */
public final class VertexAttributes implements Iterable,Comparable{
	/** Lazily created iterable over the attributes. */
	public ReusableIterable attributeIterable;

	/** the vertex attributes **/
	public final VertexAttribute[] attributes;

	/** used when comparing VertexAttributes **/
	public long mask=-1;

	/** the calculated vertex size in bytes **/
	public final int vertexSize;

	/** Constructor, copies the given attributes and computes their offsets and the vertex size.
	 * @param attrs vertex attributes */
	public VertexAttributes(VertexAttribute... attrs){
		// An empty set is rejected. Only the array is new; the attribute objects are shared with
		// the caller.
		if(attrs.length==0) throw new IllegalArgumentException("attributes must be >= 1");
		VertexAttribute[] list=new VertexAttribute[attrs.length];
		for(int i=0;i<attrs.length;i++){
			list[i]=attrs[i];
		}

		this.attributes=list;
		int offset=0;
		for(int i=0,len=this.attributes.length;i<len;i++){
			VertexAttribute attribute=this.attributes[i];
			// Offsets are written onto the attribute objects themselves, so an attribute placed in
			// two sets keeps the offset from the set built last.
			attribute.offset=offset;
			int cc=0;
			// bytes per component of the OpenGL data type
			switch(attribute.glType){
				case 5126: // GL_FLOAT
				case 5132:cc+=4;break; // GL_FIXED
				case 5122: // GL_SHORT
				case 5123:cc+=2;break; // GL_UNSIGNED_SHORT
				case 5120: // GL_BYTE
				case 5121:cc++;break; // GL_UNSIGNED_BYTE
			}
			// For example, a float attribute with 3 components followed by a usage-4 attribute
			// with 4 components gives offsets 0 and 12 and a vertexSize of 16. Types not listed
			// add no bytes.
			offset+=cc*attribute.numComponents; 
		}
		this.vertexSize=offset;
	}
	public final long getMask(){
		// -1 marks the mask as not yet computed. A set whose usages OR to -1 is recomputed on
		// every call.
		if(mask==-1){
			long result=0;
			for(int i=0;i<attributes.length;i++){
				final VertexAttribute attribute=attributes[i];
				result|=attribute.usage;
			}
			mask=result;
		}
		return mask;
	}
	/** @param vertexAttributesObject {@link VertexAttributes} to compare with this one
	 * @return a negative, zero or positive value ordering these attributes against the other {@link VertexAttributes}. */
	@Override
	public final int compareTo(Object vertexAttributesObject){
		final VertexAttributes other=(VertexAttributes)vertexAttributesObject;
		// Orders by attribute count, then by the combined usage mask, then attribute by attribute
		// from the last one. Alias is not compared, so a result of 0 does not imply equals.
		if(attributes.length!=other.attributes.length) return attributes.length-other.attributes.length;
		final long m1=getMask();
		final long m2=other.getMask();
		if(m1!=m2) return m1<m2?-1:1;
		for(int i=attributes.length-1;i>=0;--i){
			final VertexAttribute va1=attributes[i];
			final VertexAttribute va2=other.attributes[i];
			if(va1.usage!=va2.usage) return va1.usage-va2.usage;
			if(va1.numComponents!=va2.numComponents) return va1.numComponents-va2.numComponents;
			if(va1.normalized!=va2.normalized) return va1.normalized?1:-1;
			if(va1.glType!=va2.glType) return va1.glType-va2.glType;
		}
		return 0;
	}

	/** @param obj the object to check for equality
	 * @return whether the object equals these vertex attributes */
	@Override
	public final boolean equals(Object obj){
		if(obj==this) return true;
		if(!(obj instanceof VertexAttributes)) return false;
		VertexAttributes other=(VertexAttributes)obj;
		if(attributes.length!=other.attributes.length) return false;
		for(int i=0;i<attributes.length;i++){
			if(!attributes[i].matches(other.attributes[i])) return false;
		}
		return true;
	}

	/** @return a human readable String representation */
	@Override
	public final String toString(){
		StringBuilder builder = new StringBuilder("[");
		for(int i=0;i<attributes.length;i++) { 
			builder.append("(").append(attributes[i].alias).append(", ").append(attributes[i].usage).append(", ")
			.append(attributes[i].numComponents).append(", ").append(attributes[i].offset).append(")\n"); 
		}
		return builder.append("]").toString();
	}

	/** @return the hash code of this object */
	@Override
	public final int hashCode(){
		long result = 61 * attributes.length;
		for (int i = 0; i < attributes.length; i++)
			result = result * 61 + attributes[i].hashCode();
		// Folds the high 32 bits of the long into the low ones before truncating.
		return (int)(result ^ (result >> 32));
	}
	@Override
	public final Iterator iterator(){
		// All iterators come from one shared ReusableIterable. Starting a loop while another is
		// running makes the running one throw on its next hasNext.
		if(attributeIterable==null) attributeIterable=new ReusableIterable(attributes,0);
		return attributeIterable.iterator();
	}
}
