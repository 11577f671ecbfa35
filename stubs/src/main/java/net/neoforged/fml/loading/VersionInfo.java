// Stand-in for NeoForge 21.1, not NeoForge's code: only what Smart Ore Manager calls, so that it runs here.
package net.neoforged.fml.loading;

public record VersionInfo(String neoForgeVersion, String mcVersion) {
}
