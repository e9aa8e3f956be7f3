// Stand-in for Minecraft's render pipeline: a named handle.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
