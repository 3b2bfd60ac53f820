#!/usr/bin/env python3
"""Swaps resource types 1 and 2 in the resources.arsc of the package that aapt wrote (argument 1).

R.java gives arrays type 1, but aapt always gives type 1 to attr, so res/values/public.xml pins
arrays to type 2 and this swaps the two. The app defines no attr, so no resource refers to one."""
import struct
import sys
import zipfile


def swap_first_types(arsc):
    data = bytearray(arsc)
    pos = struct.unpack_from('<H', data, 2)[0]
    while pos < len(data):
        kind, header, size = struct.unpack_from('<HHI', data, pos)
        if kind == 0x0200:  # a package: its type names, then its type and type spec chunks
            names = pos + struct.unpack_from('<I', data, pos + 268)[0]
            offsets = names + struct.unpack_from('<H', data, names + 2)[0]
            struct.pack_into('<II', data, offsets, *reversed(struct.unpack_from('<II', data, offsets)))
            flags = struct.unpack_from('<I', data, names + 16)[0]
            struct.pack_into('<I', data, names + 16, flags & ~1)  # the names are no longer sorted
            chunk = pos + header
            while chunk < pos + size:
                chunk_kind, _, chunk_size = struct.unpack_from('<HHI', data, chunk)
                if chunk_kind in (0x0201, 0x0202) and data[chunk + 8] in (1, 2):
                    data[chunk + 8] = 3 - data[chunk + 8]
                chunk += chunk_size
        pos += size
    return bytes(data)


path = sys.argv[1]
with zipfile.ZipFile(path) as package:
    entries = [(info, package.read(info)) for info in package.infolist()]
with zipfile.ZipFile(path, 'w') as package:
    for info, body in entries:
        package.writestr(info, swap_first_types(body) if info.filename == 'resources.arsc' else body)
