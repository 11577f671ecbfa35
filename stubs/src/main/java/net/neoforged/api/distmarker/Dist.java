// Stand-in for NeoForge 21.1, not NeoForge's code: only what Smart Ore Manager calls, so that it runs here.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
