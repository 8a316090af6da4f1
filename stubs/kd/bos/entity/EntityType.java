/*
 * Stand-in for the kd.bos platform, which this project does not ship: an entity or an entry of one,
 * with its properties.
 */
package kd.bos.entity;

import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

public class EntityType {

    private final DataEntityPropertyCollection properties = new DataEntityPropertyCollection();

    public DataEntityPropertyCollection getProperties() {
        return properties;
    }
}
