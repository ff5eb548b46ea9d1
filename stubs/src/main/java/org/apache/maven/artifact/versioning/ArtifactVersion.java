// Stand-in for Forge 1.20.1 (maven-artifact): org.apache.maven.artifact.versioning.ArtifactVersion.
package org.apache.maven.artifact.versioning;

/** Only its toString() is read. */
public interface ArtifactVersion {
}
