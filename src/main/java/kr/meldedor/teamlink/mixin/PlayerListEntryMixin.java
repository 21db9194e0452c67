package kr.meldedor.teamlink.mixin;

import java.util.UUID;

import kr.meldedor.teamlink.client.render.SCT;
import kr.meldedor.teamlink.client.util.config.ModConfigManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_640.class)
public class PlayerListEntryMixin {
    // Prefix tab list entry names (TAB) with the SCT prefix.
    @Inject(method = "method_2971", at = @At("RETURN"), cancellable = true)
    private void sct$tabPrefix(CallbackInfoReturnable<class_2561> cir) {
        // Gate with in-game toggle
        if (!ModConfigManager.getConfig().getRenderTabListTag()) return;
        // The mixin is not declared as a class_640, so the cast has to pass through Object.
        class_640 self = (class_640) (Object) this;
        UUID uuid = self.method_2966().getId();
        class_2561 original = cir.getReturnValue();
        // Fall back to the profile name when no display name is set
        if (original == null) {
            // Keeps SCT.apply from ever receiving null.
            original = class_2561.method_43470(self.method_2966().getName());
        }
        // The prefix is applied to the returned value only, and nothing is stored on the entry.
        cir.setReturnValue(SCT.apply(uuid, original));
    }
}
