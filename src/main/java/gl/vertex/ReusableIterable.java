/*
 * Hands out a reset iterator over a fixed source on each iterator() call, with type choosing array
 * iterators or map-entry iterators, and reuses the same two iterator objects instead of allocating
 * one per loop.
 */
package gl.vertex;

import app.xml.MapEntries;
import app.xml.MapIterator;

import java.util.Iterator;

/** Instances of this class iterate over an array (type 0) or over map entries (any other type). Two iterators are allocated
 * lazily and handed out in turn. */
public final class ReusableIterable implements Iterable{
	public final int type;
	public final Object source;
	public Object first;
	public Object second;

	public ReusableIterable(Object source,int type){
		this.type=type;
		this.source=source;
	}

	@Override
	public final Iterator iterator(){
		switch(type){
			case 0:
				if(first==null){
					Object[] array=(Object[])source;
					first=new ArrayIterator(array);
					second=new ArrayIterator(array);
				}
				ArrayIterator firstIterator=(ArrayIterator)first;
				// A new ArrayIterator starts available, so the first call returns second and marks
				// first unavailable; later calls alternate. The one not returned is disabled, so
				// its hasNext and next throw.
				if(!firstIterator.available){
					firstIterator.index=0;
					firstIterator.available=true;
					((ArrayIterator)second).available=false;
					return firstIterator;
				}
				ArrayIterator secondIterator=(ArrayIterator)second;
				secondIterator.index=0;
				secondIterator.available=true;
				firstIterator.available=false;
				return secondIterator;
			default:return nextIterator();
		}
	}
	/**
	 * Same alternation as the array case, using MapIterator objects built over the MapEntries
	 * source.
	 */
	public MapIterator nextIterator(){
		if(first==null){
			MapEntries entries=(MapEntries)source;
			first=new MapIterator(entries,true);
			second=new MapIterator(entries,true);
		}
		MapIterator firstI=(MapIterator)first;
		if(!firstI.available){
			firstI.index=0;
			firstI.available=true;
			((MapIterator)second).available=false;
			return firstI;
		}
		MapIterator secondI=(MapIterator)second;
		secondI.index=0;
		secondI.available=true;
		firstI.available=false;
		return secondI;
	}
}
