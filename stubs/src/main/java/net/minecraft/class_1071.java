// Stand-in for Minecraft's PlayerSkinProvider (class_1071): every player gets a skin texture named after the profile.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1071 {
    public class_8685 method_52862(GameProfile profile) {
        return new class_8685(new class_2960("skins/" + profile.getId()));
    }
}
