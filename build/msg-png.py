# Makes the messages part's placeholder pictures: one solid colour each (src/main/res/drawable).
import struct, sys, zlib

def png(path, rgb, size=48):
    raw = b''.join(b'\x00' + bytes(rgb) * size for _ in range(size))
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))

res = sys.argv[1] if len(sys.argv) > 1 else 'src/main/res'
png(res + '/drawable/ic_action_discard.png', (255, 255, 255), 32)   # delete button icon, on the red menu
png(res + '/drawable/message_system_notice.png', (74, 144, 226))     # system-notice row icon
