// Stand-in for NeoForge 21.1, not NeoForge's code: only what Smart Ore Manager calls, so that it runs here.
package net.neoforged.fml;

/**
 * The loader's handle on one loaded mod; the mod uses none of its members.
 */
public final class ModContainer {
}
