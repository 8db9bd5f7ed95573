#!/usr/bin/env python3
# Writes the game's own string-table asset and header into src/main/assets, in the formats that
# AssetLoader and Application read (DataOutputStream writeUTF strings; big-endian shorts and long).
# The table asset's name is characters 8 to 23 of AppKey.value.
import os, struct

ASSETS = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'assets')
TABLE = 'sinetables000001'

# stringTable: 0 asset prefix, 1 res, 2 default UI text, 3 scenes, 4 texts, 5 models, 6 data,
# 7 system/UI, 8 animation sounds, 9 scripts, 10 sounds and game data, 11 stages, 12 effects,
# 13 polygons, 14 transitions (9 to 14 lie under 6).
STRINGS = ['', 'res/', '', 'scene/', 'text/', 'model/', 'data/', 'ui/', 'sound/', 'script/',
           'audio/', 'stage/', 'effect/', 'polygon/', 'transition/']
# key/value pairs wrapped around a name or number: 1 sprite sheet slot and 3 tile map number (both under
# model/, so their suffixes keep sheet 1 and map 1 apart), 2 sound names, 6 effect index,
# 9 png picture or positive texture id, 10 other picture or texture id <= 0.
PAIRS = [('', '')] * 13
PAIRS[1] = ('', '.sheet')
PAIRS[2] = ('', '.ogg')
PAIRS[3] = ('', '.map')
PAIRS[6] = ('', '.p')
PAIRS[9] = ('', '.png')
PAIRS[10] = ('', '.jpg')
# labelTable: 0 header, 12 font table (under 7), 16 start picture (under 1); the rest name the
# engine's data files.
LABELS = ['header.bin', 'updater.bin', 'ui.bin', 'text0.bin', 'text1.bin', 'models.bin',
          'scenes.bin', 'gamedata.bin', 'stage.bin', 'effects.bin', 'polygons.bin', 'data.bin',
          'fonts.bin', 'main.js', 'signature.bin', '', 'start.png']


def utf(s):
    b = s.encode('utf-8')
    return struct.pack('>H', len(b)) + b


def write(name, data):
    path = os.path.join(ASSETS, name)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


write(TABLE, b''.join(utf(s) for s in STRINGS) + b''.join(utf(k) + utf(v) for k, v in PAIRS)
      + b''.join(utf(s) for s in LABELS))
# header: virtual width, height, key
write(LABELS[0], struct.pack('>hhq', 960, 540, 0))
# font table: count, then file name and base size per font
write(STRINGS[7] + LABELS[12], struct.pack('>h', 1) + utf('font.fnt') + struct.pack('>b', 15))
