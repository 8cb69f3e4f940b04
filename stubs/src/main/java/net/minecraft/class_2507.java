package net.minecraft;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Stand-in for Minecraft's NbtIo (intermediary class_2507): a compound in NBT's binary form, gzip-compressed. */
public final class class_2507 {

    public static void method_10634(class_2487 compound, OutputStream stream) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(stream))) {
            out.writeByte(compound.getType());
            out.writeUTF("");
            write(compound, out);
        }
    }

    /**
     * The tracker argument is ignored here.
     */
    public static class_2487 method_10629(InputStream stream, class_2505 tracker) throws IOException {
        DataInputStream in = new DataInputStream(new GZIPInputStream(stream));
        if (in.readByte() != 10) throw new IOException("Root tag must be a compound");
        in.readUTF();
        return (class_2487) read(10, in);
    }

    private static void write(class_2520 element, DataOutput out) throws IOException {
        if (element instanceof class_2497 number) out.writeInt(number.value());
        else if (element instanceof class_2519 string) out.writeUTF(string.value());
        else {
            class_2487 compound = (class_2487) element;
            for (String key : compound.getKeys()) {
                class_2520 child = compound.get(key);
                out.writeByte(child.getType());
                out.writeUTF(key);
                write(child, out);
            }
            out.writeByte(0);
        }
    }

    /**
     * Only int, string and compound tags are read here, and any other type id throws, where the
     * game's NbtIo reads every NBT tag type.
     */
    private static class_2520 read(int type, DataInput in) throws IOException {
        switch (type) {
            case 3: return new class_2497(in.readInt());
            case 8: return new class_2519(in.readUTF());
            case 10:
                class_2487 compound = new class_2487();
                for (byte child = in.readByte(); child != 0; child = in.readByte()) compound.put(in.readUTF(), read(child, in));
                return compound;
            default: throw new IOException("Unsupported tag type " + type);
        }
    }
}
