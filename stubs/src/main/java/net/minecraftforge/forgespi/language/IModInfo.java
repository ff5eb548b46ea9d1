// Stand-in for Forge 1.20.1: net.minecraftforge.forgespi.language.IModInfo.
package net.minecraftforge.forgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

/**
 * Forge's IModInfo also gives the mod id, display name and more.
 */
public interface IModInfo {
    ArtifactVersion getVersion();
}
