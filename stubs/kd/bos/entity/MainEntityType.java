/*
 * Stand-in for the kd.bos platform, which this project does not ship: the header entity, which
 * knows its entries.
 */
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class MainEntityType extends EntityType {

    private final Map<String, EntityType> allEntities = new LinkedHashMap<>();

    public MainEntityType(String number) {
        allEntities.put(number, this);
    }

    /** The entity's number maps to itself, each entry's name to that entry. */
    public Map<String, EntityType> getAllEntities() {
        return allEntities;
    }
}
