/*
 * Launches with the right code saved and checks that joining logs in with no screen shown. The
 * heartbeat then reports the server name and ping, and leaving sends the name 미접속 with ping -1.
 */
package kr.meldedor.teamlink

import kr.meldedor.teamlink.Fixture.ALICE
import kr.meldedor.teamlink.client.util.CacheManager
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** A later start: the login code was saved. */
class SavedCodeTest {
    @Test
    fun `the saved code logs in on join without the screen, and heartbeats report the server and leaving it`() {
        Fixture.launch(savedCode = "red-alpha")
        val joined = Fixture.run("join play.example.net:25565 42 $ALICE Alice")
        assertFalse(joined.any { "[screen]" in it })
        assertTrue(CacheManager.token != null)
        // Matching "-> 200 ok" as well makes sure the server accepted the heartbeat, not just
        // received it.
        Fixture.awaitRequest("\"serverName\":\"play.example.net\",\"serverPing\":\"42\"} -> 200 ok")

        Fixture.run("leave")
        Fixture.awaitRequest("\"serverName\":\"미접속\",\"serverPing\":\"-1\"} -> 200 ok")
    }
}
