/*
 * Stand-in for the kd.bos platform, which this project does not ship: the data service, keeping
 * the saved records of each entity in memory. A loaded record is a copy holding its id and the
 * selected properties; an entry named there comes with its rows.
 */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    private static final Map<String, List<DynamicObject>> RECORDS = new HashMap<>();

    public static void save(String entityName, DynamicObject... records) {
        RECORDS.computeIfAbsent(entityName, k -> new ArrayList<>()).addAll(Arrays.asList(records));
    }

    /** Every record of the entity that passes all the filters, in saved order. */
    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        String[] names = selectProperties.split("\\s*,\\s*");
        List<DynamicObject> result = new ArrayList<>();
        for (DynamicObject record : RECORDS.getOrDefault(entityName, new ArrayList<>())) {
            if (Arrays.stream(filters).allMatch(filter -> filter.test(record))) {
                result.add(copy(record, names));
            }
        }
        return result.toArray(new DynamicObject[0]);
    }

    public static DynamicObject loadSingle(String entityName, String selectProperties, QFilter[] filters) {
        DynamicObject[] records = load(entityName, selectProperties, filters);
        return records.length == 0 ? null : records[0];
    }

    public static DynamicObject loadSingle(Object pk, String entityName, String selectProperties) {
        return loadSingle(entityName, selectProperties, new QFilter[] {new QFilter("id", "=", pk)});
    }

    private static DynamicObject copy(DynamicObject record, String[] names) {
        DynamicObject copy = new DynamicObject();
        copy.set("id", record.getPkValue());
        for (String name : names) {
            Object value = record.get(name);
            if (value instanceof DynamicObjectCollection) {
                DynamicObjectCollection rows = copy.getDynamicObjectCollection(name);
                for (DynamicObject row : (DynamicObjectCollection) value) {
                    rows.add(copy(row, names));
                }
            } else if (value != null) {
                copy.set(name, value);
            }
        }
        return copy;
    }
}
