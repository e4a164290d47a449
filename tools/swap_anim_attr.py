#!/usr/bin/env python3
"""Gives the anim resources of an aapt-built apk the type id that R.java has for them (0x7f01).

Debian's aapt insists that type 0x01 is attr, while R.java has anim at 0x01 and attr at 0x02, so
public.xml pins anim to 0x02 and this swaps types 0x01 and 0x02 in resources.arsc afterwards. No
resource of ours refers to an anim or an own attr, so no reference needs rewriting.
Usage: swap_anim_attr.py APK
"""
import struct, sys, zipfile

def swap(arsc):
    data = bytearray(arsc)
    pos = struct.unpack_from('<H', data, 2)[0]
    while pos < len(data):
        ctype, hsize, size = struct.unpack_from('<HHI', data, pos)
        if ctype == 0x0200:  # package
            type_strings = pos + struct.unpack_from('<I', data, pos + 268)[0]
            offsets = type_strings + struct.unpack_from('<H', data, type_strings + 2)[0]
            first, second = struct.unpack_from('<II', data, offsets)
            struct.pack_into('<II', data, offsets, second, first)
            sub = pos + hsize
            while sub < pos + size:
                stype, _, ssize = struct.unpack_from('<HHI', data, sub)
                if stype in (0x0201, 0x0202) and data[sub + 8] in (1, 2):
                    data[sub + 8] = 3 - data[sub + 8]
                sub += ssize
        pos += size
    return bytes(data)

apk = sys.argv[1]
with zipfile.ZipFile(apk) as z:
    entries = [(i, z.read(i.filename)) for i in z.infolist()]
with zipfile.ZipFile(apk, 'w') as z:
    for info, data in entries:
        z.writestr(info, swap(data) if info.filename == 'resources.arsc' else data)
