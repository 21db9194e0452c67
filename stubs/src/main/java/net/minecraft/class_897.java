// Stand-in for Minecraft's EntityRenderer (class_897): draws an entity's name label above its head.
package net.minecraft;

import org.joml.Matrix4f;

public abstract class class_897<T extends class_1297> {
    public void render(T entity, class_4587 matrices, class_4597 vertexConsumers, int light, float tickDelta) {
        method_3926(entity, entity.method_5476(), matrices, vertexConsumers, light, tickDelta);
    }

    /**
     * Draws at any distance in one pass; the real renderer skips far entities and adds a
     * background pass.
     */
    protected void method_3926(T entity, class_2561 text, class_4587 matrices, class_4597 vertexConsumers, int light, float tickDelta) {
        class_327 textRenderer = class_310.method_1551().field_1772;
        matrices.method_22903();
        matrices.method_22904(0.0D, entity.method_17682() + 0.5F, 0.0D);
        matrices.method_22907(class_310.method_1551().method_1561().method_24197());
        matrices.method_22905(-0.025F, -0.025F, 0.025F);
        Matrix4f matrix = matrices.method_23760().method_23761();
        textRenderer.method_30882(text, -textRenderer.method_27525(text) / 2.0F, 0.0F, 0xFFFFFF, false, matrix,
                vertexConsumers, class_327.class_6415.field_33993, 0, light);
        matrices.method_22909();
    }
}
