/*
 * Scans a GIF byte stream held in buffer and fills header with screen size, global colors and
 * per-frame metadata (position, size, local colors, disposal, delay, transparency, data offset),
 * skipping the pixel data. parseHeader2 drives the parse, while the read and skip helpers all
 * advance the shared buffer position. Failures set header.status to 1, which hasError checks
 * between steps. Both header and buffer must be set before parsing.
 */
package image.gif;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class GifDecoder {
  public GifHeader header;
  public ByteBuffer buffer;
  /**
   * Holds the last data sub-block read by readBlock; 256 bytes fit any sub-block because its size
   * byte tops out at 255.
   */
  public final byte[] block = new byte[256];

  /**
   * Length of the last sub-block read by readBlock; zero marks a block terminator and ends the
   * NETSCAPE2.0 loop.
   */
  public int blockSize = 0;

  /**
   * Any nonzero status counts as an error, and header must be non-null here.
   */
  public final boolean hasError() {
    return header.status != 0;
  }

  @NonNull
  public final GifHeader parseHeader2() {
    if (buffer == null) {
      throw new IllegalStateException("You must call setData() before parseHeader()");
    }
    if (hasError()) {
      return header;
    }

    StringBuilder s = new StringBuilder();
    for (int i = 0; i < 6; i++) {
      s.append((char) readByte());
    }
    // Only the first three of the six signature bytes are checked, so the version bytes never
    // affect parsing.
    if (!s.toString().startsWith("GIF")) {
      header.status = 1; // Format error.
    } else {
      // Logical screen descriptor.
      header.width = readShort();
      // - Screen resolution width.
      header.height = readShort();
      // - Screen resolution height.

      // Packed byte.
      int packed = readByte(); // 1 : global color table flag = 1 (gct used)
      header.hasGlobalColorTable = (packed & 0x80) != 0;
      // - 2-4 : color resolution.
      // - 5 : gct sort flag.
      // - 6-8 : gct size.
      // 2 ^ (value + 1).
      header.globalColorTableSize = (int) Math.pow(2, (packed & 0x07) + 1);
      // - Background color index.
      header.backgroundIndex = readByte();
      // - Pixel aspect ratio. Not used in decoding.
      readByte();

      if (header.hasGlobalColorTable && !hasError()) {
        // Global color table.
        header.globalColorTable = readColorTable(header.globalColorTableSize);
        if (header.globalColorTable != null) {
          // backgroundIndex comes from readByte (0 to 255) and the table always has 256 slots, so
          // this index stays in bounds. Slots past the declared size stay 0.
          header.backgroundColor = header.globalColorTable[header.backgroundIndex];
        }
      }
    }

    if (!hasError()) {
      boolean done = false;
      while (!done && !hasError() && header.frameCount <= Integer.MAX_VALUE) {
        int code = readByte();
        switch (code) {
          case 0x2C:
            // Image separator.
            if (header.currentFrame == null) {
              header.currentFrame = new GifFrame();
            }
            // Image position and size.
            header.currentFrame.x = readShort();
            header.currentFrame.y = readShort();
            header.currentFrame.width = readShort();
            header.currentFrame.height = readShort();

            // Packed byte.
            int packed = readByte();
            // - Local color table flag.
            boolean lctFlag = (packed & 0x80) != 0;
            // - Local color table size.
            int lctSize = (int) Math.pow(2, (packed & 0x07) + 1);
            // - Interlace flag.
            header.currentFrame.interlaced = (packed & 0x40) != 0;
            if (lctFlag) {
              header.currentFrame.localColorTable = readColorTable(lctSize); // Read table.
            } else {
              header.currentFrame.localColorTable = null;
              // No local color table.
            }
            // Records where the LZW minimum code size byte sits, so a later decoder can seek back
            // to this frame's pixels.
            header.currentFrame.dataStart = buffer.position();
            // Skip image data (pixels are not decoded).
            readByte();
            skipBlocks();
            // The frame is counted and stored only if skipping its data raised no error.
            if (!hasError()) {
              header.frameCount++;
              // Add image to frame.
              header.frames.add(header.currentFrame);
            }
            break;
          case 0x21:
            // Extension.
            code = readByte();
            switch (code) {
              case 0xf9:
                // Graphics control extension.
                header.currentFrame = new GifFrame();
                readByte();
                // Block size.
                // Packed fields.
                packed = readByte();
                // Bits 2 to 4 hold the disposal method: packed 0x09 gives 0x08 >> 2 = 2.
                header.currentFrame.disposal = ((packed & 0x1C) >> 2);
                // Disposal method.
                if (header.currentFrame.disposal == 0) {
                  header.currentFrame.disposal = 1;
                  // An unspecified disposal method (0) is treated as 1.
                }
                header.currentFrame.transparent = (packed & 0x01) != 0;
                // Transparency flag.
                int delay = readShort();
                // Delay in hundredths of a second.
                if (delay < 2) {
                  delay = 10;
                  // Delays below 2 are read as 10, i.e. 100 ms.
                }
                // Converts hundredths to milliseconds: 5 becomes 50 ms, and 0 or 1 becomes 10 and
                // then 100 ms.
                header.currentFrame.delay = delay * 10;
                header.currentFrame.transparentIndex = readByte();
                // Transparent color index.
                readByte();
                // Block terminator.
                break;
              case 0x01:
                // Plain text extension.
                skipBlocks();
                break;
              case 0xff:
                // Application extension.
                readBlock();
                StringBuilder app = new StringBuilder();
                for (int i = 0; i < 11; i++) {
                  app.append((char) block[i]);
                  // Identifier.
                }
                if (app.toString().equals("NETSCAPE2.0")) {
                  // Sub-blocks are consumed until the zero-length terminator or an error; one
                  // whose first byte is 1 carries the loop count in block[1] and block[2].
                  do {
                    readBlock();
                    if (block[0] == 1) {
                      // Loop count sub-block.
                      byte b1 = block[1];
                      byte b2 = block[2];
                    }
                  } while (blockSize > 0 && !hasError());
                } else {
                  // Don't care.
                  skipBlocks();
                }
                break;
              case 0xfe:// Comment extension.
                skipBlocks();
                break;
              default:
                // Uninteresting extension.
                skipBlocks();
            }
            break;
          case 0x3b:
            // Terminator.
            done = true;
            break;
          default:
            // Any other introducer byte is a format error, which ends the loop.
            header.status = 1;
        }
      }

      if (header.frameCount < 0) {
        header.status = 1; // Format error.
      }
    }

    return header;
  }

  /**
   * Returns the byte as unsigned 0 to 255; on any failure it returns 0 and sets status, so callers
   * continue with zeros and check hasError later.
   */
  public final int readByte() {
    int currByte;
    try {
      currByte = (buffer.get() & 0xFF);
    } catch (Exception e) {
      currByte = 0;
      header.status = 1;
    }
    return currByte;
  }

  /**
   * Reads a size byte, then that many bytes into block; size 0 reads nothing. ByteBuffer.get
   * throws before transferring anything if fewer bytes remain, and that sets status.
   */
  public final void readBlock() {
    blockSize = readByte();
    int n = 0;
    if (blockSize > 0) {
      try {
        int count;
        while (n < blockSize) {
          count = blockSize - n;
          buffer.get(block, n, count);
          n += count;
        }
      } catch (Exception e) {
        header.status = 1;
      }
    }
  }

  @Nullable
  public final int[] readColorTable(int ncolors) {
    int nbytes = 3 * ncolors;
    int[] tab = null;
    byte[] c = new byte[nbytes];

    try {
      buffer.get(c);
      tab = new int[256]; // Largest possible table size.
      int i = 0;
      int j = 0;
      while (i < ncolors) {
        int r = ((int) c[j++]) & 0xFF;
        int g = ((int) c[j++]) & 0xFF;
        int b = ((int) c[j++]) & 0xFF;
        tab[i++] = 0xFF000000 | (r << 16) | (g << 8) | b;
      }
    } catch (BufferUnderflowException e) {
      header.status = 1;
    }

    return tab;
  }

  /**
   * Reads two bytes in the buffer's current byte order; an underflow here propagates as an
   * exception rather than setting status.
   */
  public final int readShort() {
    return buffer.getShort();
  }

  /**
   * Advances past each sub-block, clamping to the limit, until a zero size byte. An exhausted
   * buffer makes readByte return 0, which also ends the loop.
   */
  public final void skipBlocks() {
    int blockSize;
    do {
      blockSize = readByte();
      int newPos = Math.min(buffer.position() + blockSize, buffer.limit());
      ((Buffer) buffer).position(newPos);
    } while (blockSize > 0);
  }
}
