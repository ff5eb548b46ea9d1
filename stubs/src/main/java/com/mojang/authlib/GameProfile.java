// Stand-in for Mojang libraries: com.mojang.authlib.GameProfile.
package com.mojang.authlib;

public class GameProfile {
}
