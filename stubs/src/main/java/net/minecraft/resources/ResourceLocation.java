// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.resources;

/**
 * A "namespace:path" id.
 */
public record ResourceLocation(String namespace, String path) {
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    /**
     * Null for an invalid id; an id without a namespace is in "minecraft".
     */
    public static ResourceLocation tryParse(String id) {
        int separator = id.indexOf(':');
        String namespace = separator > 0 ? id.substring(0, separator) : "minecraft";
        String path = id.substring(separator + 1);

        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            return null;
        }

        return new ResourceLocation(namespace, path);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
