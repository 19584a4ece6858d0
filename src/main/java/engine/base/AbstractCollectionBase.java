/*
 * Abstract base type that only declares Collection and Iterable and adds no members.
 */
package engine.base;

public abstract class AbstractCollectionBase
        implements java.util.Collection, Iterable
{
}
