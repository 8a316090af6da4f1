/*
 * Stand-in for the kd.bos platform, which this project does not ship: it holds no translations,
 * so every text comes back in its default language, the description.
 */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String description, String resourceId, String project, Object... params) {
        return description;
    }
}
