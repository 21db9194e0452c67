/*
 * Pairs a token with a uuid as one immutable, client-only value.
 */
package kr.meldedor.teamlink.client.web.model

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
data class TokenRequest(
    val token: String,
    val uuid: String
)
