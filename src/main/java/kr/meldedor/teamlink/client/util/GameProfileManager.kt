/*
 * Caches GameProfiles by UUID, filling the cache in the background for the client's own team
 * members. preloadProfiles reads CacheManager's team data, so it only does work once teamName and
 * its teamList entry are set.
 */
package kr.meldedor.teamlink.client.util

import com.mojang.authlib.GameProfile

import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_310

@Environment(EnvType.CLIENT)
object GameProfileManager {

    private val profileCache = ConcurrentHashMap<UUID, GameProfile>()

    fun getProfileCache(): ConcurrentHashMap<UUID, GameProfile> {
        return profileCache
    }

    fun preloadProfiles() {
        // Skips UUIDs already cached, but an in-flight fetch is not tracked, so repeated calls can
        // start duplicate fetches.
        CacheManager.teamName?.let { CacheManager.teamList[it] }?.forEach { uuidStr ->
            val uuid = UUID.fromString(uuidStr)
            if (!profileCache.containsKey(uuid)) {
                // The cache is written from the async thread when the future completes, hence the
                // ConcurrentHashMap.
                fromUuidAsync(uuid).thenAccept { profile ->
                    profileCache[uuid] = profile
                }
            }
        }
    }

    fun fromUuidAsync(uuid: UUID): CompletableFuture<GameProfile> {
        return CompletableFuture.supplyAsync {
            val mc = class_310.method_1551()
            val fetched = mc.method_1495().fetchProfile(uuid, true)
            // A missing result or nameless profile falls back to a profile named "Unknown", so the
            // future completes with a non-null profile.
            fetched?.profile()?.takeIf { it.name != null } ?: GameProfile(uuid, "Unknown")
        }
    }
}
