// Stand-in for Fabric API's ClientReceiveMessageEvents.
package net.fabricmc.fabric.api.client.message.v1;

import com.mojang.authlib.GameProfile;
import java.time.Instant;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_7471;

public final class ClientReceiveMessageEvents {
    /**
     * No invoker() here, unlike Fabric API; the caller walks listeners() and combines the results.
     */
    public static final Event<AllowChat> ALLOW_CHAT = new Event<>() {};

    @FunctionalInterface
    public interface AllowChat {
        boolean allowReceiveChatMessage(class_2561 message, class_7471 signedMessage, GameProfile sender,
                                        class_2556.class_7602 params, Instant receptionTimestamp);
    }
}
