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

/**
 * Loads each id once from structure/<path>.nbt through the resource manager and caches the result,
 * a missing or unreadable file as empty. It decodes the gzipped NBT itself and keeps only the
 * first palette and the block list, dropping entities and any block the registry gives null for;
 * unlike Minecraft's manager it looks in no other source, such as a generated-structures folder.
 */
@SuppressWarnings("unchecked")
public class StructureTemplateManager {
    private final ResourceManager resources;
    private final Map<Identifier, Optional<StructureTemplate>> templates = new HashMap<>();

    public StructureTemplateManager(ResourceManager resources) { this.resources = resources; }

    public Optional<StructureTemplate> get(Identifier id) {
        return templates.computeIfAbsent(id, i -> resources.getResource(Identifier.fromNamespaceAndPath(i.getNamespace(), "structure/" + i.getPath() + ".nbt")).map(this::read));
    }

    private StructureTemplate read(Resource resource) {
        Map<String, Object> root;
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(resource.open()))) {
            in.readByte();
            in.readUTF();
            root = (Map<String, Object>) tag(in, 10);
        } catch (IOException e) {
            return null;
        }
        List<Object> palette = (List<Object>) root.getOrDefault("palette", ((List<Object>) root.getOrDefault("palettes", List.of(List.of()))).getFirst());
        StructureTemplate template = new StructureTemplate();
        for (Object o : (List<Object>) root.get("blocks")) {
            Map<String, Object> b = (Map<String, Object>) o;
            int[] p = (int[]) b.get("pos");
            BlockState s = state((Map<String, Object>) palette.get((Integer) b.get("state")));
            if (s != null) template.add(new BlockPos(p[0], p[1], p[2]), s);
        }
        return template;
    }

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
        return switch (type) {
            case 1 -> in.readByte();
            case 2 -> in.readShort();
            case 3 -> in.readInt();
            case 4 -> in.readLong();
            case 5 -> in.readFloat();
            case 6 -> in.readDouble();
            case 7 -> in.readNBytes(in.readInt());
            case 8 -> in.readUTF();
            case 9 -> {
                int t = in.readByte(), n = in.readInt();
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < n; i++) list.add(tag(in, t));
                yield t == 3 ? list.stream().mapToInt(x -> (Integer) x).toArray() : list;
            }
            case 10 -> {
                Map<String, Object> map = new HashMap<>();
                for (int t; (t = in.readByte()) != 0; ) map.put(in.readUTF(), tag(in, t));
                yield map;
            }
            case 11, 12 -> {
                int n = in.readInt();
                long[] a = new long[n];
                for (int i = 0; i < n; i++) a[i] = type == 11 ? in.readInt() : in.readLong();
                yield a;
            }
            default -> throw new IOException("bad tag " + type);
        };
    }
}
