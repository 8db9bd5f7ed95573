# Resource pack files (pack.ResourcePack, PackEntry, Animation, Frame; sprite.SpriteFrame,
# SpriteSheet) and placeholder pictures. Functions only: each returns the bytes a reader parses
# (big-endian DataOutputStream values; UTF = writeUTF). Paths use the string table that
# make_tables.py writes: stringTable S, key/value pairs K/V, labelTable L.
#
# Packs and their folders F: actors S[3] 'scene/', game data S[6]+S[10] 'data/audio/', UI S[7] 'ui/'.
#
# Header, F + L[2] ('scene/ui.bin'), read once by the ResourcePack constructor (any failure leaves the
# pack empty and the first load throws):
#   short sheets     size of the sheet-slot array; every part's sheet slot must be below it
#   short sounds     -1 (no names) or a count, then that many UTF sound names
#   short entries    size of the entry array; every entry id loaded must be below it
# Sheet slots are not listed: a slot is loaded from its own file (which must exist, or the load
# throws) when a loaded entry's part uses it. A missing texture only draws nothing.
#
# Entry n, F + K[0] + n + V[0] ('scene/3'), loaded by loadEntries/loadEntriesArray/loadEntry:
#   byte type        0 animations, 1 a Spine skeleton
#   type 0: short animation count, then per animation: short frame count, then per frame:
#     6 optional boxes, each: boolean absent; when false, short x, y, w, h (box 3 adds byte flags).
#       1 body (GameActor.getCurrentRect: what attacks hit, cursor and tile checks)
#       2 attack (getCurrentHitBox/getRectFor: a skill's hit area, the target centre)
#       3 foot (getFrameOffset: blocks other actors' steps; odd flags let them slide)
#       4 base (getRectBase), 5 inner (getRectInner): script conditions
#       6 touch (getFocusRectOf: presses on the actor, target selection)
#       Boxes are relative to the actor's position; facing 3 mirrors them about it.
#     short tag         Frame.getDelay: matched by frame bindings and frame conditions
#     short duration    the frame is held duration + 1 steps
#     short scaleX, scaleY   percent (100 = as drawn; 0 shrinks every part to nothing)
#     byte type         Frame.getType(); 0: nothing more. Not 0: the frame carries action data: the
#                       player calls onFrame and plays its sound, skills use its attack box. Then:
#       byte mode (BattleUnit.handleAction), 4 x (short n, n bytes) state choices (speed, weight,
#       power, duration), short guard, short step (moves the actor along its facing), short range,
#       short critical, byte rotation, short tileCount, short spriteWidth, short sound (pack sound
#       index + 1, 0 none), byte flipMode, tint, blendMode, alpha, int startTime (canvas layer, -1
#       none), int endTime (cost), byte shadow (element)
#     short w, h, x, y  view box relative to the anchor, times the frame scale: an actor is drawn
#                       only while this box overlaps the view (unless it has flag 4); UI pads
#                       take their knob size from w
#     short part count, then per part (SpriteFrame.read):
#       short sheet slot, short rect index (both must exist), float x, y (offset from the anchor),
#       byte transform, boolean keep (keep the transform when drawn mirrored), byte layer (>0
#       lightens), boolean scaled [short sx, sy percent], float rotation [float pivotX, pivotY
#       only when rotation != 0]
#   type 1: UTF file (Gdx.files.internal, no table prefix; the .atlas of the same name beside it),
#           float (skipped)
#
# Sheet slot s, F + K[1] + s + V[1] ('scene/5.sheet'), SpriteSheet.load:
#   short texture t, int rect count, per rect short x, y, w, h (pixels in the texture)
# Texture: t > 0: F + K[9] + t + V[9] ('scene/1.png'); t <= 0: F + K[10] + t + V[10] ('scene/0.jpg').
# Any picture libGDX's Pixmap decodes; sheets naming the same file share it.
# Pack sound i: F + S[8] + K[2] + name + V[2] ('scene/sound/step.ogg').
#
# Drawing: a frame draws all its parts in order at the anchor (actor position, or a UI control's
# centre). Drawn mirrored (actor facing 3), a part's x becomes -x - w * part scale, and its
# transform is swapped 0<->4, 2<->5, 1<->6, 3<->7 unless keep is set. GameEngine.drawRegion reads
# transform bit 1 as flip x and bit 2 as flip y (so 4 is not flipped), and puts the rectangle's
# pivot (its centre when not rotated) at the part's point. x = -w/2 draws alike both ways.
# Actors: the animation index is actionArgs[entry][state][facing] from the scene header's action
# groups (group = the actor's entry id; facing 0 up, 1 down, 2 left, 3 right).
# UI controls: 7 theme slots = states 0 intro (played once, then 1), 1 normal, 2 pressed (a pad's
# knob), 3 checked, 4 disabled, 5 unused, 6 drawn under every state; see themes(). A control starts
# in state 0 and an empty slot 0 keeps it there, drawing nothing until pressed.
import struct, zlib


def be(fmt, *values):
    return struct.pack('>' + fmt, *values)


def utf(s):
    b = s.encode('utf-8')
    return be('H', len(b)) + b


def pack_header(sheets, entries, sounds=()):
    """Pack header (F + L[2]): sheet slots 0..sheets-1, entry ids 0..entries-1, sound names."""
    names = be('h', len(sounds)) + b''.join(utf(s) for s in sounds) if sounds else be('h', -1)
    return be('h', sheets) + names + be('h', entries)


def part(slot, rect, x=0, y=0, transform=0, keep=False, layer=0, scale=None, rotation=0.0,
         pivot=(0.0, 0.0)):
    """One part: rectangle `rect` of sheet slot `slot`, its top left at (x, y) from the anchor.
    scale=(sx, sy) in percent; rotation in degrees, clockwise, about pivot (from the top left)."""
    data = be('hhffb?b', slot, rect, x, y, transform, keep, layer)
    data += be('?hh', True, *scale) if scale else be('?', False)
    data += be('f', rotation)
    if rotation != 0:
        data += be('ff', *pivot)
    return data


BOXES = ('body', 'attack', 'foot', 'base', 'inner', 'touch')


def frame(parts, view=(0, 0, 0, 0), duration=0, tag=0, scale=(100, 100), boxes=None, action=None):
    """One frame of type 0 (no action data), or action: its type byte and action data as bytes.
    parts: part() bytes or tuples of part() arguments. view=(x, y, w, h): the box an actor must have in sight to be drawn. boxes: {name: (x, y, w, h)}
    with names from BOXES ('foot' may add a flags byte)."""
    boxes = boxes or {}
    data = b''
    for name in BOXES:
        box = boxes.get(name)
        if box is None:
            data += be('?', True)
        else:
            data += be('?hhhh', False, *box[:4])
            if name == 'foot':
                data += be('b', box[4] if len(box) > 4 else 0)
    data += be('hhhh', tag, duration, *scale)
    data += action or be('b', 0)
    x, y, w, h = view
    data += be('hhhh', w, h, x, y)
    parts = [p if isinstance(p, bytes) else part(*p) for p in parts]
    return data + be('h', len(parts)) + b''.join(parts)


def pack_entry(animations):
    """Entry file (F + K[0] + n + V[0]) of type 0. animations: lists of frames; a frame is frame()
    bytes or a list of parts (then its view box is empty: fine for UI, invisible for actors)."""
    data = be('bh', 0, len(animations))
    for frames in animations:
        data += be('h', len(frames))
        data += b''.join(f if isinstance(f, bytes) else frame(f) for f in frames)
    return data


def sheet(texture, rects):
    """Sheet slot file (F + K[1] + s + V[1]): texture id (use > 0 for F + t + '.png') and the
    (x, y, w, h) rectangles that parts name by index."""
    return be('hi', texture, len(rects)) + b''.join(be('hhhh', *r) for r in rects)


def themes(slots=(), hold=()):
    """A UI control's 7 theme slots and flags, as ThemedControl.load reads them after the header.
    slots: up to 7 of None, (entry, animation) or (entry, animation, frame) in the UI pack; the
    entries must be loaded (listed at the top of the form). hold: slots whose animation stops on its
    last frame instead of looping. Drawn at the control's centre."""
    slots = list(slots) + [None] * (7 - len(slots))
    data = b''.join(be('b', 0) if s is None else be('b', len(s) - 1) + be('%dh' % len(s), *s)
                    for s in slots)
    return data + b''.join(be('?', i in hold) for i in range(7))


def png(width, height, pixel):
    """Placeholder art: a PNG of width x height pixels, pixel(x, y) giving each (r, g, b, a)."""
    rows = b''.join(b'\0' + b''.join(bytes(pixel(x, y)) for x in range(width)) for y in range(height))

    def chunk(kind, body):
        return be('I', len(body)) + kind + body + be('I', zlib.crc32(kind + body))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', be('IIBBBBB', width, height, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b''))
