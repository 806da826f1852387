#!/usr/bin/env python3
"""Writes res/raw/route<suffix>.map (the byte layout RoutePlanner.load() reads) and blank map tiles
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

def route_db(title, w, h, every):
    px = lambda la, lo: I(int((lo - W) / (E - W) * w), int((N - la) / (N - S) * h)) + D(la, lo)
    sec = [[] for _ in STATIONS]
    for lid, _, _, stops, fwd, bwd in LINES:
        for a, b in zip(stops, stops[1:]):  # 2 min between stops; headway v = 20 + 5 * minutes
            sec[a].append(I(b, fwd[0], fwd[0], lid, fwd[1], 20 + 5 * every[lid], 20))
            sec[b].append(I(a, bwd[0], bwd[0], lid, bwd[1], 20 + 5 * every[lid], 20))
    e = [I(0, 0, 0, 3, 1, 4, 5, 10, 0, 0, 0, 0, 2),
         I(len(LINES)) + b''.join(I(l[0], *l[2]) + I(0) + utf(l[1]) for l in LINES),
         I(1) + D(N, W, S, E) + I(0, 0, w, h),
         I(1) + utf("About this map") + utf("<h2>%s</h2><p>Central and Victoria lines, changing at Oxford Circus.</p>" % title),
         I(4) + b''.join(I(i + 1) + utf(n) for i, n in enumerate(["Eastbound", "Westbound", "Northbound", "Southbound"])),
         I(2),
         I(8, len(STATIONS), len(STATIONS), 0) + utf(title),
         I(9, len(POIS), len(POIS), 0) + utf("##TappableLocations_Attractions"),
         b''.join(I(i + 1) + px(la, lo) + utf(n) + utf("Zone 1") for i, (n, la, lo) in enumerate(STATIONS)),
         b''.join(I(101 + i) + px(la, lo) + utf(n) + utf("Attraction") for i, (n, la, lo) in enumerate(POIS)),
         I(1, 11, len(STATIONS)) + utf(title) + utf(title),
         b''.join(I(i + 1, len(s)) + b''.join(s) for i, s in enumerate(sec))]
    off, out = 28 + 4 * len(e), b''
    for x in e: out += I(off); off += len(x)
    return I(0, 0, 0, 0, 0, 0, len(e)) + out + b''.join(e)

def png(w, h):  # blank white 1-bit palette PNG
    c = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return (b'\x89PNG\r\n\x1a\n' + c(b'IHDR', struct.pack('>IIBBBBB', w, h, 1, 3, 0, 0, 0)) + c(b'PLTE', b'\xff\xff\xff')
            + c(b'IDAT', zlib.compress(b'\0' * ((w + 7) // 8 + 1) * h, 9)) + c(b'IEND', b''))

for suffix, title, w, h, every in [("_day", "Tube", 1853, 1405, {1: 3, 2: 2}), ("_night", "Night Tube", 1603, 1238, {1: 10, 2: 10})]:
    open('res/raw/route%s.map' % suffix, 'wb').write(route_db(title, w, h, every))
    for z in (1, 2):
        for x in range(0, w * z, 256):
            for y in range(0, h * z, 256):
                open('res/drawable-nodpi/m_%d_%d_%d%s.png' % (x, y, 100 * z, suffix), 'wb').write(png(min(256, w * z - x), min(256, h * z - y)))
