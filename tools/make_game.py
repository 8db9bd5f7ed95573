#!/usr/bin/env python3
# Writes the game's own small content into src/main/assets, in the formats the engine's add-ins read
# (big-endian DataOutputStream values; UTF = writeUTF). Paths follow the string table that
# make_tables.py writes (stringTable S, labelTable L, key/value pairs K/V).
import os, struct

ASSETS = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'assets')


def write(name, data):
    path = os.path.join(ASSETS, name)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def utf(s):
    b = s.encode('utf-8')
    return struct.pack('>H', len(b)) + b


def be(fmt, *values):
    return struct.pack('>' + fmt, *values)


# Texts: the line number is the text id (StringTable); zh_CN translates each of them.
TEXTS = [('Sine', '正弦'), ('New game', '新游戏'), ('Continue', '继续'), ('Quit', '退出'),
         ('No saved game', '没有存档'), ('Menu', '菜单'), ('Save', '保存'), ('Back to title', '返回标题'),
         ('Saved', '已保存')]
T = {en: i for i, (en, zh) in enumerate(TEXTS)}
write('text/text1.bin', '\n'.join(en for en, zh in TEXTS).encode('utf-8'))
write('text/text0.bin', utf('en'))
write('text/en', be('i', len(TEXTS)) + b''.join(be('i', i) for i in range(len(TEXTS))))
write('text/zh_CN', b''.join(utf(zh) for en, zh in TEXTS))

# Resource packs (actors S[3], game data S[6]+S[10], UI S[7], each + L[2]): sheet count, no names,
# entry count.
PACK_HEADER = be('hhh', 0, -1, 0)
for folder in ('scene/', 'data/audio/', 'ui/'):
    write(folder + 'ui.bin', PACK_HEADER)

# Game database (S[6]+S[10]+L[7]): gravity and flags, version, ActionData, slot lists, then 15
# empty tables.
GAMEDATA = (be('bbbbbi', 0, 0, 0, 0, 0, 0) + be('hh', -1, 0) + be('b', 0) + be('h', 0) * (9 * 5)
            + be('h', 0) + be('h', 0) * 15)
write('data/audio/gamedata.bin', GAMEDATA)

# Model bank header (S[5]+L[5]): sprite sheet slots, and a short the reader skips.
write('model/models.bin', be('hh', 0, 0))
# Scene header (S[6]+L[6]): player slots, goods and equipment capacity, start map, view mode,
# flags, params, tile size, no action groups.
write('data/scenes.bin', be('iiihbbhhhh', 1, 100, 100, 0, 0, 0, 0, 0, 16, 0))
# Polygon paths, battle effect lists, guide groups: none yet.
write('data/polygon/polygons.bin', be('i', 0))
write('data/stage/stage.bin', be('i', 0))
write('ui/data.bin', be('i', 0))
# Particle effects by name (S[6]+S[12]+L[9]); entry i is data/effect/<i>.p.
write('data/effect/effects.bin', be('i', 1) + utf('spark'))
# Resource updater (L[1]): upload, download and update addresses; none is set.
write('updater.bin', utf('') + utf('') + utf(''))

# Forms (ui/<name>): pack entries used, then the form element. The script's <title>_onLoad(form)
# runs when a form is shown.
LEAF, SIMPLE, BOX, WINDOW = 1, 2, 3, 4
CENTER = 32


def control(kind, name, x, y, w, h, text=None, back=0, fore=0xFFFFFFFF, size=15, visible=True,
            title=None, children=()):
    data = be('b', kind) + utf(name) + be('i', 0) + be('hhhh', x, y, w, h) + be('hhhh', 0, 0, w, h)
    # visible, paint, enabled, checked, anchor flag, client rectangle answers touches
    data += be('??????', visible, True, True, False, False, False)
    # touch mode, two key bindings (none)
    data += be('bbb', 0, -1, -1)
    data += be('IIIII', 0, back, 0, 0, fore)
    data += be('bbi', size, 0, T[text] if text else -1) + be('h', CENTER) + be('?', False) + be('h', 0)
    if kind == WINDOW:
        data += utf(title or name) + be('??', False, False)
    data += be('b', 0) * 7 + be('?', False) * 7
    data += be('i', len(children)) + b''.join(children)
    return data


def form(name, *children, back=0xFF203040, w=960, h=540, x=0, y=0):
    write('ui/' + name, be('h', 0) + control(WINDOW, name, x, y, w, h, back=back, title=name.split('.')[0], children=children))


BUTTON = 0xFF3C6E9A
form('title.u',
     control(LEAF, 'name', 330, 90, 300, 60, 'Sine', size=30),
     control(SIMPLE, 'newGame', 380, 200, 200, 50, 'New game', back=BUTTON),
     control(SIMPLE, 'continue', 380, 270, 200, 50, 'Continue', back=BUTTON),
     control(LEAF, 'noSave', 380, 270, 200, 50, 'No saved game', fore=0xFFB0B0B0),
     control(SIMPLE, 'quit', 380, 340, 200, 50, 'Quit', back=BUTTON))
