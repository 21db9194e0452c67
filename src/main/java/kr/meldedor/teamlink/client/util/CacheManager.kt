/*
 * Singleton holding client-wide state: token, own team and UUID, a team-to-UUID cache, teamless
 * UUIDs and the current server. getUuidTeam tries the local cache, then the teamless list, and
 * only then ApiClient, storing the answer in one of those two caches.
 */
package kr.meldedor.teamlink.client.util

import kr.meldedor.teamlink.client.web.ApiClient
import kr.meldedor.teamlink.client.web.model.OnlinePlayer

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * 클라이언트 전체 캐시 및 상태 저장소
 */
@Environment(EnvType.CLIENT)
object CacheManager {

    // 클라이언트 정보
    var token: String? = null
    var teamName: String? = null
    var clientUUID: String? = null

    // 팀원 플레이어 UUID
    val teamList: MutableMap<String, MutableList<String>> = mutableMapOf()

    // 팀원이 아닌 사람
    val noTeamUuids = mutableListOf<String>()

    // 현재 접속 중인 서버
    var serverName: String? = null
    var serverPing: String? = null

    /**
     * Creates the team's list on first use; duplicates are not filtered.
     */
    fun addPlayerToTeamCache(teamName: String, uuid: String) {
        teamList.getOrPut(teamName) { mutableListOf() }.add(uuid)
    }

    private var cachedOnline: List<OnlinePlayer> = emptyList()
    var lastFetchTime: Long = 0

    private const val CACHE_TTL = 30000L

    val onlineCached: List<OnlinePlayer> get() {
        val now = System.currentTimeMillis()
        // lastFetchTime starts at 0, so the first read always fetches; e.g. fetched at 1000 ms, a
        // read at 25000 reuses the list, one at 31000 refetches.
        if (now - lastFetchTime >= CACHE_TTL) {
            // A null API result becomes an empty list and still resets the timer, so no retry for
            // 30 s.
            cachedOnline = ApiClient.getOnlineMyTeam(clientUUID!!, token!!) ?: emptyList()
            lastFetchTime = now
        }
        return cachedOnline
    }

    fun getUuidTeam(uuid: String): String? {
        val team = getTeamNameByUuid(uuid)
        if (team != null) {
            return team
        }

        // A UUID recorded as teamless returns null without another API call while it stays in this
        // list.
        if (noTeamUuids.contains(uuid)) return null

        val fetchedTeam = ApiClient.getTeamFromUuid(uuid)
        if (fetchedTeam != null) {
            addPlayerToTeamCache(fetchedTeam, uuid)
            return fetchedTeam
        }

        // 팀을 찾지 못하면, 없는 UUID로 간주하고 캐시에 추가
        noTeamUuids.add(uuid)
        return null
    }

    fun getTeamNameByUuid(uuid: String): String? {
        // Linear scan over all teams; the first team whose list contains the UUID wins.
        return teamList.entries.firstOrNull { (_, uuids) -> uuid in uuids }?.key
    }
}
