package gl.vertex;

import com.vivo.oriengine.utils.exception.OriEngineRuntimeException;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** An {@link Iterator} and {@link Iterable} for the elements of an array. Note that this class does not support nested usage. */
public final class ArrayIterator implements Iterator,Iterable{
	/**
	 * The array is held, not copied, so changes to it show through the iterator.
	 */
	public final Object[] items;
	public int index;
	public boolean available;

	/** Creates a new iterator for the elements of the array.
	 * @param array the array */
	public ArrayIterator(Object[] array){
		this.available=true;
		this.items=array;
	}

	@Override
	public final boolean hasNext(){
		if(!available){throw new OriEngineRuntimeException("#iterator() cannot be used nested.");}
		return index<items.length;
	}

	@Override
	public final Object next(){
		// Bounds are checked before availability, so an exhausted iterator throws
		// NoSuchElementException even when it has been marked unavailable.
		if(index>=items.length){throw new NoSuchElementException(String.valueOf(index));}
		if(!available){throw new OriEngineRuntimeException("#iterator() cannot be used nested.");}
		return items[index++];
	}

	@Override
	public final void remove(){
		throw new OriEngineRuntimeException("Remove not allowed.");
	}

	@Override
	public final Iterator iterator(){
		// Returns itself without resetting, so every loop over this object shares one index.
		return this;
	}
}
