/*
 * Stand-in for the kd.bos platform, which this project does not ship: a property of an entity,
 * its name and its alias, the stored column.
 */
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty {

    String getName();

    String getAlias();
}
