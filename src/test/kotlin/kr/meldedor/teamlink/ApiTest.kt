/*
 * Calls ApiClient and CacheManager directly, with no game running, against the web API that
 * Fixture starts from the seed file. A good login code fills CacheManager's token, team name and
 * team list and switches the team on in the saved settings. That token then drives heartbeat and
 * the online list. The caches are singletons and the request log belongs to the one server, so
 * both carry over between tests in the same run.
 */
package kr.meldedor.teamlink

import java.io.File
import kr.meldedor.teamlink.Fixture.ALICE
import kr.meldedor.teamlink.Fixture.BLUE
import kr.meldedor.teamlink.Fixture.BOB
import kr.meldedor.teamlink.Fixture.CAROL
import kr.meldedor.teamlink.Fixture.EVE
import kr.meldedor.teamlink.Fixture.RED
import kr.meldedor.teamlink.client.util.CacheManager
import kr.meldedor.teamlink.client.util.config.ModConfigManager
import kr.meldedor.teamlink.client.web.ApiClient
import kr.meldedor.teamlink.client.web.model.OnlinePlayer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

/** ApiClient against the stand-in web API. */
class ApiTest {
    companion object {
        @JvmStatic
        @BeforeAll
        fun start() {
            // Touching the lazy property clears config/, starts the server and sets
            // teamlink.apiUrl, all before the first ApiClient call.
            Fixture.api
        }
    }

    @Test
    fun `login with a wrong code fails, with the right code caches the team and applies its tag`() {
        // Cleared first, so the null check after the failed login shows that the failed login
        // stored no token.
        CacheManager.token = null
        // Codes are checked per player: red-bravo logs Bob in during the heartbeat test but not
        // Alice.
        assertFalse(ApiClient.login(ALICE, "red-bravo"))
        assertNull(CacheManager.token)

        assertTrue(ApiClient.login(ALICE, "red-alpha"))
        assertTrue(CacheManager.token != null)
        assertEquals(RED, CacheManager.teamName)
        // The list keeps the order in which the seed gives the team's members.
        assertEquals(listOf(ALICE, BOB, CAROL, Fixture.DAVE), CacheManager.teamList[RED])
        assertTrue(RED in ModConfigManager.config.applyTeam)
        // Login also saves the settings, so the switched-on tag reaches the file on disk.
        assertTrue(RED in File("config/teamlink_settings.json").readText())
    }

    @Test
    fun `a heartbeat puts the member in the team's online list, a bad token gets none`() {
        assertTrue(ApiClient.login(BOB, "red-bravo"))
        val token = CacheManager.token!!
        assertTrue(ApiClient.heartbeat(BOB, token, "play.example.net", "42"))

        val online = ApiClient.getOnlineMyTeam(BOB, token)!!.single()
        // lastSeen is copied from the result because the server sets it. Comparing whole records
        // still checks the uuid, the server name and the ping.
        assertEquals(OnlinePlayer(BOB, online.lastSeen, "play.example.net", "42"), online)
        // A token the server never issued gives null, not an empty list.
        assertNull(ApiClient.getOnlineMyTeam(BOB, "not-a-token"))
        assertFalse(ApiClient.heartbeat(BOB, "not-a-token", "play.example.net", "42"))
    }

    @Test
    fun `getUuidTeam asks the server once for a stranger and remembers a teamless player`() {
        assertEquals(BLUE, CacheManager.getUuidTeam(EVE))
        assertEquals(BLUE, CacheManager.getUuidTeam(EVE))
        // requests counts log entries that hold the text, so 1 means the second call was answered
        // from the cache.
        assertEquals(1, Fixture.requests("getTeamFromUuid \"$EVE\""))

        val nobody = "66666666-6666-6666-6666-666666666666"
        // No team is remembered as well: the second lookup sends no request.
        assertNull(CacheManager.getUuidTeam(nobody))
        assertNull(CacheManager.getUuidTeam(nobody))
        assertEquals(1, Fixture.requests("getTeamFromUuid \"$nobody\""))
    }

    @Test
    fun `getOnlineOtherTeam lists an existing team's members and gives null for a missing team`() {
        assertEquals(listOf(EVE), ApiClient.getOnlineOtherTeam(BLUE))
        // A team name missing from the seed gives null rather than an empty list.
        assertNull(ApiClient.getOnlineOtherTeam("§7[Grey]"))
    }
}
