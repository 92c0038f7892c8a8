// Stand-in for the game's local player.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

public record class_746(GameProfile method_7334) {
    public UUID method_5667() {
        return method_7334.id();
    }
}
