/*
 * Builds member lists for the team named in CacheManager: players in this server's tab list,
 * cached online teammates elsewhere, and teammates in neither. Each call recomputes its list and
 * matches players by UUID string.
 */
package kr.meldedor.teamlink.client.screen.model

import com.mojang.authlib.GameProfile

import java.util.UUID

import kr.meldedor.teamlink.client.util.CacheManager
import kr.meldedor.teamlink.client.util.GameProfileManager

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_310
import net.minecraft.class_640

@Environment(EnvType.CLIENT)
class ListMemberSource : MemberSource {

    init {
        //생성되면 먼저 프로필을 미리 불러온다
        GameProfileManager.preloadProfiles()
    }

    private val mc get() = class_310.method_1551()

    /**
     * Returns an empty list when there is no connection or teamList has no entry for the team
     * name.
     */
    override fun sameServer(): List<class_640> {
        val handler = mc.method_1562() ?: return emptyList()

        val teamMembers = CacheManager.teamList[CacheManager.teamName] ?: return emptyList()

        return handler.method_2880().filter { player ->
            val uuid = player.method_2966().id.toString()
            teamMembers.contains(uuid)
        }
    }

    override fun online(): List<OnlineProfile> {
        val onlinePlayers = CacheManager.onlineCached

        val sameServerUuids = sameServer().map { it.method_2966().id.toString() }

        // Drops anyone already listed on this server so no player appears twice.
        val remaining = onlinePlayers.filter { it.uuid !in sameServerUuids }

        return remaining.map { player ->
            val uuid = UUID.fromString(player.uuid)

            // A missing profile gets a "Loading..." placeholder stored in the cache, so later
            // calls reuse it.
            val profile = GameProfileManager.getProfileCache()[uuid]
                ?: GameProfile(uuid, "Loading...").also { GameProfileManager.getProfileCache()[uuid] = it }
            OnlineProfile(profile, player.serverName, player.serverPing)
        }
    }

    override fun offline(): List<GameProfile> {
        val teamMembers = CacheManager.teamList[CacheManager.teamName] ?: return emptyList()

        val onlineUuids = CacheManager.onlineCached.map { it.uuid }

        val sameServerUuids = sameServer().map { it.method_2966().id.toString() }

        // A UUID missing from both the online cache and this server's tab list counts as offline;
        // UUID.fromString throws on a malformed entry.
        val offlineUuids = teamMembers.filter { uuid ->
            uuid !in onlineUuids && uuid !in sameServerUuids
        }

        return offlineUuids.map { uuid ->
            val id = UUID.fromString(uuid)

            GameProfileManager.getProfileCache().getOrPut(id) {
                GameProfile(id, "Loading...")
            }
        }
    }

}
