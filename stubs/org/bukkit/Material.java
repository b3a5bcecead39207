// Stand-in for the Bukkit API of a Minecraft server (none is served here): only what SoldaNo and the stand-in server call.
package org.bukkit;

/** The materials the README and the tests use, each with its pre-1.13 numeric id. */
public enum Material {
    AIR(0), STONE(1), DIRT(3), CHEST(54), DIAMOND_ORE(56), DIAMOND(264);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) return material;
        }
        return null;
    }
}
