// Stand-in for Minecraft's FriendlyByteBuf: a byte buffer with the game's encodings.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    /**
     * This is a fixed 4096-byte buffer that throws once full. The game's buffer grows as it is
     * written.
     */
    private final ByteBuffer bytes = ByteBuffer.allocate(4096);
    private int readerIndex;

    public FriendlyByteBuf writeBoolean(boolean value) { bytes.put((byte) (value ? 1 : 0)); return this; }
    public boolean readBoolean() { return bytes.get(readerIndex++) != 0; }
    public FriendlyByteBuf writeBlockPos(BlockPos pos) { bytes.putLong(pos.asLong()); return this; }
    public BlockPos readBlockPos() { readerIndex += 8; return BlockPos.of(bytes.getLong(readerIndex - 8)); }

    public FriendlyByteBuf writeVarInt(int value) {
        for (; (value & ~0x7F) != 0; value >>>= 7) bytes.put((byte) (value & 0x7F | 0x80));
        bytes.put((byte) value);
        return this;
    }

    /**
     * There is no cap on the bytes read. The game rejects a VarInt longer than five bytes.
     */
    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte next = bytes.get(readerIndex++);
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) return value;
        }
    }

    public FriendlyByteBuf writeUtf(String value, int maxLength) {
        if (value.length() > maxLength) throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        byte[] utf = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(utf.length);
        bytes.put(utf);
        return this;
    }

    public String readUtf(int maxLength) {
        int length = readVarInt();
        String value = new String(bytes.array(), readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        if (value.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed");
        return value;
    }
}
