#!/usr/bin/env python3
"""Writes res/raw/route<suffix>.map (the byte layout RoutePlanner.load() reads) and placeholder map tiles
res/drawable-nodpi/m_<x>_<y>_<100|200><suffix>.png for each City of MapConfig.MAP_SPECS. Run from src/main."""
import struct, zlib

def utf(s):  # readUTF string padded to 4 bytes (RoutePlanner.readString)
    b = s.encode(); b = struct.pack('>H', len(b)) + b
    return b + b'\0' * (-len(b) % 4)

I = lambda *v: struct.pack('>%di' % len(v), *v)
D = lambda *v: struct.pack('>%dd' % len(v), *v)
N, W, S, E = 51.545, -0.20, 51.485, -0.10  # lat/lon box of the whole map image
STATIONS = [("Lancaster Gate", 51.5119, -0.1756), ("Marble Arch", 51.5136, -0.1586), ("Bond Street", 51.5142, -0.1494),
            ("Oxford Circus", 51.5152, -0.1415), ("Tottenham Court Road", 51.5165, -0.1310), ("Holborn", 51.5174, -0.1201),
            ("Victoria", 51.4965, -0.1447), ("Green Park", 51.5067, -0.1428), ("Warren Street", 51.5247, -0.1384),
            ("Euston", 51.5282, -0.1337), ("King's Cross St. Pancras", 51.5308, -0.1238)]
POIS = [("British Museum", 51.5194, -0.1270), ("Hyde Park", 51.5073, -0.1657), ("Buckingham Palace", 51.5014, -0.1419)]
# line id, name, rgb, stop indexes, (forward code, platform), (backward code, platform)
LINES = [(1, "Central line", (220, 36, 31), [0, 1, 2, 3, 4, 5], (10, 1), (11, 2)),
         (2, "Victoria line", (0, 152, 212), [6, 7, 3, 8, 9, 10], (20, 3), (21, 4))]

def graph(every):
    sec = [[] for _ in STATIONS]
    for lid, _, _, stops, fwd, bwd in LINES:
        for a, b in zip(stops, stops[1:]):  # 2 min between stops; headway v = 20 + 5 * minutes
            sec[a].append(I(b, fwd[0], fwd[0], lid, fwd[1], 20 + 5 * every[lid], 20))
            sec[b].append(I(a, bwd[0], bwd[0], lid, bwd[1], 20 + 5 * every[lid], 20))
    return b''.join(I(i + 1, len(s)) + b''.join(s) for i, s in enumerate(sec))

def route_db(nodes, w, h):  # nodes: (title, every) per map node; each has its own station region named by its title
    px = lambda la, lo: I(int((lo - W) / (E - W) * w), int((N - la) / (N - S) * h)) + D(la, lo)
    title, R = nodes[0][0], len(nodes) + 1
    e = [I(0, 0, 0, 3, 1, 4, 5, 8 + R, 0, 0, 0, 0, 2),
         I(len(LINES)) + b''.join(I(l[0], *l[2]) + I(0) + utf(l[1]) for l in LINES),
         I(1) + D(N, W, S, E) + I(0, 0, w, h),
         I(1) + utf("About this map") + utf("<h2>%s</h2><p>Central and Victoria lines, changing at Oxford Circus.</p>" % title),
         I(4) + b''.join(I(i + 1) + utf(n) for i, n in enumerate(["Eastbound", "Westbound", "Northbound", "Southbound"])),
         I(R),
         I(6 + R, len(STATIONS), len(STATIONS), 0) + utf(title),
         I(7 + R, len(POIS), len(POIS), 0) + utf("##TappableLocations_Attractions")]
    e += [I(6 + R, len(STATIONS), len(STATIONS), 1) + utf(t) for t, _ in nodes[1:]]  # kind 1: out of lists and search
    e += [b''.join(I(i + 1) + px(la, lo) + utf(n) + utf("Zone 1") for i, (n, la, lo) in enumerate(STATIONS)),
          b''.join(I(101 + i) + px(la, lo) + utf(n) + utf("Attraction") for i, (n, la, lo) in enumerate(POIS)),
          I(len(nodes)) + b''.join(I(9 + R + (k - 1) % len(nodes), len(STATIONS)) + utf(t) + utf(t) for k, (t, _) in enumerate(nodes))]
    e += [graph(every) for _, every in nodes[1:] + nodes[:1]]  # the first node's graph stays the last entry
    off, out = 28 + 4 * len(e), b''
    for x in e: out += I(off); off += len(x)
    return I(0, 0, 0, 0, 0, 0, len(e)) + out + b''.join(e)

def png(w, h, rgb):  # 1-bit palette PNG: white, with one square inset 4 px in the colour rgb
    c = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    square = ((1 << (w - 8)) - 1) << (-w % 8 + 4)  # the row's bits from x = 4 to w - 5, left bit first
    row = lambda y: b'\0' + (square if 4 <= y < h - 4 else 0).to_bytes((w + 7) // 8, 'big')
    return (b'\x89PNG\r\n\x1a\n' + c(b'IHDR', struct.pack('>IIBBBBB', w, h, 1, 3, 0, 0, 0)) + c(b'PLTE', b'\xff\xff\xff' + bytes(rgb))
            + c(b'IDAT', zlib.compress(b''.join(row(y) for y in range(h)), 9)) + c(b'IEND', b''))

# square colours by map and zoom, then darker and lighter on alternate tiles: day blue/green, night purple/orange
SQUARES = {("_day", 1): [(187, 222, 251), (227, 242, 253)], ("_day", 2): [(200, 230, 201), (232, 245, 233)],
           ("_night", 1): [(209, 196, 233), (237, 231, 246)], ("_night", 2): [(255, 224, 178), (255, 243, 224)]}

for suffix, nodes, w, h in [("_day", [("Tube", {1: 3, 2: 2}), ("Tube (weekend)", {1: 5, 2: 4})], 1853, 1405),
                            ("_night", [("Night Tube", {1: 10, 2: 10})], 1603, 1238)]:
    open('res/raw/route%s.map' % suffix, 'wb').write(route_db(nodes, w, h))
    for z in (1, 2):
        for x in range(0, w * z, 256):
            for y in range(0, h * z, 256):
                open('res/drawable-nodpi/m_%d_%d_%d%s.png' % (x, y, 100 * z, suffix), 'wb').write(png(min(256, w * z - x), min(256, h * z - y), SQUARES[suffix, z][(x + y) // 256 % 2]))
