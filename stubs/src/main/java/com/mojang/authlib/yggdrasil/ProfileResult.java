// Stand-in for authlib's ProfileResult.
package com.mojang.authlib.yggdrasil;

import com.mojang.authlib.GameProfile;

public record ProfileResult(GameProfile profile) {}
