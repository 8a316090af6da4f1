/*
 * Stand-in for the kd.bos platform, which this project does not ship: it builds an entity's type
 * from the schema metadata/<number>.properties on the class path, one line a property, name=alias,
 * and entry.name=alias for a property of an entry.
 */
package kd.bos.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class EntityMetadataCache {

    public static MainEntityType getDataEntityType(String number) {
        Properties schema = new Properties();
        try (InputStream in = EntityMetadataCache.class.getResourceAsStream("/metadata/" + number + ".properties")) {
            if (in == null) {
                throw new IllegalArgumentException("no schema for entity " + number);
            }
            schema.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        MainEntityType type = new MainEntityType(number);
        for (String key : schema.stringPropertyNames()) {
            int dot = key.indexOf('.');
            EntityType owner =
                dot < 0 ? type : type.getAllEntities().computeIfAbsent(key.substring(0, dot), k -> new EntityType());
            String name = key.substring(dot + 1);
            String alias = schema.getProperty(key);
            owner.getProperties().add(new IDataEntityProperty() {
                public String getName() {
                    return name;
                }

                public String getAlias() {
                    return alias;
                }
            });
        }
        return type;
    }
}
