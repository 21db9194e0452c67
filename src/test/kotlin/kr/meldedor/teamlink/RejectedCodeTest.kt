/*
 * Launches with a saved code the web API rejects and checks that the join falls back to the login
 * screen. Afterwards no token is cached, and with no token neither key opens a screen.
 */
package kr.meldedor.teamlink

import kr.meldedor.teamlink.Fixture.ALICE
import kr.meldedor.teamlink.client.util.CacheManager
import net.minecraft.class_310
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** A start whose saved code the web API rejects. */
class RejectedCodeTest {
    @Test
    fun `a rejected saved code falls through to the screen, and without a token the keys do nothing`() {
        Fixture.launch(savedCode = "stale")
        assertTrue("[screen] LoginScreen" in Fixture.run("join play.example.net:25565 42 $ALICE Alice"))
        // Waits until the server has logged the stale-code login, so the token check comes after
        // that attempt.
        Fixture.awaitRequest("\"token\":\"stale\"")
        assertNull(CacheManager.token)

        val client = class_310.method_1551()
        // Closes the login screen, so a null screen afterwards shows that neither key opened one.
        client.method_1507(null)
        Fixture.run("key ;", "key '")
        assertNull(client.field_1755)
    }
}
