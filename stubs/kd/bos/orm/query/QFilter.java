/*
 * Stand-in for the kd.bos platform, which this project does not ship: a condition on one property,
 * with cp "=", "in" or "not in" ("in" takes a collection or an array). A dotted property goes
 * through the referenced record; a reference compared with a value compares by its id.
 */
package kd.bos.orm.query;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    /** Whether the record passes this condition. */
    public boolean test(DynamicObject record) {
        Object actual = record;
        for (String name : property.split("\\.")) {
            actual = actual instanceof DynamicObject ? ((DynamicObject) actual).get(name) : null;
        }
        if (actual instanceof DynamicObject) {
            actual = ((DynamicObject) actual).getPkValue();
        }
        switch (cp) {
            case "=":
                return Objects.equals(actual, value);
            case "in":
                return values().contains(actual);
            case "not in":
                return !values().contains(actual);
            default:
                throw new IllegalArgumentException("unknown compare type " + cp);
        }
    }

    private Collection<?> values() {
        return value instanceof Object[] ? Arrays.asList((Object[]) value) : (Collection<?>) value;
    }
}
