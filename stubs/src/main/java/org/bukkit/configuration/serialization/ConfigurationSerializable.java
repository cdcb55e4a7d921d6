package org.bukkit.configuration.serialization;

import java.util.Map;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
// A configuration writes such an object as its serialize() map naming its class under "==", and
// reads it back through the class's static deserialize(Map).
public interface ConfigurationSerializable {
    /**
     * Only a static deserialize(Map) reads one back here; Bukkit also accepts a static
     * valueOf(Map) or a constructor that takes the map.
     */
    Map<String, Object> serialize();
}
