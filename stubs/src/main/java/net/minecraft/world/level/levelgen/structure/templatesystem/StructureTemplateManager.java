// Stand-in for Minecraft's structure template manager: reads data/<ns>/structure/<path>.nbt once per id.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.zip.GZIPInputStream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class StructureTemplateManager {
    private final ResourceManager resources;
    private final Map<Identifier, Optional<StructureTemplate>> templates = new HashMap<>();

    public StructureTemplateManager(ResourceManager resources) { this.resources = resources; }
    public Optional<StructureTemplate> get(Identifier id) { return templates.computeIfAbsent(id, i -> resources.getResource(Identifier.fromNamespaceAndPath(i.getNamespace(), "structure/" + i.getPath() + ".nbt")).map(this::read)); }

    @SuppressWarnings("unchecked")
    private StructureTemplate read(Resource resource) {
        Map<String, Object> root;
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(resource.open()))) {
            in.readByte();
            in.readUTF();
            root = (Map<String, Object>) tag(in, 10);
        } catch (IOException e) { return null; }
        List<Object> palette = (List<Object>) (root.containsKey("palette") ? root.get("palette") : ((List<Object>) root.get("palettes")).getFirst());
        List<BlockState> states = new ArrayList<>();
        for (Object o : palette) states.add(state((Map<String, Object>) o));
        StructureTemplate template = new StructureTemplate();
        for (Object o : (List<Object>) root.get("blocks")) {
            Map<String, Object> b = (Map<String, Object>) o;
            int[] p = (int[]) b.get("pos");
            BlockState s = states.get(((Number) b.get("state")).intValue());
            if (s != null) template.add(new BlockPos(p[0], p[1], p[2]), s);
        }
        return template;
    }

    @SuppressWarnings("unchecked")
    private static BlockState state(Map<String, Object> entry) {
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse((String) entry.get("Name")));
        if (block == null) return null;
        Map<String, Object> props = (Map<String, Object>) entry.getOrDefault("Properties", Map.of());
        Map<Property<?>, Object> values = new HashMap<>(block.defaultBlockState().getValues());
        for (Property<?> prop : block.getStateDefinition().getProperties()) {
            for (Object v : prop.getPossibleValues()) {
                String name = v instanceof StringRepresentable r ? r.getSerializedName() : String.valueOf(v).toLowerCase();
                if (name.equals(props.get(prop.getName()))) values.put(prop, v);
            }
        }
        return block.getStateDefinition().state(values);
    }

    private static Object tag(DataInputStream in, int type) throws IOException {
        switch (type) {
            case 1: return in.readByte();
            case 2: return in.readShort();
            case 3: return in.readInt();
            case 4: return in.readLong();
            case 5: return in.readFloat();
            case 6: return in.readDouble();
            case 7: { byte[] a = new byte[in.readInt()]; in.readFully(a); return a; }
            case 8: return in.readUTF();
            case 9: {
                int t = in.readByte(), n = in.readInt();
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < n; i++) list.add(tag(in, t));
                if (t == 3) return list.stream().mapToInt(x -> (Integer) x).toArray();
                return list;
            }
            case 10: {
                Map<String, Object> map = new HashMap<>();
                for (int t; (t = in.readByte()) != 0; ) {
                    String key = in.readUTF();
                    map.put(key, tag(in, t));
                }
                return map;
            }
            case 11: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return a; }
            case 12: { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); return a; }
            default: throw new IOException("bad tag " + type);
        }
    }
}
