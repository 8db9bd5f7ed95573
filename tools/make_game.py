#!/usr/bin/env python3
# Writes the game's own small content into src/main/assets, in the formats the engine's add-ins read
# (big-endian DataOutputStream values; UTF = writeUTF). Paths follow the string table that
# make_tables.py writes (stringTable S, labelTable L, key/value pairs K/V).
import os

ASSETS = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'assets')


from packs import be, utf, pack_header, part, frame, pack_entry, sheet, themes, png


def write(name, data):
    path = os.path.join(ASSETS, name)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


# Texts: the line number is the text id (StringTable); zh_CN translates each of them.
TEXTS = [('Sine', '正弦'), ('New game', '新游戏'), ('Continue', '继续'), ('Quit', '退出'),
         ('No saved game', '没有存档'), ('Menu', '菜单'), ('Save', '保存'), ('Back to title', '返回标题'),
         ('Saved', '已保存'), ('Herb', '草药'), ('Restores 30 HP.', '恢复30点生命。'), ('Ether', '以太'),
         ('Restores 10 MP.', '恢复10点魔法。'), ('Slash', '斩击'), ('A quick cut.', '快速的一击。'),
         ('Welcome to Sine.', '欢迎来到正弦。'), ('OK', '好'), ('Loading...', '加载中...'), ('Options', '选项'),
         ('Volume', '音量'), ('Vibration', '振动'), ('Close', '关闭'), ('Items', '物品'), ('Name', '名字'),
         ('Talk', '交谈'), ('closeSavedIn,3', 'closeSavedIn,3'), ('Meet the healer', '拜访医者'), ('The healer on map 2 makes you stronger.', '第二张地图的医者让你更强。'),
         ('Sword', '剑'), ('A plain iron sword.', '一把普通的铁剑。'), ('Brave', '勇者'), ('Take the name Brave?', '接受勇者之名吗？'),
         ('Yes', '是'), ('No', '否'),
         ('Device', '设备'), ('Vibrate', '振动'), ('Tilt', '倾斜'), ('Time', '时间'), ('Dates', '日期'),
         ('Update', '更新'), ('Share', '分享'), ('Ad', '广告'), ('Rewarded', '奖励广告'), ('Third party', '第三方'),
         ('QR code', '二维码'), ('Info', '信息'), ('Web', '网页'),
         ('A gift for the road?', '送你一件路上用的礼物？'), ('A herb', '一株草药'), ('An ether', '一瓶以太'), ('Coins', '金币'),
         ('Slime', '史莱姆'), ('Jelly', '果冻'), ('Sticky and sweet.', '又黏又甜。')]
TEXTS += [('Status', '状态'), ('Level', '等级'), ('HP', '生命'), ('MP', '魔法'), ('Use', '使用')]
TEXTS += [('Make', '合成')]
TEXTS += [('Wisp', '鬼火'), ('The wisp fades.', '鬼火消散了。')]
TEXTS += [('The lantern glows.', '灯笼亮了。'), ('Bright!', '好亮！'), ('lanternLit,this', 'lanternLit,this')]
TEXTS += [('Poison', '中毒')]
TEXTS += [('Message', '消息'), ('Interstitial', '插页广告')]
T = {en: i for i, (en, zh) in enumerate(TEXTS)}
write('text/text1.bin', '\n'.join(en for en, zh in TEXTS).encode('utf-8'))
write('text/text0.bin', utf('en'))
write('text/en', be('i', len(TEXTS)) + b''.join(be('i', i) for i in range(len(TEXTS))))
write('text/zh_CN', b''.join(utf(zh) for en, zh in TEXTS))
# The update server's stand-in (stubs/server/www) serves a changed copy of the texts, in which the title's
# New game reads New journey once Update has downloaded it, and the promo server's picture of the game it
# promotes.
SERVER = os.path.join('..', '..', '..', 'stubs', 'server', 'www')
write(os.path.join(SERVER, 'update', 'text', 'text1.bin'),
      '\n'.join('New journey' if en == 'New game' else en for en, zh in TEXTS).encode('utf-8'))
write(os.path.join(SERVER, 'promo', 'tangent.png'), png(160, 90, lambda x, y: (200, 120, 40, 255)))

# Resource packs (packs.py): the game data's is empty; the actors' holds the hero (entry 0: standing
# and walking up, down, left), the villager (entry 1), the chest (2), the save point (3), the
# statue (4: the villager's shape from sheet slot 1, the same rectangles in stone grey) and the slime
# (20); the UI's holds the pad's knob (entry 0) and a bar (entry 1: a slider's fill). The villager
# and the statue have a touch box (presses on them).
SLIME, FOUNTAIN = 20, 25
# The game data's pack holds the digits that rise over hurt actors (entry 0: animation d draws
# digit d, 6x10; the view box's x, 7, moves the next digit on); a 3x5 pixel font, doubled, in white.
FONT = ['111101101101111', '010110010010111', '111001111100111', '111001111001111', '101101111001001',
        '111100111001111', '111100111101111', '111001001001001', '111101111101111', '111101111001111']
write('data/audio/ui.bin', pack_header(1, 1))
write('data/audio/0.sheet', sheet(1, [(6 * d, 0, 6, 10) for d in range(10)]))
write('data/audio/1.png', png(60, 10, lambda x, y: (255, 255, 255, 255) if FONT[x // 6][y // 2 * 3 + x % 6 // 2] == '1'
                              else (0, 0, 0, 0)))
write('data/audio/0', pack_entry([[frame([part(0, d, 0, -10)], view=(7, 10, 7, 10))] for d in range(10)]))
DIGITS = 0
write('scene/ui.bin', pack_header(2, 35))
RECTS = [(x, 0, 24, 32) for x in range(0, 120, 24)]
write('scene/0.sheet', sheet(1, RECTS))
write('scene/1.sheet', sheet(2, RECTS))
# hero, villager, chest, save point, slime
COLOURS = [(40, 90, 220, 255), (230, 140, 40, 255), (120, 70, 20, 255), (60, 200, 120, 255), (200, 40, 60, 255)]
write('scene/1.png', png(120, 32, lambda x, y: COLOURS[x // 24]))
write('scene/2.png', png(120, 32, lambda x, y: (150, 150, 150, 255)))
# The hero's body is what blows hit.
BODY = frame([part(0, 0, -12, -32)], view=(-12, -32, 24, 32), boxes={'body': (-12, -32, 24, 32)})


def hit_frame(rect, w, h):
    """A battle effect's frame: a w x h piece of sheet slot 0's rectangle, centred on the effect,
    whose attack box hits (type 1: mode 0, a step of 0, no evade, guard or death state, no hit
    state, hit-stop or knockback, no canvas layer)."""
    action = (be('bb', 1, 0) + be('hb', 1, 0) + be('hb', 1, -1) * 3 + be('hhhhb', 0, 0, -1, 0, 0)
              + be('hhh', 0, 0, 0) + be('bbbb', 0, 0, 0, 0) + be('iib', -1, 0, 0))
    box = (-(w // 2), -(h // 2), w, h)
    return frame([part(0, rect, box[0], box[1], scale=(w * 100 // 24, h * 100 // 32))], view=box,
                 boxes={'attack': box}, action=action)


# The hero's bolt (its animation 6) is an orange dash.
write('scene/0', pack_entry([[BODY]] * 6 + [[hit_frame(1, 12, 6)]]))
TOUCH = {'touch': (-12, -32, 24, 32)}
for entry, slot, rect in ((1, 0, 1), (2, 0, 2), (3, 0, 3), (4, 1, 1)):
    boxes = TOUCH if rect == 1 else None
    write('scene/%d' % entry, pack_entry([[frame([part(slot, rect, -12, -32)], view=(-12, -32, 24, 32), boxes=boxes)]]))
# The slime: its body, its reach (attack box) and how far it sees the hero (base box).
write('scene/%d' % SLIME, pack_entry([[frame([part(0, 4, -12, -32)], view=(-12, -32, 24, 32), boxes={
    'body': (-12, -32, 24, 32), 'attack': (-28, -44, 56, 56), 'base': (-172, -176, 344, 320)})]]))
# The fountain (25): a grey stone, and the water round it the hero can touch (its base box).
write('scene/%d' % FOUNTAIN, pack_entry([[frame([part(1, 3, -12, -32)], view=(-12, -32, 24, 32),
                                                  boxes={'base': (-40, -56, 80, 80)})]]))
# The wisp (21): a small green light that sees the hero far off (base box); its orb (animation 1)
# and its spark (2).
WISP = 21
write('scene/%d' % WISP, pack_entry([[frame([part(0, 3, -8, -24, scale=(66, 75))], view=(-8, -24, 16, 24), boxes={
    'body': (-8, -24, 16, 24), 'base': (-300, -300, 600, 600)})], [hit_frame(3, 8, 8)], [hit_frame(4, 6, 6)]]))
# Map 1's small folk (28-34): the guard (grey), the lantern (brown; frames tagged 0 and 1 alternate
# every 10 steps), the pet and the kite (small, touchable), the totem
# (grey), the wisp ring and the marker (orange; the marker is not drawn). The lantern and the totem see the
# hero near them (base box).
NEAR = {'base': (-64, -80, 128, 112)}


def folk(slot, rect, tag=0, duration=0, scale=None, boxes=None):
    x, y, w, h = (-6, -16, 12, 16) if scale else (-12, -32, 24, 32)
    return frame([part(slot, rect, x, y, scale=scale)], view=(x, y, w, h), tag=tag, duration=duration,
                 boxes=dict(boxes or {}, body=(x, y, w, h)))


SMALL = {'touch': (-6, -16, 12, 16)}
for entry, animations in ((28, [[folk(1, 0)]]), (29, [[folk(0, 2, 0, 10, boxes=NEAR), folk(0, 2, 1, 10, boxes=NEAR)]]),
                          (30, [[folk(0, 3, scale=(50, 50), boxes=SMALL)]]), (31, [[folk(1, 2, boxes=NEAR)]]),
                          (32, [[folk(0, 1)]]), (33, [[folk(0, 1)]]), (34, [[folk(0, 0, scale=(50, 50), boxes=SMALL)]])):
    write('scene/%d' % entry, pack_entry(animations))
write('ui/ui.bin', pack_header(1, 2))
write('ui/0.sheet', sheet(1, [(0, 0, 40, 40), (0, 40, 200, 20)]))
write('ui/1.png', png(200, 60, lambda x, y: (240, 240, 240, 200) if y < 40 else (90, 200, 120, 255)))
write('ui/0', pack_entry([[frame([part(0, 0, -20, -20)], view=(-20, -20, 40, 40))]]))
write('ui/1', pack_entry([[frame([part(0, 1, -100, -10)], view=(-100, -10, 200, 20))]]))
KNOB, BAR = 0, 1



def table(*records):
    return be('h', len(records)) + b''.join(records)


def property_rows(rows):
    """39 rows of a*L^3 + b*L^2 + c*L + d, min, max; rows maps a property index to (c, d, max)."""
    out = b''
    for i in range(39):
        c, d, top = rows.get(i, (0, 0, 0))
        out += be('ffffff', 0, 0, c, d, 0, top)
    return out


def goods(number, name, brief, price, effects, parts=(), makes=()):
    """A consumable (ConsumableInfo): Item (no animation, id, name, order, brief and detail texts,
    price, its recipe if it has parts ((kind: 0 equipment, 1 goods), number, count), at no cost,
    no decompositions, the goods numbers it goes into) then the 39 values it adds, flags, user and
    target animations (none), target (0: the user) and duration."""
    item = be('hh', -1, 0) + be('h', number) + be('iiiii', T[name], number, T[brief], T[brief], price)
    recipe = be('h', len(parts)) + b''.join(be('bhi', *p) for p in parts) + be('4i', 0, 0, 0, 0)
    item += (be('h', 1) + recipe if parts else be('h', 0)) + be('h', 0)
    item += be('h', len(makes)) + b''.join(be('i', 1 << 16 | m) for m in makes)
    values = [effects.get(i, 0) for i in range(39)]
    return item + be('39i', *values) + be('hhhbh', 0, -1, -1, 0, 0)


def no_drops():
    return be('h', 0)


HP, MP, ATTACK, DEFENCE = 0, 2, 5, 6
# Skill (SkillData): no animation, name and order, cost, power, scope, name text, range, brief and
# detail texts, 39 parameter rows (a*L^3 + b*L^2 + c*L + d, min, max at the skill's level) with flags
# (none: a row adds its value), no drops. Slash adds 5 to the attack it is struck with.
SLASH = (be('hh', -1, 0) + be('ii', T['Slash'], 0) + be('hhb', 0, 10, 0) + be('iiii', T['Slash'], 48,
         T['A quick cut.'], T['A quick cut.']) + b''.join(be('ffffff?', 0, 0, 0, 5 * (i == ATTACK), 0,
         99 * (i == ATTACK), False) for i in range(39)) + no_drops())

# Hero level table (HeroData): job, start level, max level; maximum HP (1) and MP (3), attack (5) and
# defence (6) grow with the level; HP (0) and MP (2) may reach 999; 10 experience (14) a level (12);
# the hero's money (16) starts at 50; its HP regeneration rate (26, per 10000 of the maximum) may be
# raised to 10000 (map 1's totem raises it).
HERO = be('bhh', 0, 1, 10) + property_rows({0: (0, 0, 999), 1: (10, 90, 999), 2: (0, 0, 999), 3: (5, 20, 999),
                                            ATTACK: (2, 10, 999), DEFENCE: (1, 1, 999), 12: (10, 0, 999), 14: (0, 0, 999),
                                            16: (0, 50, 9999), 26: (0, 0, 10000)})
# Game database (S[6]+S[10]+L[7]): gravity and flags, version, ActionData, equipment slot counts (one
# slot type, the hand, of one slot),
# 6 + 3 slot records, combo steps, then the 15 tables (0 tasks, 1 system variables, 2 texts, 3 choice
# lists, 4 skills, 5 equipment, 6 goods, 9 heroes, 10 enemies, 11 shop lists, 12 sounds, 13 HP bars).
TABLES = [table()] * 15
# System variables (type 0: global, saved apart from the games; type 1: kept in each save): saves
# made, visits to the second map, talked to the villager, saw the villager step aside, wishes made,
# the save guide's turn, the hero at the shop keeper, the wanderer's question asked (1) and answered (2),
# the statue awake, prayers at the statue, in the windy corner, the totem's blessings.
TABLES[1] = table(be('b', 0), *[be('b', 1)] * 11)
TABLES[9] = table(HERO)
# Texts (LocalizedText: name and description ids), one skill, the goods.
TABLES[2] = table(be('ii', T['Sine'], T['Welcome to Sine.']), be('ii', T['Brave'], T['Brave']))
# Choice lists (TextListRecord: the question's text id, then the answers' text ids; the answer chosen
# in a choice panel is kept as its flags): the statue's offer of a name, the wanderer's gift.
GIFT = 1
TABLES[3] = table(be('ib', T['Take the name Brave?'], 2) + be('ii', T['Yes'], T['No']),
                  be('ib', T['A gift for the road?'], 2) + be('ii', T['A herb'], T['An ether']))
# Tasks (TaskData: name, type, description), their values kept in each save.
TABLES[0] = table(be('ibi', T['Meet the healer'], 0, T['The healer on map 2 makes you stronger.']))
# Sound names (S[6]+S[10]+K[2]+name+V[2]). data/audio/click.ogg is a plain tone made with
# sox -n -r 22050 -c 1 click.ogg synth 0.08 sine 660 fade 0 0.08 0.04 vol 0.5
TABLES[12] = table(utf('click'))
# Poison (skill 1, group 1, a timed buff, the slime's bite leaves it): no cost bits, not usable (a
# new bite restarts it), refreshed whoever gave it (scope 2); every 30 frames 2 HP (its attack row)
# at its giver's percent, and one drop: the hero's unifiedData[0] counts the stings.
POISON, POISON_GROUP = 1, 1
TABLES[4] = table(SLASH, be('hh', -1, 0) + be('ii', T['Poison'], POISON_GROUP) + be('hhb', 0, 0, 2) + be('iiii', T['Poison'], 30, T['Poison'], T['Poison'])
                  + b''.join(be('ffffff?', 0, 0, 0, 2 * (i == ATTACK), 0, 99 * (i == ATTACK), False) for i in range(39))
                  + be('h', 1) + be('hbi?', 0, 0, 1, False))
# Equipment (EquipmentInfo): the Item part as for goods, then slot type, level limit, score, 39
# parameter rows (attack +5 while worn) and the template's level and custom values (none): a sword.
TABLES[5] = table(be('hh', -1, 0) + be('hiiiiihhh', 0, T['Sword'], 0, T['A plain iron sword.'],
                                         T['A plain iron sword.'], 50, 0, 0, 0)
                  + be('bhi', 0, 1, 10) + property_rows({ATTACK: (0, 5, 99)}) + be('hh', 0, 0))
# Shop lists (SkillInfo: id, duration, kind, cost, then byte-counted short lists of effects, goods
# and equipment): the keeper sells herbs.
HERB_SHOP = 0
TABLES[11] = table(be('iibh', 0, 0, 0, 0) + be('b', 0) + be('bh', 1, 0) + be('b', 0))
# Two Jellies make a Herb.
TABLES[6] = table(goods(0, 'Herb', 'Restores 30 HP.', 10, {HP: 30}, parts=[(1, 2, 2)]),
                  goods(1, 'Ether', 'Restores 10 MP.', 20, {MP: 10}),
                  goods(2, 'Jelly', 'Sticky and sweet.', 5, {HP: 5}, makes=[0]))
# Buffs (BuffInfo): no animation, id, group (a buff of the same group is refreshed, scope 2: whoever
# gave it), flags (2: a refresh adds its time, up to the cap; the stats go back at the end), scope,
# time cap, tick interval (none), 39 rows with flags (off: a row adds its value), no start, tick or
# end changes. Might: attack +5, for at most 5 seconds.
MIGHT, MIGHT_GROUP = 0, 1
TABLES[7] = table(be('hh', -1, 0) + be('iihbii', 0, MIGHT_GROUP, 2, 2, 300, 0) + b''.join(
    be('ffffff?', 0, 0, 0, 5 * (i == ATTACK), 0, 99 * (i == ATTACK), False) for i in range(39)) + be('hhh', 0, 0, 0))
# Enemies (EnemyInfo, by baseInfo[13]): kind (units of one kind spare each other), no compositions,
# count, extra id, description, HP bar (table 13, 1-based), no parts or extras, then the 39 stat rows
# at its level 0. The slime: 30 HP, attack 8, defence 2, worth 10 experience (14).
TABLES[10] = table(be('bbbii', 1, 0, 0, 0, T['Slime']) + be('hbb', 1, 0, 0)
                   + property_rows({0: (0, 0, 30), 1: (0, 30, 30), ATTACK: (0, 8, 99), DEFENCE: (0, 2, 99), 14: (0, 10, 99)}))
# The wisp (enemy 1, appended), of the slime's kind: 20 HP, attack 6, defence 2, worth 5 experience.
TABLES[10] = be('h', 2) + TABLES[10][2:] + (be('bbbii', 1, 0, 0, 0, T['Wisp']) + be('hbb', 1, 0, 0) + property_rows(
    {0: (0, 0, 20), 1: (0, 20, 20), ATTACK: (0, 6, 99), DEFENCE: (0, 2, 99), 14: (0, 5, 99)}))
# HP bars (ItemSprite): layer 0 (drawn), 40 pixels above the feet, a plain bar (no animation): green
# fill, black outline, 32x4.
TABLES[13] = table(be('bhhh', 0, 40, -1, 0) + be('IIhh', 0xFF40C040, 0xFF000000, 32, 4))
# Numbers (header slots: the hero's 6, then 3 for enemies): digits entry + 1, the polygon path they
# rise along (set 0, polygon 1), and their offset: an enemy's HP lost (slot 6, the first enemy one).
RISING = be('hhhhh', DIGITS + 1, 0, 1, 0, -36)
GAMEDATA = (be('bbbbbi', 0, 0, 0, 0, 0, 0) + be('hh', -1, 0) + be('bi', 1, 1) + be('h', 0) * (6 * 5) + RISING + be('h', 0) * (2 * 5)
            + be('h', 0) + b''.join(TABLES))
write('data/audio/gamedata.bin', GAMEDATA)

# Model bank header (S[5]+L[5]): sprite sheet slots, and a short the reader skips.
write('model/models.bin', be('hh', 1, 0))
# Sheet slot 0 (S[5]+K[1]+0+V[1]): texture id, then the frame rectangles: floor and wall tiles.
TILE = 32
write('model/0.sheet', be('hi', 1, 2) + be('hhhh', 0, 0, TILE, TILE) + be('hhhh', TILE, 0, TILE, TILE))
# Its texture (S[5]+K[9]+1+V[9]): plain floor (green) and wall (grey) placeholders.
write('model/1.png', png(2 * TILE, TILE, lambda x, y: (60, 110, 60, 255) if x < TILE else (120, 120, 120, 255)))

def state(kind, *frames):
    """An action-group state: state bits (0: may be entered), kind, the animation per facing (up,
    down, left, right; right is drawn mirrored from left)."""
    return be('hbb', 0, kind, len(frames)) + be('%dh' % len(frames), *frames)


STAND, WALK = 0, 1
HERO, VILLAGER, CHEST, SAVE_POINT, STATUE = 0, 1, 2, 3, 4
GROUPS = [
    # hero: stand and walk, animations 0-2 standing and 3-5 walking (up, down, left)
    [state(STAND, 0, 1, 2, 2), state(WALK, 3, 4, 5, 5)],
    # villager, chest, save point and statue: stand
    [state(STAND, 0, 0, 0, 0)],
    [state(STAND, 0, 0, 0, 0)],
    [state(STAND, 0, 0, 0, 0)],
    [state(STAND, 0, 0, 0, 0)],
]
# none for the animation ids up to the slime's; it stands and walks
GROUPS += [[]] * (SLIME - len(GROUPS)) + [[state(STAND, 0, 0, 0, 0), state(WALK, 0, 0, 0, 0)]]
GROUPS += [[]] * (WISP - len(GROUPS)) + [[state(STAND, 0, 0, 0, 0)]]  # the wisp stands
GROUPS += [[]] * (FOUNTAIN - len(GROUPS)) + [[state(STAND, 0, 0, 0, 0)]]
# map 1's small folk (28-34) stand
GROUPS += [[]] * (28 - len(GROUPS)) + [[state(STAND, 0, 0, 0, 0)]] * 7
# Scene header (S[6]+L[6]): player slots, goods and equipment capacity, start map, view mode
# (2: seen from above), flags, params, tile size, then the action group of each animation id.
write('data/scenes.bin', be('iiihbbhhhh', 1, 100, 100, 1, 2, 0, 0, 0, TILE, len(GROUPS))
      + b''.join(be('h', len(g)) + b''.join(g) for g in GROUPS))


def program(group, *blocks):
    """Actor program (S[6]+S[9]+K[5]+group+V[5]); a block is (kind, logic, conditions, actions),
    each condition and action already encoded with its id."""
    data = be('h', len(blocks))
    for kind, logic, conditions, actions in blocks:
        data += be('bb', kind, logic) + be('h', len(conditions)) + b''.join(conditions)
        data += be('h', len(actions)) + b''.join(actions)
    write('data/script/%d' % group, data)


IF_STOP, IF = 2, 0
ALL = 0
SELF = -1


def key_held(button):
    """Condition 0 (RangeCondition): status 2 (held), InputManager button (0 up, 1 down, 2 left,
    3 right), expected true."""
    return be('h', 0) + be('bb?', 2, button, True)


def set_state(state_kind, facing):
    """Action 1 (SlotValueAction): this actor takes the state and faces that way (5 keeps it)."""
    return be('h', 1) + be('hhb', SELF, state_kind, facing)


def step(direction):
    """Action 52 (ScriptDirectionValue): this actor steps its speed that way."""
    return be('h', 52) + be('hb', SELF, direction)


def key_pressed(button):
    """Condition 0 (RangeCondition): status 0 (newly pressed this frame), InputManager button, true."""
    return be('h', 0) + be('bb?', 0, button, True)


def strike(skill, box, rate=0, level=1, hits=()):
    """Action 6 (SkillActionEffect): this actor (-1) strikes every enemy (target kind 0) whose body
    meets box (x, y, w, h from its feet; mirrored facing right): physical (0), its attack (props[5],
    with the skill's rows at the level in customData[level]) times customData[rate] percent, less the
    target's defence (option 2), every target hit (-1); skill is 1-based in table 4 (0: none). Then
    the target's hit state (-1: none), no hit-stop, knockback, priority or element, a step of 0 and
    the guard, evade and death states (-1: none); the hit command list (hits), no damage or end list."""
    return (be('h', 6) + be('hbhbhhhhb', SELF, 0, rate, 0, skill, level, 2, 0, 0) + be('i', -1)
            + be('4h', *box) + be('hhhib', -1, 0, 0, 0, 0) + be('bh', 1, 0) + be('bh', 1, -1) * 3
            + be('i', len(hits)) + b''.join(hits) + be('ii', 0, 0))


def hp_at_most(value):
    """Condition 3 (IntValueCondition): this actor's props[0] (HP) at most (5) value."""
    return be('h', 3) + be('hbbi', SELF, HP, 5, value)


def counter_is(index, op, value):
    """Condition 4 (CustomDataCondition): this actor's customData[index] compared (0 ==, 2 >) with value."""
    return be('h', 4) + be('hhbi', SELF, index, op, value)


def count_down(index, by=1):
    """Action 4 (StatModifyEffect), operation 4: this actor's customData[index] less by."""
    return be('h', 4) + be('hhbii', SELF, index, 4, by, 0)


def set_counter(index, value):
    """Action 4 (StatModifyEffect), operation 1: this actor's customData[index] takes value."""
    return be('h', 4) + be('hhbii', SELF, index, 1, value, 0)


SIGHT, REACH, BODY_BOX = 1, 3, 7


def meets(box, key, expected=True):
    """Condition 7 (CursorCondition): this actor's frame box (1 base, 3 attack) meets actor key's
    body (kind 7), or not."""
    return be('h', 7) + be('hhbb?', SELF, key, box, BODY_BOX, expected)


IS, MORE, LESS = 0, 2, 4


def compare_place(key, axis, op):
    """Condition 9 (PairedCondition): actor key's baseInfo[axis] (7 x, 8 y) compared with this
    actor's."""
    return be('h', 9) + be('hbhbhbh', key, 0, axis, op, SELF, 0, axis)


def drop_goods(goods_number, count, kind=0):
    """Action 18 (ScriptInventoryValue): kind 0 (goods) or 1 (equipment), mode 0: the hero gets count."""
    return be('h', 18) + be('bhbii', kind, goods_number, 0, count, count)


def give_experience(key, rate):
    """Action 8 (LevelUpEffect): the hero (actor key) gains this actor's experience (props[14]) times
    its customData[rate] percent, and levels up as far as it reaches."""
    return be('h', 8) + be('hh', key, rate)


def set_flag_bit(bit, value):
    """Action 3 (FlagBitAction): this actor's flag bit (8: updated and drawn is bit 3) set or cleared."""
    return be('h', 3) + be('hb?', SELF, bit, value)


# Gear (buffs).
def add_buff(key, buff, frames, level):
    """Action 50 (ValueAction): actor key gets buff (table 7) from this actor for frames, even under
    state mask 2 (recast), at level (given negated: a number >= 0 would be this actor's customData
    index)."""
    return be('h', 50) + be('hh?ih', key, buff, True, frames, -level)


def remove_buffs(key, first_group, last_group, count):
    """Action 51 (SetSlot): actor key loses up to count of its buffs whose group is first..last,
    the newest first."""
    return be('h', 51) + be('hiii', key, first_group, last_group, count)


def timed_buff(skill, frames, level, percent):
    """Strike command 3 (ActorMoveCommand): the actor struck gets timed buff skill (table 4, 0-based)
    from the striker, of kind 0 (it strikes by the skill's attack row), for frames, at level, its
    power percent (both given negated: literals), its flags from the skill's cost (not mirrored)."""
    return be('b', 3) + be('hbihi?', skill, 0, frames, -level, -percent, False)


def remove_timed_buffs(key, first_group, last_group, count):
    """Action 26 (ScriptBuffValue): actor key loses up to count of its timed buffs (skills) whose
    group (order id) is first..last, the newest first."""
    return be('h', 26) + be('hiii', key, first_group, last_group, count)


# Battle effects (actor programs): effect lists launched and stopped, particle effects bound.
def launch(effect_list, target=-1, power=0, offsets=(2, 2)):
    """Action 17 (ActionFilter): this actor (-1) launches Stage effect list effect_list (group 0)
    against its enemies (style 0), aimed at actor key target (-1: none), from its position moved by
    its customData[offsets] (mode 1, values as given); power bits (inputFlag2): 1 adds its attack
    (props[5]) to each effect's base power, 32 lets the target's defence count. No result command
    (bit 2 clear), no percentage, every target hit (-1)."""
    return (be('h', 17) + be('hbhbbhhhhhi?hbhb', SELF, 0, 0, 1, 0, effect_list, 0, target, power, 0, -1, False, -1, 0, 0, 0)
            + be('hh', *offsets))


def end_effects(style=2):
    """Action 35 (ScriptStageValue): this actor's Stage effects stop (style 2: all of them)."""
    return be('h', 35) + be('hb', SELF, style)


def bind_particles(entry, x_index, y_index, flags=0):
    """Action 40 (SpriteDraw): particle effect entry (data/effect/<entry>.p) bound to this actor,
    offset by its unifiedData[x_index], [y_index]; flags 0: played once, then unbound; 2: kept in the
    active list."""
    return be('h', 40) + be('hhhhh', SELF, entry, x_index, y_index, flags)


def unbind_particles(entry):
    """Action 20 (ScriptEffectValue): this actor's copy of particle effect entry is unbound."""
    return be('h', 20) + be('hh', SELF, entry)


def tip(text, colour=0xFFFFFFFF, size=15, frames=40):
    """Action 43 (TipsTextAction): text (an id) rises from this actor's feet in the map's tracker:
    colour, outline, font 0 at size, from 40 above, rising 30 steps over `frames` renders."""
    return be('h', 43) + be('hibbII4h', SELF, T[text], 0, size, colour, 0xFF000000, 0, -40, 30, frames)


BOLT, ORB, ORBIT = 0, 1, 2  # Stage effect lists
SPARK = 0  # particle effect 0
F_KEY = 22  # the F key (code 34)


UP, DOWN, LEFT, RIGHT = 0, 1, 2, 3
OK_KEY = 4  # Enter
A_KEY = 17  # the A key (code 29)
# The hero slashes all round it as A is pressed (the Slash skill at its level, full attack); it walks
# while an arrow key or the pad is held, stops otherwise; walls stop it.
program(HERO, (IF, ALL, [key_pressed(A_KEY)], [strike(1, (-48, -56, 96, 80))]),
        (IF, ALL, [key_pressed(F_KEY)], [launch(BOLT, WISP, 1 | 32, (1, 1))]),
        *[(IF_STOP, ALL, [key_held(d)], [set_state(WALK, d), step(d)]) for d in (LEFT, RIGHT, UP, DOWN)],
        (IF, ALL, [], [set_state(STAND, 5)]))
program(VILLAGER)
program(CHEST)
program(SAVE_POINT)
program(STATUE)
JELLY = 2
# The slime (map 2): at no HP it drops a jelly, gives the hero its experience and is gone. Otherwise it
# bites the hero within its reach once a second (customData[2] counts the frames down), each bite
# poisoning the hero for 3 seconds, stands there
# between bites and while it does not see the hero, and walks towards the hero it sees.
program(SLIME, (IF_STOP, ALL, [hp_at_most(0)], [drop_goods(JELLY, 1), give_experience(HERO, 2),
                                                set_flag_bit(3, False)]),
        (IF, ALL, [counter_is(2, MORE, 0)], [count_down(2)]),
        (IF_STOP, ALL, [meets(REACH, HERO), counter_is(2, IS, 0)],
         [strike(0, (-28, -44, 56, 56), level=0, hits=[timed_buff(POISON, 180, 1, 100)]), set_counter(2, 60)]),
        (IF_STOP, ALL, [meets(REACH, HERO)], [set_state(STAND, 5)]),
        (IF_STOP, ALL, [meets(SIGHT, HERO, False)], [set_state(STAND, 5)]),
        *[(IF, ALL, [compare_place(HERO, axis, op)], [set_state(WALK, d), step(d)])
          for axis, op, d in ((8, LESS, UP), (8, MORE, DOWN), (7, LESS, LEFT), (7, MORE, RIGHT))])


# The fountain (map 2, north-east): touching it gives the hero Might for 3 seconds, once a visit (its
# customData[0] remembers the visit) and washes the slime's poison off; a second visit adds 3 seconds,
# up to 5, and no more attack.
# Enter by the fountain washes the Might off.
program(FOUNTAIN, (IF_STOP, ALL, [meets(SIGHT, HERO), key_pressed(OK_KEY)],
                   [remove_buffs(HERO, MIGHT_GROUP, MIGHT_GROUP, 1)]),
        (IF_STOP, ALL, [meets(SIGHT, HERO), counter_is(0, IS, 0)], [add_buff(HERO, MIGHT, 180, 1), set_counter(0, 1),
                                                                 remove_timed_buffs(HERO, POISON_GROUP, POISON_GROUP, 1)]),
        (IF, ALL, [meets(SIGHT, HERO, False)], [set_counter(0, 0)]))

# The wisp (map 2): at no HP its effects stop, its sparks go out, it drops a sword, it is gone and a tip says so. Its
# spark circles it from the start (custom[1] remembers it). Every 2 seconds (custom[0] counts the
# frames down) that it sees the hero, it sends a homing orb at the hero with a burst of sparks.
program(WISP, (IF_STOP, ALL, [hp_at_most(0)], [end_effects(), unbind_particles(SPARK), drop_goods(0, 1, kind=1),
                                               set_flag_bit(3, False), tip('The wisp fades.')]),
        (IF, ALL, [counter_is(1, IS, 0)], [launch(ORBIT), set_counter(1, 1)]),
        (IF, ALL, [counter_is(0, MORE, 0)], [count_down(0)]),
        (IF, ALL, [counter_is(0, IS, 0), meets(SIGHT, HERO)],
         [launch(ORB, HERO, 1 | 32), bind_particles(SPARK, 0, 1), set_counter(0, 120)]))


def tile_map(number, walls):
    """Tile map (S[5]+K[3]+n+V[3]) from rows of '#' (wall, blocked) and '.' (floor)."""
    h, w = len(walls), len(walls[0])
    kinds = [1 if c == '#' else 0 for row in walls for c in row]
    data = be('i', 1) + be('hhhh', TILE, TILE, w, h) + be('hh', 1, 1) + be('hh', 0, 0) + be('hh', TILE, TILE)
    # tile triples: sheet slot, frame, mirror
    data += be('i', 6) + be('hhhhhh', 0, 0, 0, 0, 1, 0)
    data += b''.join(be('h', k) for k in kinds)
    data += be('hh', 0, 0)  # no tile animations, no tile sprites
    data += bytes(kinds)
    write('model/%d.map' % number, data)


TAKES_PRESS = 0x10000000


def actor(index, kind, x, y, group, level_table=0, block=-1, team=0, custom=(), unified=(), flags=28):
    """A map actor: 27 baseInfo shorts, then its custom and unified data (ints; none by default). group (baseInfo[10])
    is its animation pack entry, its scene-header action group and its actor program at once; block
    is its event-script block in the map's plan file, run while the hero is in its region (the
    128-pixel square around it, which reaches past the tiles it blocks); team: baseInfo[12]; custom:
    the ints its program reads."""
    base = [0] * 27
    base[0], base[1], base[7], base[8], base[10], base[12], base[13] = kind, index, x, y, group, team, level_table
    base[3:7] = [x - 64, y - 64, 128, 128]
    # facing down, speed 10 (% of the map's step unit), move direction, flags 4|8|16 (updated,
    # drawn and animated; without 8 and 16: not there yet, its event not run; 2: anchored; TAKES_PRESS:
    # a press on it is taken, so it counts once)
    base[14], base[15], base[16], base[17], base[18], base[19] = 1, 10, 1, block, flags & 0xffff, flags >> 16
    return (be('h', 27) + be('27h', *base) + be('h', len(custom)) + be('%di' % len(custom), *custom) + be('h', len(unified))
            + be('%di' % len(unified), *unified))


def actors(number, records, blocks=()):
    """The map's actors (S[6]+K[4]+n+V[4]) and its plan-script blocks (S[6]+S[14]+K[7]+n+V[7]);
    a block is a list of rules."""
    write('data/%d' % number, be('h', len(records)) + b''.join(records))
    write('data/transition/%d' % number, be('h', len(blocks)) + b''.join(
        be('h', len(rules)) + b''.join(rules) for rules in blocks))


ALL, STOP_AFTER = 0, 2
TOUCHING, TOUCHING_ENTER = 0, 1  # touching; touching as Enter (key 66) is pressed


def rule(trigger, checks, commands, mode=ALL, flow=STOP_AFTER):
    """An event rule: how its checks combine, how it follows the rule before it, its trigger,
    then the checks and commands, each already encoded with its id."""
    return (be('bbb', mode, flow, trigger) + be('h', len(checks)) + b''.join(checks)
            + be('h', len(commands)) + b''.join(commands))


EQUAL, SET = 0, 1
ADD = 0


def variable_is(index, value):
    """Condition 13 (GameValueCondition): system variable index compared (0: equal) with value."""
    return be('h', 13) + be('hbi', index, EQUAL, value)


def set_variable(index, value):
    """Command 7 (VariableAction): system variable index takes value (operation 1: set)."""
    return be('h', 7) + be('hbii', index, SET, value, 0)


def flag_is(actor_index, bit, value):
    """Condition 4 (BitFlagCondition): the actor's flag bit (0-31) or state-mask bit (32-63)."""
    return be('h', 4) + be('hb?', actor_index, bit, value)


def set_flag(actor_index, bit, value):
    """Command 30 (FlagCommand): sets or clears the actor's flag bit or state-mask bit."""
    return be('h', 30) + be('hb?', actor_index, bit, value)


def hide(actor_index):
    """Command 2 (ActorStateAction): the actor leaves the map's drawn and updated actors."""
    return be('h', 2) + be('h', actor_index)


def give_goods(goods_number, count):
    """Command 20 (AddGoodsCommand): the hero gets count of the goods (the first short is unused)."""
    return be('h', 20) + be('hhh', 0, goods_number, count)


def change_map(number, x, y, facing, loading_form):
    """Command 0 (SceneChangeAction): shows form <loading_form>.u, then moves the hero to map
    number at (x, y), facing that way."""
    return be('h', 0) + be('hhhbh', number, x, y, facing, loading_form)


def save_game():
    """Command 28 (ScenePickCommand), mode 0: saves the game on its map."""
    return be('h', 28) + be('b', 0)


def talk(form, text):
    """Command 25 (ObjectInfoCommand): the text panel (state 9) shows a text in form <form>.u. Flags 2:
    the map stands still meanwhile; no speaker name (-1), white, font size 15, mode 0, no actor or
    animation drawn (-1, -1), the text id, no choice list."""
    return be('h', 25) + be('hhIbbhhhih', 2, -1, 0xFFFFFFFF, 15, 0, form, -1, -1, T[text], 0)


def key_down(button):
    """Condition 14 (FlagMatchCondition): status 2 (held), InputManager button, expected true; the
    same test as the actor programs' condition 0."""
    return be('h', 14) + be('bb?', 2, button, True)


def task_is(task, value):
    """Condition 8 (ValueCondition): the task's value compared (0: equal) with a byte."""
    return be('h', 8) + be('hbb', task, EQUAL, value)


def set_task(task, value):
    """Command 8 (BitmaskCommand): the task takes the value (operation 1: set)."""
    return be('h', 8) + be('hbb', task, SET, value)


def change_property(actor_index, prop, op, value):
    """Command 5 (PropertySetAction): the actor's property (1 max HP, 3 max MP, ...) combined with
    value."""
    return be('h', 5) + be('hbbii', actor_index, prop, op, value, 0)


def set_meter(actor_index, meter, value):
    """Command 4 (MeterSetCommand): the actor's meter (1 HP, 2 MP) takes value, within its maximum."""
    return be('h', 4) + be('hbbii', actor_index, meter, SET, value, 0)


def turn(actor_index, state_kind, facing):
    """Command 3 (ModelValueCommand): the actor takes the state and faces that way."""
    return be('h', 3) + be('hhb', actor_index, state_kind, facing)


def play_sound(sound, loops=0):
    """Command 9 (SoundAction): plays a sound of the game database's table 12, fetched as it runs."""
    return be('h', 9) + be('hbb', sound, loops, 1)


def move_camera(x, y, steps):
    """Command 13 (TargetMoveCommand): the view's centre moves to (x, y) in steps frames; the event
    waits for it."""
    return be('h', 13) + be('hhh', x, y, steps)


def shake(strength, frames):
    """Command 16 (EffectAction), mode 1: the screen shakes; the event waits for it."""
    return be('h', 16) + be('bhh', 1, strength, frames)


def walk(actor_index, x, y, facing_start, facing_end, walk_state, end_state, speed):
    """Command 12 (SequenceCommand) with one walk: the actor walks to (x, y), axis by axis, in
    walk_state, then takes end_state; the event waits until it arrives."""
    return (be('h', 12) + be('h', 1)
            + be('hhhbbhhhhh', actor_index, x, y, facing_start, facing_end, walk_state, end_state, speed, 0, 0))


AT_LEAST = 3


def goods_at_least(goods_number, count):
    """Condition 10 (GoodsCountCondition): the hero holds at least count of the goods."""
    return be('h', 10) + be('hbh', goods_number, AT_LEAST, count)


def facing_is(actor_index, facing):
    """Condition 3 (IndexedRangeCondition): the actor's baseInfo[14] (its facing) equals facing."""
    return be('h', 3) + be('hbbh', actor_index, 14, EQUAL, facing)


def add_variable(index, value):
    """Command 7 (VariableAction), operation 0: the system variable grows by value."""
    return be('h', 7) + be('hbii', index, ADD, value, 0)


def wait(frames):
    """Command 23 (IntCommand): the event waits so many frames while the actors animate."""
    return be('h', 23) + be('i', frames)


def frame_rate(fps):
    """Command 29 (FpsAction): the engine's frames per second."""
    return be('h', 29) + be('b', fps)


def follow(actor_index):
    """Command 15 (ValueCommand): the view follows the actor from now on."""
    return be('h', 15) + be('h', actor_index)


def dialog(form_number):
    """Command 24 (DialogAction): shows form <n>.u over the game and waits until it closes."""
    return be('h', 24) + be('bh', 0, form_number)


def guide():
    """Command 45 (GuideCommand), no record: the guide (ui/data.bin) starts the first step of an
    unfinished group whose form shows and whose predicate holds."""
    return be('h', 45)


NAMED, ON_DRAG, PAUSE = 1, 2, 4


def guide_step(form_title, flags, control, predicate, animation=(-1, -1)):
    """A guide step (SequenceStep): the form's title, flags (NAMED: control is the control's name
    on the form, else a script function returning it; ON_DRAG: a drag or drop ends the step, else a
    press; PAUSE: the game stands still meanwhile), control, the UI pack's animation and its
    sub-animation (-1 -1: none), then "predicateFn,arg,..." (a script function returning a boolean;
    the target control comes first, then the arguments)."""
    return utf(form_title) + be('h', flags) + utf(control) + be('hh', *animation) + utf(predicate)


def particles(on, x=0.0, y=0.0):
    """Command 46 (PositionAction): Z on, then (when on) F x, F y: the render add-in's particle
    pass, turned on at that place or off."""
    return be('h', 46) + be('?', on) + (be('ff', x, y) if on else b'')


def colour_filter(on, angle=0.0, rgb=(0, 0, 0), alpha=0.0, scale=0.0, depth=0.0, offset=(0.0, 0.0)):
    """Command 49 (ConditionalCommand): Z on, then (when on) F angle, B r, B g, B b, F alpha,
    F scale, F depth, F offX, F offY: the render add-in's CRT colour filter."""
    return be('h', 49) + be('?', on) + (be('fBBBfffff', angle, *rgb, alpha, scale, depth, *offset) if on else b'')


def bloom(on, x=0.0, scale_y=0.0, rotation=0.0, y=0.0, colour=0, alpha=0.0):
    """Command 50 (TransformAction): Z on, then (when on) F posX, F scaleY, F rotation, F posY,
    I colour (ARGB), F alpha: the render add-in's bloom pass."""
    return be('h', 50) + be('?', on) + (be('ffffIf', x, scale_y, rotation, y, colour, alpha) if on else b'')


def call_script(text):
    """Command 43 (ScriptCallAction): a text id whose text is "fn,arg,..."; calls the script's
    function with the arguments (numbers, true, false, this: the event's actor; else strings)."""
    return be('h', 43) + be('i', T[text])



# Map 2's smith, statue, training dummy, music box and lookout post use these.
def answer_is(choices, answer):
    """Condition 0 (ObjectValueCondition): the answer chosen for a choice list of table 3 (its flags;
    0 until a choice panel sets it) equals a byte."""
    return be('h', 0) + be('hb', choices, answer)


def state_is(actor_index, state_kind, expected=True):
    """Condition 1 (SlotValueCondition): whether the actor's state (baseInfo[9]) is state_kind."""
    return be('h', 1) + be('hh?', actor_index, state_kind, expected)


def unified_is(actor_index, index, op, value):
    """Condition 2 (FieldArrayCondition): the actor's unified value compared (ComparisonUtil) with value."""
    return be('h', 2) + be('hhbi', actor_index, index, op, value)


def custom_is(actor_index, index, op, value):
    """Condition 6 (IndexedThresholdCondition): the actor's custom value compared with value."""
    return be('h', 6) + be('hhbi', actor_index, index, op, value)


def property_is(actor_index, prop, op, value):
    """Condition 7 (ByteArrayThresholdCondition): the actor's property (1 max HP, ...) compared with value."""
    return be('h', 7) + be('hbbi', actor_index, prop, op, value)


def set_custom(actor_index, index, op, value):
    """Command 6 (ArrayOpCommand): the actor's custom value combined (0 add, 1 set) with value."""
    return be('h', 6) + be('hhbi', actor_index, index, op, value)


def stop_sound(sound):
    """Command 10 (SingleShortCommand): stops and unloads a sound of table 12 that command 9 loaded."""
    return be('h', 10) + be('h', sound)


def give_equipment(number, count):
    """Command 21 (EquipmentAction): the hero's bag gets count of the equipment (the first short is
    unused)."""
    return be('h', 21) + be('hhh', 0, number, count)


def nothing():
    """Command 22 (EmptyCommand): two unused shorts; does nothing."""
    return be('h', 22) + be('hh', 0, 0)


def name_actor(actor_index, name, colour, font, size, dx, dy):
    """Command 33 (SetNameCommand): the actor's name label takes the name of a table 2 entry, drawn
    in that colour, font and size at (dx, dy) from its feet."""
    return be('h', 33) + be('hhIbbhh', actor_index, name, colour, font, size, dx, dy)


def widen_view(left, top, right, bottom):
    """Command 38 (AdjustStatCommand): the map's active area (actors updated and drawn) grows by so
    many pixels on each side."""
    return be('h', 38) + be('hhhh', left, top, right, bottom)


def set_base_info(actor_index, info, op, value):
    """Command 39 (BaseInfoAction): the actor's baseInfo value (15: speed) combined (0 add, 1 set)."""
    return be('h', 39) + be('hbbii', actor_index, info, op, value, 0)


def draw_mode(passes, mode):
    """Command 40 (PropertyAction): the map's draw passes (bits 0-3: tiles, tile sprites, actors,
    walkers) take a blend mode (not -1: additive); the high bits' passes get order 0."""
    return be('h', 40) + be('hi', passes, mode)


def tell_ui(actor_index, kind, index):
    """Command 42 (ObjectAction): tells the script's statChanged binding that a value changed (kind
    0 baseInfo, 1 property, 2 custom value of the actor; 3 system variable, 4 task)."""
    return be('h', 42) + be('hbh', actor_index, kind, index)


def statistic(name, value):
    """Command 44 (StatisticsCommand): reports a named value to the platform's statistics (which
    keep nothing in this build)."""
    return be('h', 44) + utf(name) + be('i', value)


def watch(actor_index, op, other=0):
    """Command 47 (SwitchCommand): the actor's list of targets: 0 adds the other actor, 1 removes
    it, 2 clears it; the event goes on next frame."""
    return be('h', 47) + be('hbh', actor_index, op, other)


def set_unified(actor_index, index, op, value):
    """Command 48 (ArrayWriteCommand): the actor's unified value combined (0 add, 1 set) with value."""
    return be('h', 48) + be('hhbi', actor_index, index, op, value)


# Panels and checks of the shop keeper and the wanderer (map 1).
def choose(choice_list, form_number, still=True):
    """Command 26 (TargetValueCommand): the choice panel (state 10) asks the game database's choice
    list (table 3) in form <n>.u; still: the map stands still meanwhile. The event waits until a
    choice closes it."""
    return be('h', 26) + be('hh?', choice_list, form_number, still)


def shop(shop_list, form_number):
    """Command 27 (SwapPairCommand): the shop panel (state 11) shows the goods of the game
    database's shop list (table 11) in form <n>.u; the event waits until it closes."""
    return be('h', 27) + be('hh', shop_list, form_number)


def stop_effects(actor_index, style=2):
    """Command 34 (ScriptRunAction): the actor's battle effects stop (style 2: all of them)."""
    return be('h', 34) + be('hb?', actor_index, style, False)


PROPERTY, MINUS = 1, 1


def money_left_at_least(price, rest):
    """Condition 5 (CompositeCondition): the hero's money (property 16) less price, at least rest."""
    return be('h', 5) + be('hbhb?i', 0, PROPERTY, 16, MINUS, False, price) + be('b?i', AT_LEAST, False, rest)


def look_up(actor_index, other_index):
    """Condition 12 (SideEffectCondition): looks both actors up; never holds."""
    return be('h', 12) + be('hbh', actor_index, 0, other_index)


ANY = 1


ALWAYS, NOT_TOUCHING = 4, 5
ACTOR, PROPS, VARIABLE, NOTHING = 0, 1, 3, 7  # value sources (ScriptBase.getSourceValue); NOTHING reads 0


def place(actor_index, x, y, facing, shown=True):
    """Command 1 (SpawnAction): S actor, B mode (0: map pixels), S x, S y, B facing, Z shown: the
    actor is put there, updated, and drawn when shown."""
    return be('h', 1) + be('hbhhb?', actor_index, 0, x, y, facing, shown)


def look(actor_index, custom_index):
    """Command 11 (AnimationCommand): the actor takes the pack entry and action group named by its
    custom data at custom_index."""
    return be('h', 11) + be('hh', actor_index, custom_index)


def view_to(actor_index, steps):
    """Command 14 (PositionSyncCommand): the view's centre moves to the actor in steps frames; the
    event waits for it."""
    return be('h', 14) + be('hh', actor_index, steps)


def drift_view(direction, step=0, every=0, speedup=0, speedup_every=0):
    """Command 17 (CounterCommand): B direction (0 up, 1 down, 2 left, 3 right), S step, S every,
    S speedup, S speedup_every: the view scrolls by step pixels every few frames (the step growing
    by speedup every speedup_every frames) up to the map's edge, instead of following the hero;
    drift_view(-1) ends it."""
    return be('h', 17) + be('bhhhh', direction, step, every, speedup, speedup_every)


def zoom(actor_index, start, end, steps):
    """Command 18 (SpawnCommand): S actor, S dx, S dy, B mode (0 zoom, 1 grain), B start, B end,
    S steps: the render add-in's zoom (level 0-15) at the actor's place on the screen goes from
    start to end in steps frames; the event waits for it."""
    return be('h', 18) + be('hhhbbbh', actor_index, 0, 0, 0, start, end, steps)


def stand_for(actor_index, state_kind, facing, loops, end_facing):
    """Command 19 (BatchCommand) with one step: S actor, B facing, B end facing, S state, B mode
    (0: counts the animation's loops), B loops, S delay: the actor plays the state facing that way,
    then takes its state back and turns to end_facing; the event waits for it."""
    return be('h', 19) + be('h', 1) + be('hbbhbbh', actor_index, facing, end_facing, state_kind, 0, loops, 0)


def swap_sheet(actor_index, from_custom, to_custom):
    """Command 31 (SwapCommand): the actor's parts drawn from the sheet slot in its custom data at
    from_custom are drawn from the slot at to_custom."""
    return be('h', 31) + be('hhh', actor_index, from_custom, to_custom)


def stretch(actor_index, scale_x, scale_y, steps):
    """Command 32 (PositionCommand): S actor, F scale_x, F scale_y, S steps: the actor is drawn that
    much wider and taller, reached in steps frames."""
    return be('h', 32) + be('hffh', actor_index, scale_x, scale_y, steps)


def count_up(variable, amount):
    """Command 35 (StatAttackCommand): S target, B kind (3: system variable), S index, B operation
    (0 add), then the value: source (S actor, B type, S index) combined (B op) with I constant;
    here NOTHING (0) + amount is added to the variable."""
    return be('h', 35) + be('hbhbhbhbi', 0, VARIABLE, variable, ADD, 0, NOTHING, 0, ADD, amount)


def set_from(actor_index, kind, index, a, b):
    """Command 36 (SpriteEffectAction): S actor, B kind (1: property), S index, B operation (1 set),
    then two sources (S actor, B type, S index) with B op (0 add) between: the actor's value takes
    a + b."""
    return be('h', 36) + be('hbhbhbhbhbh', actor_index, kind, index, SET, *a[:3], ADD, *b[:3])


def hold_view(rect=None):
    """Command 37 (ClipRegionAction): Z, then (x, y, w, h): the view keeps within that part of the
    map; none: within the whole map again."""
    return be('h', 37) + (be('?hhhh', True, *rect) if rect else be('?', False))


def wind(on, direction=0, speed=0):
    """Command 41 (MapEffectCommand): Z on, B direction (0 up, 1 down), S speed (percent of a pixel
    a frame), B tile mode: while on, the map pushes every actor but the idle ones that way."""
    return be('h', 41) + be('?bhb', on, direction, speed, 0)


def tapped(actor_index):
    """Condition 9 (MouseTypeCondition): S actor, Z expected: a press on the game form falls in the
    actor's touch box."""
    return be('h', 9) + be('h?', actor_index, True)


def compare(a, op, b):
    """Condition 11 (PairRangeCondition): source a (S actor, B type, S index), B op (ComparisonUtil:
    0 ==, 2 >, 4 <), source b."""
    return be('h', 11) + be('hbhbhbh', *a, op, *b)


# Map 1's small folk (actor programs): a guard, a lantern, a pet, a totem, a wisp ring, the wisp
# marker and a kite. MARK = the marker (kind 8), standing for a chosen actor or
# for the runner's selected list.
GUARD, LANTERN, PET, TOTEM, RING, MARK, KITE = range(28, 35)
BASE_INFO, CUSTOM_T, STATS_T = 0, 2, 5


def free_clone(key):
    """Action 0 (MarkVisibleEffect): actor key, if a clone, is free to be reused by the next clone."""
    return be('h', 0) + be('h', key)


def add_base_info(key, index, amount):
    """Action 2 (BaseStatEffect): actor key's baseInfo[index] plus amount (operation 0)."""
    return be('h', 2) + be('hbbhh', key, index, 0, amount, 0)


def set_property(key, prop, value):
    """Action 5 (PropertyEffect): actor key's props[prop] takes value (operation 1), no refresh flag."""
    return be('h', 5) + be('hbbii?', key, prop, 1, value, 0, False)


def swap_look(first, second):
    """Action 7 (ScriptSwapValue): this actor's parts on sheet slot customData[first] are drawn from
    slot customData[second] (after the first swap, slot customData[first] names its parts' own)."""
    return be('h', 7) + be('hhh', SELF, first, second)


def set_from_sum(kind, index, a, op, b):
    """Action 9 (ConditionalEffect): this actor's value (kind 0 baseInfo) index takes (operation 1)
    a op b, each (actor key, value type, index)."""
    return be('h', 9) + be('hbhb', SELF, kind, index, 1) + be('hbh', *a) + be('b', op) + be('hbh', *b)


def face(key, mode):
    """Action 10 (ScriptMovementValue): actor key faces mode (0-3; 4 at random; 6 turned about)."""
    return be('h', 10) + be('hb', key, mode)


def restart_animation():
    """Action 11 (ResetEffect): this actor's animation starts again."""
    return be('h', 11) + be('h', SELF)


def choose_actor(slot, kind, group):
    """Action 12 (ConditionGroup): the first actor of kind whose group is `group` and whose flag 16
    is clear (a placed clone) stands in for actor slot in this actor's later actions."""
    return (be('h', 12) + be('hbbh', slot, kind, 0, 2) + be('bbhbb?i?i', 0, BASE_INFO, 10, 0, 0, False, 0, False, group)
            + be('bb?', 1, 4, False))


def add_variable_now(index, amount):
    """Action 13 (ValueAdjust): system variable index plus amount (operation 0)."""
    return be('h', 13) + be('hbii', index, 0, amount, 0)


def place_in_view(x, y):
    """Action 14 (PositionOffsetAction): the view centres on this actor, which then stands at (x, y)
    from the view's top left."""
    return be('h', 14) + be('hhh', SELF, x, y)


def view_follows(key):
    """Action 15 (ScriptMapValue): the view follows actor key."""
    return be('h', 15) + be('h', key)


def walk_path():
    """Action 16 (BufferResetEffect): this actor takes the next step of its polygon path."""
    return be('h', 16) + be('h', SELF)


def drag_by_touch():
    """Action 19 (MouseDrag), mode 1: a touch pressed on this actor drags it by the finger's moves."""
    return be('h', 19) + be('hb', SELF, 1)


def blend_pass(passes, mode):
    """Action 21 (VarSetAction): the map's draw passes (bits: 1 tiles, 2 actors, 4 Stage effects) use
    blend mode (-1: none)."""
    return be('h', 21) + be('hi', passes, mode)


def set_fps(fps):
    """Action 22 (FpsEffect): the game runs at fps frames a second."""
    return be('h', 22) + be('b', fps)


def release_actor(slot):
    """Action 23 (ScriptTargetValue): actor slot stands for itself again."""
    return be('h', 23) + be('h', slot)


def tell_script(key, kind, index):
    """Action 24 (PlayAction): the script's statChanged binding hears that a value changed (kind 0,
    1, 2, 8: actor key's baseInfo, props, custom or unified value; 3 system variable; 4 task)."""
    return be('h', 24) + be('hbh', key, kind, index)


def clone_at(x_index, y_index, count_index):
    """Action 25 (FlagMove): a clone of this actor (a free one reused) stands at its unifiedData
    [x_index], [y_index], not on the grid; the clone's unifiedData[count_index] is this actor's plus 1."""
    return be('h', 25) + be('hhbii?hh', SELF, count_index, 0, 1, 0, False, x_index, y_index)


def look_from(index):
    """Action 27 (AnimationIdEffect): this actor takes the look (pack entry) in customData[index]."""
    return be('h', 27) + be('hh', SELF, index)


def float_text(text, size, lifetime, rise):
    """Action 28 (TextAction), short form: a tip (TipRenderer) with text (an id) at size in font 0,
    white, rising rise pixels mid-screen over a second and gone after lifetime ms; no icon."""
    return be('h', 28) + be('ibbiiiihhhbhh', T[text], size, 0, lifetime, 1000, rise, 0, -1, -1, -1, 0, -1, 0)


def call_script_now(text):
    """Action 29 (ScriptCallAction): calls the main script's function named in text ('name, args';
    'this' passes this actor)."""
    return be('h', 29) + be('?i', False, T[text])


def vignette(radius_index, dx=0, dy=0):
    """Action 30 (AnimationPlayEffect), mode 0: the CRT filter's vignette round this actor, radius
    customData[radius_index] / 100 (-100: off)."""
    return be('h', 30) + be('hhhhb', SELF, radius_index, dx, dy, 0)


def add_core(key, stat, amount):
    """Action 31 (ComputedSetAction): actor key's core value (1 HP, 2 MP, 3 money) plus amount."""
    return be('h', 31) + be('hbbii', key, stat, 0, amount, 0)


def open_dialog(form_number):
    """Action 32 (ScriptDialogValue): shows form <form_number>.u as a dialog; the game form stays."""
    return be('h', 32) + be('bh', 0, form_number)


def sound(number, loops=0):
    """Action 33 (SoundPlayAction): plays sound number (table 12) loops more times."""
    return be('h', 33) + be('hb', number, loops)


def draw_layer(layer):
    """Action 34 (PlaybackControl), order 0: this actor is drawn on canvas layer `layer`."""
    return be('h', 34) + be('hib', SELF, layer, 0)


def go_with_pad():
    """Action 36 (KnockbackEffect): this actor moves its speed the way the direction pad points."""
    return be('h', 36) + be('h', SELF)


def hop(height):
    """Action 37 (ScriptTimerValue): this actor's mover timer (a hop, carried out while a wind blows)."""
    return be('h', 37) + be('h?i', SELF, False, height)


def regenerate(key):
    """Action 38 (BonusPropertyAction), mode 0: actor key regains props[1] x props[26] / 10000 HP."""
    return be('h', 38) + be('hb', key, 0)


def start_path(polygon_set, index):
    """Action 39 (PairEffect), mode 0: this actor walks polygon path index of set polygon_set."""
    return be('h', 39) + be('hbhh', SELF, 0, polygon_set, index)


def remember(index, key, kind, value_index):
    """Action 41 (ScriptCommandValue): this actor's customData[index] takes (operation 1) actor key's
    value (kind, value_index) plus 0."""
    return be('h', 41) + be('hbhbhbhbi', SELF, CUSTOM_T, index, 1, key, kind, value_index, 0, 0)


def random_tile(x_index, y_index, kind):
    """Action 42 (RandomScatter), mode 0: the centre of a random tile of kind in view, into this
    actor's unifiedData[x_index], [y_index]."""
    return be('h', 42) + be('hhhbb', SELF, x_index, y_index, kind, 0)


def spare(group):
    """Action 44 (ListEffect), operation 0: this actor's strikes pass over actors of group."""
    return be('h', 44) + be('hbh', SELF, 0, group)


def select_near(box, unified_index, value, most):
    """Action 45 (TargetSelectEffect): this actor's selected list becomes the (at most `most`)
    actors there whose touch box meets box (from its feet) and whose unifiedData[unified_index] is
    value."""
    return be('h', 45) + be('hhhhibh4h', SELF, value, value, 0, most, 0, unified_index, *box)


def place_at(first, second):
    """Action 46 (ScriptChainValue): this actor stands at x = value first, y = value second, each
    (actor key, value type, index)."""
    return be('h', 46) + be('h', SELF) + be('hbh', *first) + be('hbh', *second)


def hold_frames(tint, frames):
    """Action 47 (FrameDelay): this actor's frames of tint are held frames steps longer."""
    return be('h', 47) + be('hhh', SELF, tint, frames)


def strike_option(bit, on=True):
    """Action 48 (BitToggle): bit of this actor's strike options (a skill strike's option word)."""
    return be('h', 48) + be('hb?', SELF, bit, on)


def custom_op(index, op, value):
    """Action 49 (ValueUpdate): this actor's customData[index] by operation (0 plus, 1 set) value."""
    return be('h', 49) + be('hhbii', SELF, index, op, value, 0)


def stretch_to(scale, steps):
    """Action 53 (FloatSetAction): this actor is drawn at scale (x 1, y scale), eased over steps."""
    return be('h', 53) + be('hffh', SELF, 1.0, scale, steps)


def base_info_is(key, index, op, value):
    """Condition 1 (ShortValueCondition): actor key's baseInfo[index] compared (op) with value."""
    return be('h', 1) + be('hbbh', key, index, op, value)


def flag_bit_is(key, bit, expected=True):
    """Condition 2 (BitFlagCondition): actor key's flag bit (32 up: state-mask bits) set, or not."""
    return be('h', 2) + be('hb?', key, bit, expected)


def state_index_is(key, state_index, expected=True):
    """Condition 5 (BooleanMatchCondition): actor key is in state state_index (baseInfo[9]), or not."""
    return be('h', 5) + be('hh?', key, state_index, expected)


def animation_ended(expected=True):
    """Condition 6 (TypeCondition): this actor's animation has played through."""
    return be('h', 6) + be('h?', SELF, expected)


def updated():
    """Condition 8 (MaskedStateCondition), code 0 expected false: this actor's move result has bit 0
    set (9 after each update)."""
    return be('h', 8) + be('h?b', SELF, False, 0)


def sum_compare(a, op, b, op2, c):
    """Condition 10 (ConditionGroup): (a op b) op2 c; a and c (actor key, value type, index), b a
    number."""
    return be('h', 10) + be('hbhb', *a, op) + be('?i', False, b) + be('b', op2) + be('?hbh', True, *c)


def chance(out_of, expected=True):
    """Condition 11 (ConditionalValueCheck): out_of of out_of (a sure roll) with this actor's luck."""
    return be('h', 11) + be('?hhhh?', False, SELF, 0, out_of, out_of, expected)


def variable_at(index, op, value):
    """Condition 12 (ArrayValueCondition): system variable index compared (op) with value."""
    return be('h', 12) + be('hbi', index, op, value)


def lap_done(expected=True):
    """Condition 13 (ModeCondition): this actor has come to its path's end."""
    return be('h', 13) + be('h?', SELF, expected)


def tiles_around(kind):
    """Condition 14 (AreaCheckCondition), mode 0: every tile next to this actor's is of kind."""
    return be('h', 14) + be('hhhhhbbb', SELF, -1, -1, 1, 1, 0, 0, kind)


def tile_at_cell(col_index, row_index, kind):
    """Condition 15 (ItemCountCondition): the tile at column customData[col_index], row
    customData[row_index] is of kind."""
    return be('h', 15) + be('hhhbbb', SELF, col_index, row_index, 0, 0, kind)


def is_clone(expected=True):
    """Condition 16 (FlagCondition): this actor is a clone (placed past the map's own actors)."""
    return be('h', 16) + be('?', expected)


def over_tiles(kind):
    """Condition 17 (TileTypeCondition): this actor's body lies over a tile of kind."""
    return be('h', 17) + be('hb?h', SELF, 1, True, 1) + be('b', kind)


def touch_is(kind):
    """Condition 18 (MouseButtonCondition): the touch is of kind (0 press, 1 release, 2 drag) and
    this actor takes it."""
    return be('h', 18) + be('hb?', SELF, kind, True)


def stat_is(key, stat, op, value, row=19):
    """Condition 19 (KeyCondition: stat 11 equals value), 20 (IndexedValueCondition) or 24
    (RegionCondition: stat 9): actor key's core stat compared."""
    if row == 19:
        return be('h', 19) + be('hb', key, value)
    if row == 24:
        return be('h', 24) + be('hbi', key, op, value)
    return be('h', 20) + be('hbbi', key, stat, op, value)


def pad_points(start, end):
    """Condition 21 (AngleRangeCondition): the direction pad points between start and end degrees."""
    return be('h', 21) + be('hh?', start, end, True)


def frame_tag_is(tag):
    """Condition 22 (ObjectStateCondition): this actor's frame carries tag (op 0: equal)."""
    return be('h', 22) + be('hbh?h', SELF, 0, tag, False, 0)


def fps_at_least(fps):
    """Condition 23 (ApplicationCondition): the frames drawn a second at least (op 3) fps."""
    return be('h', 23) + be('bb', 3, fps)


def is_hero(key, expected=True):
    """Condition 25 (IdentityCondition): actor key is the hero being played."""
    return be('h', 25) + be('h?', key, expected)


def solid_at_cell(col_index, row_index, expected=False):
    """Condition 26 (ValueComparisonCondition): a solid actor stands at column customData[col_index],
    row customData[row_index]."""
    return be('h', 26) + be('hhh?', SELF, col_index, row_index, expected)


def on_map(number):
    """Condition 27 (SceneCondition): the map shown is number (op 0)."""
    return be('h', 27) + be('bh', 0, number)


def unified_at(key, index, op, value):
    """Condition 28 (IntArrayCondition): actor key's unifiedData[index] compared (op) with value."""
    return be('h', 28) + be('hhbi', key, index, op, value)


FLOOR, WALL = 0, 1
BLESSINGS = 11  # system variable: the totem's blessings
TONE, WELCOME_FORM = 0, 20  # the click (table 12); the greeting's form
# The guard (north of the middle) walks its square post round and round, stepping back onto its
# post and turning about after each lap (customData[1] counts laps); it spares the pet and keeps
# its strikes' option bit 1. The pet and the kite coming near it turn to face it (down).
program(GUARD, (IF_STOP, ALL, [counter_is(0, IS, 0)],
                [start_path(0, 0), custom_op(0, SET, 1), spare(PET), strike_option(1), set_fps(60)]),
        (IF, ALL, [is_clone(False)], [walk_path()]),
        (IF, ALL, [lap_done()], [custom_op(1, ADD, 1), add_base_info(SELF, 7, 4), face(SELF, 6)]),
        (IF, ALL, [over_tiles(WALL)], [face(SELF, 6)]),
        (IF, ALL, [], [select_near((-96, -96, 192, 192), 0, 1, 4), face(MARK, DOWN)]))
# The lantern (west of the middle wall) lights as the hero comes near: its colours pale (sheet slot 1), a click, a
# rising word and a tip, the script's note, a vignette round it and the actors drawn glowing, on
# the upper layer; it goes dark (its own look and colours again) as the hero leaves. Enter beside it reads it
# (the greeting). Its flame flickers: taller on tag-1 frames, held longer.
program(LANTERN, (IF_STOP, ALL, [meets(SIGHT, HERO), counter_is(2, IS, 0)],
                  [set_counter(2, 1), swap_look(0, 1), sound(TONE), float_text('The lantern glows.', 15, 2000, 40),
                   tip('Bright!', 0xFFFFFF00, 15, 60), call_script_now('lanternLit,this'), vignette(3), blend_pass(2, 1),
                   draw_layer(1), hold_frames(0, 10)]),
        (IF_STOP, ALL, [meets(SIGHT, HERO, False), counter_is(2, IS, 1)],
         [set_counter(2, 0), look_from(5), swap_look(0, 0), vignette(4), blend_pass(2, -1), draw_layer(0), hold_frames(0, 0)]),
        (IF, ALL, [meets(SIGHT, HERO), key_pressed(OK_KEY)], [open_dialog(WELCOME_FORM)]),
        (IF, ALL, [frame_tag_is(1)], [stretch_to(1.25, 6)]),
        (IF, ALL, [frame_tag_is(0)], [stretch_to(1.0, 6)]),
        (IF, ALL, [animation_ended()], [restart_animation()]))
# The pet (tame: unifiedData[0] 1) keeps customData[0] pixels west of the hero it belongs to.
program(PET, (IF, ALL, [is_hero(HERO), unified_at(SELF, 0, IS, 1)],
              [set_from_sum(BASE_INFO, 7, (HERO, BASE_INFO, 7), 1, (SELF, CUSTOM_T, 0)),
               place_at((SELF, BASE_INFO, 7), (HERO, BASE_INFO, 8))]))
# The totem (south, west of the villager) blesses a hurt hero standing by it once a second: 10 % of
# the maximum HP back (its regeneration rate set while near), 1 MP, sparks round it, a blessing
# counted (system variable 11, on the game form's note) and the hero's HP remembered; away from it
# the hero's rate and the sparks end. After 5 blessings it is stone.
program(TOTEM, (IF_STOP, ALL, [variable_at(BLESSINGS, AT_LEAST, 5)], [look_from(2), unbind_particles(SPARK)]),
        (IF_STOP, ALL, [meets(SIGHT, HERO, False), counter_is(4, IS, 1)],
         [set_property(HERO, 26, 0), unbind_particles(SPARK), set_counter(4, 0)]),
        (IF, ALL, [counter_is(0, MORE, 0)], [count_down(0)]),
        (IF_STOP, ALL, [meets(SIGHT, HERO), counter_is(0, IS, 0), base_info_is(HERO, 15, MORE, 0),
                        stat_is(HERO, 1, MORE, 0, row=20), sum_compare((HERO, PROPS, 0), 0, 0, LESS, (HERO, PROPS, 1))],
         [set_property(HERO, 26, 1000), regenerate(HERO), add_core(HERO, 2, 1), add_variable_now(BLESSINGS, 1),
          tell_script(HERO, 3, BLESSINGS), remember(1, HERO, PROPS, 0), set_counter(0, 60)]),
        (IF_STOP, ALL, [meets(SIGHT, HERO), counter_is(4, IS, 0), flag_bit_is(HERO, 3)],
         [bind_particles(SPARK, 0, 1, 2), set_counter(4, 1)]))
# The wisp ring (east of the guard), on open floor, calls a wisp (a clone of itself) to a random
# floor tile in view every 1.5 seconds; the wisp called before is freed and is the one that moves.
# Its customData[3] counts the frames it has watched.
program(RING, (IF, ALL, [counter_is(0, MORE, 0)], [count_down(0)]),
        (IF_STOP, ALL, [counter_is(0, IS, 0), is_clone(False), tiles_around(FLOOR), tile_at_cell(1, 2, FLOOR), chance(100)],
         [choose_actor(MARK, 6, RING), free_clone(MARK), release_actor(MARK), random_tile(0, 1, FLOOR),
          clone_at(0, 1, 2), set_counter(0, 90)]),
        (IF, ALL, [updated(), stat_is(HERO, 11, IS, 0), fps_at_least(0), stat_is(HERO, 9, AT_LEAST, 0, row=24),
                 solid_at_cell(1, 2), state_index_is(SELF, 0)], [custom_op(3, ADD, 1)]))
program(MARK)
# The kite: at the map's start it takes its place in the view's upper middle (the view then goes
# back to the hero; it starts high enough that the view centred on it is the hero's, so it shows at
# 480, 120, where a finger finds it) and gets a hop ready for the wind; a finger drags it; it flies
# the way the direction pad points.
program(KITE, (IF_STOP, ALL, [counter_is(0, IS, 0), on_map(1)],
               [place_in_view(480, 120), view_follows(HERO), hop(16), set_counter(0, 1)]),
        (IF, 1, [touch_is(0), touch_is(2), touch_is(1)], [drag_by_touch()]),
        (IF, ALL, [pad_points(0, 360)], [go_with_pad()]))


PLAYER, IDLE, DRAWN, TIMED = 0, 1, 6, 7  # DRAWN (CopyableEffect): drawn and animated, unlike the idle ones
# The hero strikes at 100 % of its attack, with its skill at level 1, and gains 100 % of a foe's experience.
HERO_DATA = (100, 1, 100)
ROOM = ['#' * 40] + ['#' + '.' * 38 + '#'] * 18 + ['#' * 40]
MAP1 = [row[:] for row in ROOM]
MAP1[8] = '#' + '.' * 10 + '#' * 4 + '.' * 24 + '#'
MAP1[10] = '#' + '.' * 39  # the door east, to map 2
tile_map(1, MAP1)
TALKED = 2
GREETING, TALK_FORM = 20, 1
# Walking into the villager the first time: the greeting, the variable that remembers it, and an
# ether once the greeting is closed; later, the OK key (Enter, or the game form's Talk button) held
# next to it: its words in the text panel.
HERB, ETHER, OPENED = 0, 1, 33  # goods 0 and 1; state-mask bit 1 of the chest
# Opening the chest once: two herbs, the chest remembers it is open, and it is gone.
SEEN, SAVE_GUIDE = 3, 5
KEEPER, WANDERER = 5, 6  # actor indices
AT_SHOP, ASKED = 6, 7
SHOP_FORM, CHOICE_FORM = 23, 24
# The shop keeper (north-east): walking up to it with money for a herb opens its shop (any battle
# effect on the keeper stops first), once each visit; leaving it lets it open again.
# The wanderer (south-east) asks once whether the hero wants a herb or an ether for the road, and
# gives the one chosen.
# An unseen actor south-east of the start: walking into it the first time starts the save guide
# (system variable 5 tells the guide's predicate its turn has come).
# Coming near the middle wall the first time, at half the frame rate: the view turns to the villager,
# the ground shakes, the view follows the villager as it steps aside to the east, then the hero again;
# the variable remembers it (actor 3, unseen, holds block 2).
AWAKE, PRAYERS, WINDY = 8, 9, 10
STATUE_ACTOR, SHRINE, WINDY_CORNER = 7, 8, 9
LIVING, STONE, PAINTED = 0, 1, 2  # the statue's custom data: its living look, stone and colour sheets
# The shrine in the north-east (actor 8, unseen): walking in the first time wakes the statue
# (actor 7, drawn, anchored, not there until then): it appears, the view goes to it and zooms in,
# its colour comes back, it grows a quarter taller, the view drifts west while it stands facing
# down, then it turns east to the shrine, the zoom eases off, it becomes a second villager and the
# view returns to the hero.
# The awake statue, tapped (always watched; each press counts once) while the hero's maximum MP is
# below its maximum HP: a prayer is counted and the maximum MP grows by the hero's level.
# The windy south-east corner (actor 9, unseen): stepping in, a wind pushes the hero back north and
# the view keeps to the east part of the map; stepping out ends both.
actors(1, [actor(0, PLAYER, 100, 100, HERO, custom=HERO_DATA, unified=(0,)), actor(1, IDLE, 600, 500, VILLAGER, block=0),
           actor(2, IDLE, 200, 450, CHEST, block=1), actor(3, IDLE, 420, 120, -1, block=2),
           actor(4, IDLE, 250, 200, -1, block=3), actor(KEEPER, IDLE, 800, 150, VILLAGER, block=4),
           actor(WANDERER, IDLE, 1000, 520, VILLAGER, block=5),
           actor(STATUE_ACTOR, DRAWN, 950, 420, STATUE, block=6, custom=(VILLAGER, 1, 0),
                 flags=6 | TAKES_PRESS),
           actor(SHRINE, IDLE, 1150, 120, -1, block=7), actor(WINDY_CORNER, IDLE, 1150, 560, -1, block=8),
           actor(10, 8, 0, 0, MARK, flags=24), actor(11, 6, 760, 360, GUARD, custom=(0, 0)),
           actor(12, 6, 300, 350, LANTERN, custom=(0, 1, 0, 150, -100, LANTERN)),
           actor(13, 6, 60, 100, PET, custom=(40,), unified=(1,)),
           actor(14, 6, 420, 580, TOTEM, custom=(0, 0, STATUE, 0, 0), unified=(0, -24)),
           actor(15, 6, 560, 336, RING, custom=(0, 17, 10, 0), unified=(0, 0, 0)),
           actor(16, 6, 100, 240, KITE, custom=(0,), unified=(1,))],
       [[rule(TOUCHING, [variable_is(TALKED, 0)], [set_variable(TALKED, 1), dialog(GREETING), give_goods(ETHER, 1)]),
         rule(TOUCHING, [key_down(OK_KEY)], [talk(TALK_FORM, 'Welcome to Sine.')])],
        [rule(TOUCHING, [flag_is(2, OPENED, False)], [give_goods(HERB, 2), set_flag(2, OPENED, True), hide(2)])],
        [rule(TOUCHING, [variable_is(SEEN, 0)], [set_variable(SEEN, 1), frame_rate(30), move_camera(600, 500, 30),
                                                 shake(4, 20), follow(1), walk(1, 700, 500, RIGHT, DOWN, STAND, STAND, 10),
                                                 follow(0), frame_rate(60)])],
        [rule(TOUCHING, [variable_is(SAVE_GUIDE, 0)], [set_variable(SAVE_GUIDE, 1), guide()])],
        [rule(TOUCHING, [variable_is(AT_SHOP, 0), money_left_at_least(10, 0)],
              [set_variable(AT_SHOP, 1), stop_effects(KEEPER), shop(HERB_SHOP, SHOP_FORM)]),
         rule(NOT_TOUCHING, [look_up(KEEPER, 0), variable_is(AT_SHOP, 1)], [set_variable(AT_SHOP, 0)], mode=ANY)],
        [rule(TOUCHING, [variable_is(ASKED, 0)], [set_variable(ASKED, 1), choose(GIFT, CHOICE_FORM)]),
         rule(TOUCHING, [variable_is(ASKED, 1), answer_is(GIFT, 0)], [set_variable(ASKED, 2), give_goods(HERB, 1)]),
         rule(TOUCHING, [variable_is(ASKED, 1), answer_is(GIFT, 1)], [set_variable(ASKED, 2), give_goods(ETHER, 1)])],
        [rule(ALWAYS, [tapped(STATUE_ACTOR), compare((0, PROPS, 3), LESS, (0, PROPS, 1))],
              [count_up(PRAYERS, 1), set_from(0, PROPS, 3, (0, PROPS, 3), (0, PROPS, 13))])],
        [rule(TOUCHING, [variable_is(AWAKE, 0)],
              [set_variable(AWAKE, 1), place(STATUE_ACTOR, 950, 420, DOWN), view_to(STATUE_ACTOR, 30),
               zoom(STATUE_ACTOR, 0, 6, 12), swap_sheet(STATUE_ACTOR, STONE, PAINTED),
               stretch(STATUE_ACTOR, 1.0, 1.25, 20), drift_view(LEFT, 4, 1),
               stand_for(STATUE_ACTOR, STAND, DOWN, 30, RIGHT), drift_view(-1), zoom(STATUE_ACTOR, 6, 0, 12),
               look(STATUE_ACTOR, LIVING), view_to(0, 20)])],
        [rule(TOUCHING, [variable_is(WINDY, 0)], [set_variable(WINDY, 1), wind(True, UP, 200),
                                                  hold_view((320, 0, 960, 640))]),
         rule(NOT_TOUCHING, [variable_is(WINDY, 1)], [set_variable(WINDY, 0), wind(False), hold_view()])]])
LOADING, SAVED = 21, 22
tile_map(2, ROOM)
# Map 2's east end leads back to map 1, in front of its door, through the loading form; at the save
# point, Enter saves the game.
MEET_HEALER, CLICK = 0, 0
WISHES = 4
# The well (map 2): facing down into it with a herb in the bag, Enter drops the herb in; the
# variable counts the wishes. The save point's message closes itself after 3 seconds (the script's
# timer). Map 2's south-east corner is strange: walking into it turns on the CRT filter's particles,
# colour filter and bloom.
# The healer (map 2's villager), met once: the task is done, the hero's maximum HP grows by 5 and
# is filled, the healer turns to face the hero, with a click.
SWORD, BRAVE, BRAVE_OFFER = 0, 1, 0  # equipment 0; table 2 entry 1; table 3 entry 0
SMITH, NAMING_STATUE, DUMMY, MUSIC_BOX, LOOKOUT, SLIME_ACTOR = 6, 7, 8, 9, 10, 11
FOUNTAIN_ACTOR = 12
ACTORS_PASS, ADDITIVE = 4, 1
# The smith (map 2, south-west) gives the hero a sword once a visit (its custom value remembers it),
# counts the gift in the statistics and keeps the hero among its customers (its target list).
# The statue: Enter, standing still, by a hero whose maximum HP reached 105 (the healer's gift) and
# who has not declined its offer (the choice list's answer 1) names the hero Brave, in gold above it.
# The training dummy counts the hero's hits (Enter, standing still) in its custom value and the
# game form shows them; after 3 hits the hero, trained once (its unified value), walks faster.
# The music box (north-west) plays its tune over and over while the hero stands by it; walking
# away stops it. From the lookout post (north) the hero sees farther: the map's active area grows
# by two tiles each side, and its beacon lights the actors up (drawn blending additively).
# A wisp haunts map 2's east: enemy 1, shows the damage it takes in rising numbers.
WISP_ACTOR, NUMBERS = 13, 64
# A slime lurks in map 2's south-west: enemy 0, of another team than the hero's, biting at 100 %.
# A fountain stands in map 2's north-east (its program is above).
actors(2, [actor(0, PLAYER, 100, 100, HERO, custom=HERO_DATA, unified=(0,)), actor(1, IDLE, 600, 200, VILLAGER, block=2),
           actor(2, IDLE, 1216, 320, -1, block=0), actor(3, IDLE, 300, 200, SAVE_POINT, block=1),
           actor(4, IDLE, 900, 450, -1, block=3), actor(5, IDLE, 1180, 560, -1, block=4),
           actor(SMITH, IDLE, 150, 500, VILLAGER, block=5, custom=(0,)),
           actor(NAMING_STATUE, IDLE, 400, 500, SAVE_POINT, block=6),
           actor(DUMMY, IDLE, 650, 500, CHEST, block=7, custom=(0,), unified=(0,)),
           actor(MUSIC_BOX, IDLE, 150, 100, CHEST, block=8, custom=(0,)),
           actor(LOOKOUT, IDLE, 800, 100, SAVE_POINT, block=9, unified=(0,)),
           actor(SLIME_ACTOR, TIMED, 200, 540, SLIME, level_table=0, team=1, custom=(100, 0, 0)),
           actor(FOUNTAIN_ACTOR, DRAWN, 1000, 200, FOUNTAIN, custom=(0,)),
           actor(WISP_ACTOR, TIMED, 1000, 300, WISP, level_table=1, team=1, custom=(60, 0, 0), unified=(0, -16),
                 flags=28 | NUMBERS)],
       [[rule(TOUCHING, [], [change_map(1, 1150, 336, LEFT, LOADING)])],
        [rule(TOUCHING_ENTER, [], [save_game(), call_script('closeSavedIn,3'), dialog(SAVED)])],
        [rule(TOUCHING, [task_is(MEET_HEALER, 0)], [set_task(MEET_HEALER, 1), change_property(0, 1, ADD, 5),
                                                    set_meter(0, 1, 105), turn(1, STAND, LEFT), play_sound(CLICK)])],
        [rule(TOUCHING_ENTER, [goods_at_least(HERB, 1), facing_is(0, DOWN)],
              [give_goods(HERB, -1), wait(10), add_variable(WISHES, 1)])],
        [rule(TOUCHING, [], [particles(True, 480, 270),
                             colour_filter(True, 0.5, (255, 200, 120), 0.75, 1.25, 0.5, (0.25, 0.125)),
                             bloom(True, 0.5, 1.5, 0.25, 0.75, 0xFF80FF80, 0.625)])],
        [rule(TOUCHING, [custom_is(SMITH, 0, EQUAL, 0)], [give_equipment(SWORD, 1), statistic('sword', 1),
                                                         set_custom(SMITH, 0, SET, 1), watch(SMITH, 0, 0)])],
        [rule(TOUCHING_ENTER, [state_is(0, STAND), property_is(0, 1, AT_LEAST, 105), answer_is(BRAVE_OFFER, 0)],
              [name_actor(0, BRAVE, 0xFFFFD700, 0, 15, 0, -40)])],
        [rule(TOUCHING_ENTER, [state_is(0, STAND)], [set_custom(DUMMY, 0, ADD, 1), tell_ui(DUMMY, 2, 0)]),
         rule(TOUCHING, [custom_is(DUMMY, 0, AT_LEAST, 3), unified_is(DUMMY, 0, EQUAL, 0)],
              [set_base_info(0, 15, ADD, 2), set_unified(DUMMY, 0, SET, 1)])],
        [rule(TOUCHING, [custom_is(MUSIC_BOX, 0, EQUAL, 0)], [play_sound(CLICK, -1), set_custom(MUSIC_BOX, 0, SET, 1)]),
         rule(NOT_TOUCHING, [custom_is(MUSIC_BOX, 0, EQUAL, 1)],
              [stop_sound(CLICK), set_custom(MUSIC_BOX, 0, SET, 0), nothing()])],
        [rule(TOUCHING, [unified_is(LOOKOUT, 0, EQUAL, 0)], [widen_view(64, 64, 64, 64), draw_mode(ACTORS_PASS, ADDITIVE),
                                                            set_unified(LOOKOUT, 0, SET, 1)])]])
# Polygon paths (S[6]+S[13]+L[10]): sets of polygons of per-frame steps; set 0 holds one square
# walked in 4-pixel steps.
SQUARE = [(4, 0)] * 8 + [(0, 4)] * 8 + [(-4, 0)] * 8 + [(0, -4)] * 8
# Polygon 1 rises a pixel a frame for 40 frames (the numbers' path).
RISE = [(0, -1)] * 40
write('data/polygon/polygons.bin', be('ii', 1, 2) + b''.join(
    be('i', len(path)) + b''.join(be('hh', *p) for p in path) for path in (SQUARE, RISE)))


def effect_node(entry, animation, motion, power, offset, move, life, flags=2 | 32, hit_type=0):
    """One Stage effect (EffectNode): pack entry and its 0-based travel animation, no hit
    animation, hit type (0: damaging), motion (0 linear, 1 homing, 6 polygon path), base power,
    offset from the launch point, then for motion 6 (polygon set, index), otherwise (speed, angle
    in degrees when there is no target, x and y acceleration in thousandths); no delay; flags (2:
    travels on after its animation loops, 32: ends outside the stage rather than the view); no
    expiry animation; adds 0 to the hit target's props[0]; life in ticks (-1: none); z 0; no
    links; no command lists."""
    return (be('hhhbbi', entry, animation, 0, hit_type, motion, power) + be('hh', *offset) + be('%dh' % len(move), *move)
            + be('hhhhbii', 0, flags & 0xffff, flags >> 16, 0, 0, 0, life) + be('b??', 0, False, False) + be('iii', 0, 0, 0))


# Battle effect lists (S[6]+S[11]+L[8]), each one group of one effect: the hero's bolt flies
# straight (at the wisp if there is one, else east) at 6 pixels a tick for 1.5 seconds; the wisp's
# orb follows the hero at 3 a tick for 4 seconds; its spark walks polygon path 0 (the square) round
# it for good, hitting for 2.
EFFECT_LISTS = [[[effect_node(HERO, 6, 0, 0, (0, -16), (6, 0, 0, 0), 90)]],
                [[effect_node(WISP, 1, 1, 0, (0, -12), (3, 0, 0, 0), 240)]],
                [[effect_node(WISP, 2, 6, 2, (-16, -44), (0, 0), -1)]]]
write('data/stage/stage.bin', be('i', len(EFFECT_LISTS)) + b''.join(
    be('h', len(groups)) + b''.join(be('h', len(nodes)) + b''.join(nodes) for nodes in groups) for groups in EFFECT_LISTS))
# Guide groups (S[7]+L[11]; GuideCommand runs them, and so does each form shown or closed): id, steps.
# A finished group's id is kept in <archive id>.prep. Group 1: once map 1's event has set system
# variable 5, the game stands still with the game form's Menu button highlighted until it is
# tapped.
GUIDES = [(1, [guide_step('game', NAMED | PAUSE, 'menu', 'saveGuideDue')])]
write('ui/data.bin', be('i', len(GUIDES)) + b''.join(
    be('ii', number, len(steps)) + b''.join(steps) for number, steps in GUIDES))
# Particle effects by name (S[6]+S[12]+L[9]); entry i is data/effect/<i>.p.
write('data/effect/effects.bin', be('i', 1) + utf('spark'))
# Resource updater (L[1]): upload, download and update addresses; only the update address is set,
# to a server on this machine (the launcher's `serve` step, the tests), as is the network time's
# server in the main script.
write('updater.bin', utf('') + utf('') + utf('http://localhost:8765/update'))

# Forms (ui/<name>): pack entries used, then the form element. The script's <title>_onLoad(form)
# runs when a form is shown.
LEAF, SIMPLE, BOX, WINDOW, LIST, ITEM, BASIC, CHECK, PAD, SLIDER, ARC = 1, 2, 3, 4, 5, 6, 7, 9, 10, 11, 12
CENTER = 32


def control(kind, name, x, y, w, h, text=None, back=0, fore=0xFFFFFFFF, size=15, visible=True,
            title=None, children=(), pad=None, slider=None, flow=None, keys=(-1, -1), slots=(), arc=None, vibrate=0):
    data = be('b', kind) + utf(name) + be('i', 0) + be('hhhh', x, y, w, h) + be('hhhh', 0, 0, w, h)
    # visible, paint, enabled, checked, anchor flag, client rectangle answers touches
    data += be('??????', visible, True, True, False, False, False)
    # touch mode, two key bindings as InputManager button numbers (-1 none; a pad's up and down)
    data += be('bbb', 0, *keys)
    data += be('IIIII', 0, back, 0, 0, fore)
    data += be('bbi', size, 0, T[text] if text else -1) + be('h', CENTER) + be('?', False)
    # milliseconds of vibration when a press handler takes a touch
    data += be('h', vibrate)
    if kind == WINDOW:
        data += utf(title or name) + be('??', False, False)
    if kind == PAD:
        # mode (2: four ways), six pad buttons (left, right, then the diagonals: none), diameter
        data += be('b', pad[0]) + be('6b', *pad[1]) + be('h', w)
    if kind == LIST:
        # horizontal layout (with vertical: one column), vertical layout, horizontal scroll, fill
        # with copies of the item template
        data += be('????', *flow)
    if kind == SLIDER:
        # orientation (2: filled from the left), min, max, value
        data += be('biii', *slider)
    if kind == ARC:
        # start angle, colour, flipped, clockwise, frames a turn takes, radius
        data += be('iI??ih', *arc)
    data += themes(slots)
    data += be('i', len(children)) + b''.join(children)
    return data


def form(name, *children, back=0xFF203040, w=960, h=540, x=0, y=0, entries=(), title=None):
    """Writes ui/<name>, listing the UI pack entries its controls show; the window's title (the
    name without '.u' unless given) names the script's <title>_onLoad."""
    write('ui/' + name, be('h', len(entries)) + be('%dh' % len(entries), *entries) + control(WINDOW, name, x, y, w, h, back=back, title=title or name.split('.')[0], children=children))


BUTTON = 0xFF3C6E9A
form('title.u',
     control(LEAF, 'name', 330, 90, 300, 60, 'Sine', size=30),
     control(SIMPLE, 'newGame', 380, 200, 200, 50, 'New game', back=BUTTON),
     control(SIMPLE, 'continue', 380, 270, 200, 50, 'Continue', back=BUTTON),
     control(LEAF, 'noSave', 380, 270, 200, 50, 'No saved game', fore=0xFFB0B0B0),
     control(SIMPLE, 'quit', 380, 340, 200, 50, 'Quit', back=BUTTON))
# The game form lies over the map: the direction pad, the menu button and a note (the training
# dummy's hits).
form('game.u',
     control(PAD, 'pad', 40, 350, 160, 160, back=0x80FFFFFF, keys=(UP, DOWN), pad=(2, (LEFT, RIGHT, -1, -1, -1, -1)),
             slots=(None, None, (KNOB, 0))),
     control(SIMPLE, 'menu', 840, 20, 100, 40, 'Menu', back=BUTTON),
     control(SIMPLE, 'talk', 840, 470, 100, 50, 'Talk', back=BUTTON, keys=(OK_KEY, -1)),
     control(LEAF, 'note', 330, 20, 300, 30), back=0, entries=(KNOB,))
form('menu.u',
     control(SIMPLE, 'save', 50, 40, 200, 50, 'Save', back=BUTTON),
     control(LEAF, 'saved', 50, 100, 200, 30, 'Saved', visible=False),
     control(SIMPLE, 'toTitle', 50, 140, 200, 50, 'Back to title', back=BUTTON),
     control(SIMPLE, 'options', 50, 200, 200, 50, 'Options', back=BUTTON),
     control(SIMPLE, 'items', 50, 260, 200, 50, 'Items', back=BUTTON),
     control(SIMPLE, 'name', 50, 320, 200, 50, 'Name', back=BUTTON),
     control(SIMPLE, 'status', 270, 260, 200, 50, 'Status', back=BUTTON),
     control(SIMPLE, 'device', 270, 320, 200, 50, 'Device', back=BUTTON),
     back=0xE0203040, x=330, y=140, w=520, h=390)
# Device: each button makes one platform call; 'result' shows what comes back, and the web view
# lies over 'web'. Vibrate vibrates for 300 ms as it is pressed.
DEVICE_BUTTONS = [('vibrate', 'Vibrate'), ('tilt', 'Tilt'), ('time', 'Time'), ('dates', 'Dates'),
                  ('update', 'Update'), ('share', 'Share'), ('ad', 'Ad'), ('rewarded', 'Rewarded'),
                  ('thirdParty', 'Third party'), ('qr', 'QR code'), ('info', 'Info'), ('web', 'Web'),
                  ('message', 'Message'), ('interstitial', 'Interstitial')]
form('device.u',
     *[control(SIMPLE, name, 20 + i % 4 * 170, 20 + i // 4 * 60, 160, 50, text, back=BUTTON,
               vibrate=300 if name == 'vibrate' else 0) for i, (name, text) in enumerate(DEVICE_BUTTONS)],
     control(LEAF, 'result', 20, 260, 660, 40),
     control(LEAF, 'page', 20, 310, 500, 80),
     control(SIMPLE, 'close', 540, 330, 140, 50, 'Close', back=BUTTON),
     back=0xE0203040, x=130, y=60, w=700, h=400)
# Options: the volume slider (its fill is the bar), the vibration check box (the knob marks it
# checked) and the device language.
form('options.u',
     control(LEAF, 'volumeLabel', 30, 30, 100, 30, 'Volume'),
     control(SLIDER, 'volume', 140, 35, 200, 20, back=0xFF404040, slider=(2, 0, 100, 100),
             slots=((BAR, 0), (BAR, 0), (BAR, 0))),
     control(LEAF, 'vibrationLabel', 30, 80, 100, 30, 'Vibration'),
     control(CHECK, 'vibration', 140, 75, 40, 40, back=0xFF404040, slots=(None, None, None, (KNOB, 0))),
     control(LEAF, 'language', 30, 130, 310, 30),
     control(SIMPLE, 'close', 100, 180, 160, 50, 'Close', back=BUTTON),
     back=0xE0203040, x=290, y=140, w=380, h=250, entries=(KNOB, BAR))
# Items: the hero's goods and equipment in one column, a copy of the item template each (its left and
# top are the margins; four rows show, the rest scroll), and the selected one's description; Make
# composes what it goes into.
form('items.u',
     control(LIST, 'list', 20, 20, 300, 200, back=0xFF304050, flow=(True, True, False, False),
             children=[control(ITEM, 'item', 10, 10, 280, 40, back=BUTTON)]),
     control(LEAF, 'detail', 20, 230, 300, 30),
     control(SIMPLE, 'use', 10, 270, 100, 50, 'Use', back=BUTTON, slots=(None, None, (BAR, 0), None, (KNOB, 0))),
     control(SIMPLE, 'make', 120, 270, 100, 50, 'Make', back=BUTTON),
     control(SIMPLE, 'close', 230, 270, 100, 50, 'Close', back=BUTTON),
     back=0xE0203040, x=310, y=100, w=340, h=340, entries=(KNOB, BAR))
# Status: the hero's level, HP and MP, as numbers and bars kept up to date by the UI value bindings,
# in a box under a line; the bars' back layer is the bar, its fill the knob's colour.
BARS = dict(back=0xFF404040, slider=(2, 0, 1, 1), slots=(None, (KNOB, 0), None, None, None, None, (BAR, 0)))
form('status.u',
     control(BOX, 'panel', 20, 20, 340, 160, back=0xFF304050, children=[
         control(LEAF, 'levelLabel', 10, 10, 100, 30, 'Level'), control(LEAF, 'level', 110, 10, 60, 30),
         control(BASIC, 'line', 10, 48, 320, 2, back=0xFFFFFFFF),
         control(LEAF, 'hpLabel', 10, 60, 60, 30, 'HP'), control(LEAF, 'hp', 70, 60, 80, 30),
         control(SLIDER, 'hpBar', 160, 67, 170, 16, **BARS),
         control(LEAF, 'mpLabel', 10, 110, 60, 30, 'MP'), control(LEAF, 'mp', 70, 110, 80, 30),
         control(SLIDER, 'mpBar', 160, 117, 170, 16, **BARS)]),
     control(SIMPLE, 'close', 110, 200, 160, 50, 'Close', back=BUTTON),
     back=0xE0203040, x=290, y=120, w=380, h=270, entries=(KNOB, BAR))
# The villager's greeting, shown by map 1's event script (form 20).
form('%d.u' % GREETING,
     control(LEAF, 'text', 20, 20, 360, 60, 'Welcome to Sine.'),
     control(SIMPLE, 'ok', 140, 100, 120, 40, 'OK', back=BUTTON),
     back=0xE0203040, x=280, y=340, w=400, h=160, title='message')
form('%d.u' % LOADING, control(LEAF, 'text', 330, 240, 300, 60, 'Loading...'), title='loading')
# The save point's message: the seconds left until it closes itself in 'countdown', and an arc that
# turns once in those 3 seconds (180 frames).
form('%d.u' % SAVED,
     control(LEAF, 'text', 20, 20, 360, 60, 'Saved'),
     control(LEAF, 'countdown', 300, 100, 80, 40),
     control(ARC, 'arc', 30, 95, 50, 50, arc=(90, 0xFFFFC040, False, True, 180, 25)),
     control(SIMPLE, 'ok', 140, 100, 120, 40, 'OK', back=BUTTON),
     back=0xE0203040, x=280, y=340, w=400, h=160, title='saved')
# The text panel's form (opened by number from a map event's talk command): the panel writes the
# text into 'text', two lines a page; a tap turns the page and closes it after the last.
form('%d.u' % TALK_FORM, control(LEAF, 'text', 20, 15, 560, 70), title='talk',
     back=0xE0203040, x=180, y=380, w=600, h=100)
# The shop keeper's shop (form 23): its goods in one column, each a copy of the item template with the
# name and price the shop panel writes; a pressed one is bought with the hero's coins, shown below.
form('%d.u' % SHOP_FORM,
     control(LIST, 'stock', 20, 20, 300, 150, back=0xFF304050, flow=(True, True, False, False),
             children=[control(ITEM, 'item', 10, 10, 280, 50, back=BUTTON)]),
     control(LEAF, 'coinsLabel', 20, 180, 100, 30, 'Coins'),
     control(LEAF, 'coins', 130, 180, 100, 30),
     control(SIMPLE, 'close', 90, 220, 160, 50, 'Close', back=BUTTON),
     back=0xE0203040, x=310, y=120, w=340, h=290, title='shop')
# The choice panel's form (form 24): the panel writes the question into 'text' and one copy of the
# item template for each answer; a pressed answer closes it.
form('%d.u' % CHOICE_FORM,
     control(SIMPLE, 'text', 20, 15, 560, 40),
     control(LIST, 'choices', 20, 60, 560, 110, back=0xFF304050, flow=(True, True, False, False),
             children=[control(ITEM, 'item', 10, 5, 540, 45, back=BUTTON)]),
     back=0xE0203040, x=180, y=300, w=600, h=190, title='choice')
