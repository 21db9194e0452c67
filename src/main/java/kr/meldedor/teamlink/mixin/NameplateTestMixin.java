package kr.meldedor.teamlink.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import kr.meldedor.teamlink.client.render.SCT;
import kr.meldedor.teamlink.client.util.config.ModConfigManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_270;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_897.class)
public abstract class NameplateTestMixin<T extends class_1297> {

    // Render the SCT prefix text above the player's nameplate.
    @Inject(method = "method_3926", at = @At("TAIL"))
    private void renderTagAboveNameplate(T entity, class_2561 text, class_4587 matrices,
            class_4597 vertexConsumers, int light, float tickDelta, CallbackInfo ci) {
        // Gate with in-game toggle
        if (!ModConfigManager.getConfig().getRenderAboveHead()) return;
        // Only show over players
        if (!(entity instanceof class_1657)) return;
        // Skip players whose team does not always show nametags
        class_270 team = entity.method_5781();
        // A player with no team passes; a player on a team is drawn only when its visibility is
        // field_1442.
        if (team != null && team.method_1201() != class_270.class_272.field_1442) return;

        // Only render when the label being drawn is the entity's display name
        if (!text.method_44745(entity.method_5476())) return;

        // Our custom SCT prefix above nameplate
        class_2561 label = SCT.getPrefixText(entity.method_5667());
        // Nothing has been pushed yet, so returning here leaves the matrix stack untouched.
        if (label == null) return;

        class_310 client = class_310.method_1551();
        class_327 textRenderer = client.field_1772;

        // This push is matched by the pop at the end, and no return sits between them.
        matrices.method_22903();

        // Base height above the head plus a user-configurable offset (from config)
        double base = 0.75D;
        double extra = ModConfigManager.getConfig().getAboveHeadOffset();
        // The height is measured from the feet: a 1.8-tall entity with offset 0 gets the label at
        // 2.55.
        matrices.method_22904(0.0D, entity.method_17682() + base + extra, 0.0D);

        // Face the camera (billboard)
        matrices.method_22907(client.method_1561().method_24197());

        // Typical scaling for 3D text
        float scale = 0.025F;
        // Negative X and Y flip the text upright; at 0.025, 40 text units span one block.
        matrices.method_22905(-scale, -scale, scale);

        // Depth-tested, without writing to the depth buffer
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(false);

        // Shifting left by half the width centres the label, so a width of 60 gives x = -30.
        float x = -textRenderer.method_27525(label) / 2.0F;
        textRenderer.method_30882(
                label,
                x,
                0.0F,
                0xFFFFFF,
                false,
                matrices.method_23760().method_23761(),
                vertexConsumers,
                class_327.class_6415.field_33993,
                0,
                light
        );

        RenderSystem.depthMask(true);
        matrices.method_22909();
    }
}
