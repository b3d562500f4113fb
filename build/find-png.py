# Makes the find part's placeholder pictures: one solid colour each (src/main/res).
import struct, sys, zlib

def png(path, rgb, size=48):
    raw = b''.join(b'\x00' + bytes(rgb) * size for _ in range(size))
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))

res = sys.argv[1] if len(sys.argv) > 1 else 'src/main/res'
png(res + '/mipmap-xxhdpi/add_pic_default.png', (200, 200, 200), 96)   # rich-text row without a picture
