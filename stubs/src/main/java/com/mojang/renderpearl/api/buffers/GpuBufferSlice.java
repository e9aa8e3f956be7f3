// Stand-in for the renderer's GPU buffer slice: only passed through.
package com.mojang.renderpearl.api.buffers;

public class GpuBufferSlice {
}
