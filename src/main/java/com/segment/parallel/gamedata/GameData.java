/*
 * Loads the game's static tables from one binary asset, serves them by index, and caches sound
 * handles keyed by asset path. load opens the stream, and readData parses it in a fixed order:
 * header bytes, an ActionData record, an id list, six level slots and three actor slots each
 * followed by two short pairs, a short count, and then fifteen count-prefixed tables whose
 * position picks the entry class. The ids these records reference are collected and passed to the
 * animator, which setDataSource must already have set. dispose tears everything down and expects a
 * completed load.
 */
package com.segment.parallel.gamedata;

import com.segment.parallel.module.AnimationManager;
import com.segment.parallel.pack.FrameSet;
import com.segment.parallel.core.GameEngine;
import com.segment.media.audio.Sound;
import com.segment.radial.media.AssetLoader;
import com.segment.radial.media.SoundInstance;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class GameData extends AnimationManager
{
    private int gridX;
    private int gridY;
    private int gridZ;

    private byte flagA;
    private byte flagB;

    private int versionId;
    private int[] idList;
    private ActionData actionData;
    private GameDataEntry[][] entryTables;

    /**
     * Filled on cache misses by getActiveEffect and emptied by removeActiveEffect and
     * stopAllEffects.
     */
    private HashMap<String, Sound> activeSounds;

    /**
     * Slot i pairs with row i of its two range tables, and each row holds the two shorts read
     * right after that slot.
     */
    private LevelIndex[] slots;
    private short[][]    slotRangeA;
    private short[][]    slotRangeB;
    private LevelIndex[] actorSlots;
    private short[][]    actorRangeA;
    private short[][]    actorRangeB;
    private short extraCount;

    public GameData()
    {
        activeSounds = new HashMap<String, Sound>();
        // These lengths decide how many slot records readData consumes, so changing them changes
        // the file layout that is expected.
        slots = new LevelIndex[6];
        slotRangeA = new short[slots.length][2];
        slotRangeB = new short[slots.length][2];
        actorSlots = new LevelIndex[3];
        actorRangeA = new short[actorSlots.length][2];
        actorRangeB = new short[actorSlots.length][2];
    }

    @Override public final void load(GameEngine engine)
    {
        String path = AssetLoader.appendEntry7(new StringBuilder()).toString();

        // Allocated before reading because readData fills each of the 15 rows by index, and
        // clearEvents and dispose test or walk this array.
        entryTables = new GameDataEntry[15][];
        // Any exception while opening or parsing is printed and swallowed, which leaves the tables
        // filled only as far as reading got; init below still runs either way.
        try {
            final InputStream in = AssetLoader.openStream(path);
            final DataInputStream dis = new DataInputStream(in);

            readData(dis);

            dis.close();
            in.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        super.init(this);
    }

    /**
     * Disposes and empties the equipment list of every entry in row 5, each of which must be an
     * EquipmentInfo; the null check lets this run before load or after dispose.
     */
    public final void clearEvents()
    {
        if (entryTables != null) {
            for (int i = 0; i < entryTables[5 /* equipments */].length; ++i) {
                final EquipmentInfo bg = (EquipmentInfo) entryTables[5 /* equipments */][i];
                for (final EquipmentData v : bg.equipments) {
                    v.dispose();
                }
                bg.equipments.clear();
            }
        }
    }

    /**
     * Order matters: clearEvents needs entryTables to be present, and stopAllEffects has to run
     * before activeSounds is nulled because it skips a null map. Every row and slot must be
     * non-null, as after a complete load, and this should be called only once.
     */
    @Override public final void dispose()
    {
        clearEvents();

        for (int i = 0; i < entryTables.length; ++i) {
            for (int j = 0; j < entryTables[i].length; ++j) {
                entryTables[i][j].dispose();
                entryTables[i][j] = null;
            }
            entryTables[i] = null;
        }
        entryTables = null;

        stopAllEffects();
        activeSounds = null;

        for (int i = 0; i < slots.length; ++i) {
            slots[i].dispose();
            slots[i] = null;
            slotRangeA[i] = null;
            slotRangeB[i] = null;
        }
        slots = null;
        slotRangeA = null;
        slotRangeB = null;

        for (int i = 0; i < actorSlots.length; ++i) {
            actorSlots[i].dispose();
            actorSlots[i] = null;
            actorRangeA[i] = null;
            actorRangeB[i] = null;
        }
        actorSlots = null;
        actorRangeA = null;
        actorRangeB = null;

        idList = null;
    }

    private void readData(final DataInputStream dis) throws Exception
    {
        // Each byte is scaled by 100 with integer math evaluated left to right, e.g. 3 gives
        // 3*6400 = 19200, then /64 = 300; bytes are signed, so -2 gives -200.
        gridX = dis.readByte() * 6400 / 64;
        gridY = dis.readByte() * 4800 / 48;
        gridZ = dis.readByte() * 1200 / 12;

        flagA = dis.readByte();
        flagB = dis.readByte();

        versionId = dis.readInt();

        // The ActionData record directly follows the header, and it is built with this so that it
        // captures the animator reference current at that moment.
        actionData = new ActionData(this);
        actionData.readFrom(dis);

        // ID list
        idList = new int[dis.readByte()];
        // The count is a signed byte, so at most 127 ids are read; a negative count throws, and
        // load catches it.
        for (int i = 0; i < idList.length; ++i) {
            idList[i] = dis.readInt();
        }

        // levels
        for (int i = 0; i < slots.length; ++i) {
            // Each slot record is its LevelIndex data followed by two shorts for rangeA and then
            // two shorts for rangeB.
            slots[i] = new LevelIndex();
            slots[i].readFrom(dis);
            slotRangeA[i][0] = dis.readShort();
            slotRangeA[i][1] = dis.readShort();
            slotRangeB[i][0] = dis.readShort();
            slotRangeB[i][1] = dis.readShort();
        }

        // actors
        for (int i = 0; i < actorSlots.length; ++i) {
            actorSlots[i] = new LevelIndex();
            actorSlots[i].readFrom(dis);
            actorRangeA[i][0] = dis.readShort();
            actorRangeA[i][1] = dis.readShort();
            actorRangeB[i][0] = dis.readShort();
            actorRangeB[i][1] = dis.readShort();
        }

        extraCount = dis.readShort();

        for (int i = 0; i < entryTables.length; ++i) {
            // Every table starts with a short count; a count of 0 leaves an empty row, which the
            // getters return as a zero-length array.
            entryTables[i] = new GameDataEntry[dis.readShort()];

            for (int j = 0; j < entryTables[i].length; ++j) {
                // The row index alone chooses the entry class, so the table order in the file must
                // match these cases; the default is reached only if entryTables grows beyond 15
                // rows.
                switch (i) {
                    case 0:
                        entryTables[i][j] = new TaskData();
                        break;
                    case 1:
                        entryTables[i][j] = new SystemVariable();
                        break;
                    case 2:
                        entryTables[i][j] = new LocalizedText();
                        break;
                    case 3:
                        entryTables[i][j] = new TextListRecord();
                        break;
                    case 4:
                        entryTables[i][j] = new SkillData(this);
                        break;
                    case 5:
                        entryTables[i][j] = new EquipmentInfo(this);
                        break;
                    case 6:
                        entryTables[i][j] = new ConsumableInfo(this);
                        break;
                    case 7:
                        entryTables[i][j] = new BuffInfo(this);
                        break;
                    case 8:
                        entryTables[i][j] = new ShortArrayData();
                        break;
                    case 9:
                        entryTables[i][j] = new JobLevelTable();
                        break;
                    case 10:
                        entryTables[i][j] = new EnemyInfo(this);
                        break;
                    case 11:
                        entryTables[i][j] = new SkillInfo();
                        break;
                    case 12:
                        entryTables[i][j] = new StringRecord();
                        break;
                    case 13:
                        entryTables[i][j] = new ItemSprite(this);
                        break;
                    case 14:
                        // actor slots
                        entryTables[i][j] = new LevelIndex();
                        break;
                    default:
                        throw new IllegalArgumentException("gamedataFactory : type error!");
                }
                // Entries read themselves one after another from the shared stream, so an entry
                // that reads too few or too many bytes shifts every later record.
                entryTables[i][j].readFrom(dis);
            }
        }

        // collectIds casts row 7 to BuffInfo and row 13 to ItemSprite, which the switch above
        // guarantees.
        final short[] ids = collectIds(actionData, getSkillDatas(), entryTables[7 /* items */], getGoodsDatas(),
                getEquipments(), entryTables[14 /* actor slots */], entryTables[13 /* item slots */]);
        final StringBuilder sb = AssetLoader.appendTable(AssetLoader.appendTable(new StringBuilder(), (byte) 6),
                (byte) 10);

        // Needs animator to have been set, as setDataSource does, before load runs.
        animator.loadEntriesArray(sb.toString(), ids, sb);
    }

    // Collects the distinct ids referenced by all loaded entries, in first-seen order.
    private short[] collectIds(final ActionData actionData, final GameDataEntry[] skillDatas,
            final GameDataEntry[] items, final GameDataEntry[] goods, final GameDataEntry[] equipments,
            final GameDataEntry[] actorSlots, final GameDataEntry[] itemSlots)
    {
        // Duplicates are dropped with List.contains, which is linear, so the pass is quadratic in
        // the number of ids. Each short autoboxes to Short, so equal ids match; e.g. if the
        // ActionData target and a skill both hold 2, only the first 2 is kept.
        final List<Short> idList = new ArrayList<Short>();

        final short d = actionData.getTargetX();
        if (!idList.contains(d)) idList.add(d);

        for (int i = 0; i < itemSlots.length; ++i) {
            final short v = ((ItemSprite)itemSlots[i]).getItemIndex();
            if (!idList.contains(v)) idList.add(v);
        }

        for (int i = 0; i < skillDatas.length; ++i) {
            final SkillData skillData = (SkillData)skillDatas[i];
            final short v = skillData.getTargetX();
            if (!idList.contains(v)) idList.add(v);
        }
        for (int i = 0; i < items.length; ++i) {
            final BuffInfo set = (BuffInfo)items[i];
            final short v = set.getTargetX();
            if (!idList.contains(v)) idList.add(v);
        }
        for (int i = 0; i < goods.length; ++i) {
            final ConsumableInfo gs = (ConsumableInfo)goods[i];
            final short v = gs.getTargetX();
            if (!idList.contains(v)) idList.add(v);
        }
        for (int i = 0; i < equipments.length; ++i) {
            final EquipmentInfo bg = (EquipmentInfo)equipments[i];
            final short v = bg.getTargetX();
            if (!idList.contains(v)) idList.add(v);
        }
        // This actorSlots is the row-14 parameter, not the field of the same name, which the last
        // loop reaches through this.
        for (int i = 0; i < actorSlots.length; ++i) {
            final LevelIndex li = (LevelIndex)actorSlots[i];
            final short v = li.getOffset();
            if (!idList.contains(v)) idList.add(v);
        }

        // These two loops read fields that readData fills, so collectIds must run after the slot
        // sections are parsed.
        for (int i = 0; i < slots.length; ++i) {
            final short v = slots[i].getOffset();
            if (!idList.contains(v)) idList.add(v);
        }
        for (int i = 0; i < this.actorSlots.length; ++i) {
            final short v = this.actorSlots[i].getOffset();
            if (!idList.contains(v)) idList.add(v);
        }

        final short[] ids = new short[idList.size()];
        for (int i = 0; i < ids.length; ++i) {
            ids[i] = idList.get(i);
        }
        return ids;
    }

    public final int getGridX()
    {
        return gridX;
    }

    public final int getGridY()
    {
        return gridY;
    }

    public final int getGridZ()
    {
        return gridZ;
    }

    public final byte getFlagA()
    {
        return flagA;
    }

    public final byte getFlagB()
    {
        return flagB;
    }

    public final int getVersionId()
    {
        return versionId;
    }

    public final int[] getIdList()
    {
        return idList;
    }

    /**
     * Row accessors return the stored arrays themselves, and before load they throw because
     * entryTables is null. Classes by row: 0 TaskData, 1 SystemVariable, 2 LocalizedText, 3
     * TextListRecord, 4 SkillData, 5 EquipmentInfo, 6 ConsumableInfo, 7 BuffInfo, 9 JobLevelTable,
     * 10 EnemyInfo, 11 SkillInfo, 13 ItemSprite, 14 LevelIndex.
     */
    public final GameDataEntry[] getTasks()
    {
        return entryTables[0];
    }

    public final GameDataEntry[] getRewards()
    {
        return entryTables[11];
    }

    public final GameDataEntry[] getSkillDatas()
    {
        return entryTables[4];
    }

    public final GameDataEntry[] getEquipments()
    {
        return entryTables[5];
    }

    public final GameDataEntry[] getGoodsDatas()
    {
        return entryTables[6];
    }

    public final GameDataEntry[] getActions()
    {
        return entryTables[7];
    }

    public final GameDataEntry[] getHeroes()
    {
        return entryTables[9];
    }

    public final GameDataEntry[] getEnemies()
    {
        return entryTables[10];
    }

    public final GameDataEntry[] getSystemVariates()
    {
        return entryTables[1];
    }

    public final GameDataEntry[] getActorDescriptions()
    {
        return entryTables[2];
    }

    public final GameDataEntry[] getConfigs()
    {
        return entryTables[3];
    }

    public final GameDataEntry[] getItemLists()
    {
        return entryTables[13];
    }

    public final GameDataEntry[] getActors()
    {
        return entryTables[14];
    }

    /**
     * Slot getters return the stored objects and arrays, so writing into a returned range pair
     * changes this GameData; i must be 0 to 5 for level slots and 0 to 2 for actor slots.
     */
    public final LevelIndex animationAt(final int i)
    {
        return slots[i];
    }

    public final LevelIndex getActorSlot(final int i)
    {
        return actorSlots[i];
    }

    public final short[] getSlotRangeA(final int i)
    {
        return slotRangeA[i];
    }

    public final short[] getActorRangeA(final int i)
    {
        return actorRangeA[i];
    }

    public final short[] getSlotRangeB(final int i)
    {
        return slotRangeB[i];
    }

    public final short[] getActorRangeB(final int i)
    {
        return actorRangeB[i];
    }

    public final ActionData getActionData()
    {
        return actionData;
    }

    public final void refreshSystemVariates()
    {
        // Resets every row-1 entry; the switch in readData guarantees that each one is a
        // SystemVariable.
        final GameDataEntry[] systems = entryTables[1];

        for (final GameDataEntry data : systems) {
            ((SystemVariable) data).reset();
        }
    }

    @Override public final void setDataSource(final Object data)
    {
        // Only a FrameSet sets animator; any other source is ignored and leaves the previous
        // animator in place.
        if (data instanceof FrameSet) {
            final StringBuilder sb = AssetLoader.appendEntry2(
                    AssetLoader.appendTable(AssetLoader.appendTable(new StringBuilder(), (byte) 6), (byte) 10));
            animator = ((FrameSet) data).addPart(sb.toString());
        }
    }

    public final short getExtraCount()
    {
        return extraCount;
    }

    /**
     * Builds the same path key that removeActiveEffect builds from the row-12 StringRecord name,
     * and creates a handle only on a cache miss. Any type other than 0 or 1 leaves null, which is
     * stored and returned, so the next call misses again.
     */
    public final Sound getActiveEffect(final int index, final int type)
    {
        final StringBuilder sb = new StringBuilder();
        final StringRecord str = (StringRecord) entryTables[12][index];
        final StringBuilder path = AssetLoader.appendMarkedStringB(
                AssetLoader.appendTable(AssetLoader.appendTable(sb, (byte) 6), (byte) 10), str.getName());

        final String key = path.toString();
        Sound active = activeSounds.get(key);

        if (active == null) {
            switch (type) {
            case 0: // stream
                active = SoundInstance.createStream(path);
                break;
            case 1: // sound
                active = SoundInstance.createSound(path);
                break;
            }
            activeSounds.put(key, active);
        }

        return active;
    }

    /**
     * Stops, closes and forgets the cached handle for this index; an index never played does
     * nothing, and exceptions from the sound are printed, not thrown.
     */
    public final void removeActiveEffect(final int index)
    {
        final StringBuilder sb = new StringBuilder();
        final StringRecord str = (StringRecord) entryTables[12][index];
        final String key = AssetLoader.appendMarkedStringB(
                AssetLoader.appendTable(AssetLoader.appendTable(sb, (byte) 6), (byte) 10), str.getName()).toString();

        try {
            final Sound active = activeSounds.get(key);
            if (active != null) {
                active.stop();
                active.close();
                activeSounds.remove(key);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public final void stopAllEffects()
    {
        // The map is cleared only after every cached sound has stopped and closed without
        // throwing.
        if (activeSounds != null) {
            try {
                final Set<String> set = activeSounds.keySet();
                for (final String key : set) {
                    final Sound active = activeSounds.get(key);
                    active.stop();
                    active.close();
                }
                activeSounds.clear();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Typed getters cast the row entry and throw ArrayIndexOutOfBoundsException for an index
     * outside the row.
     */
    public final SystemVariable getSystemVariate(final int i)
    {
        return (SystemVariable) entryTables[1][i];
    }

    public final TaskData getTask(final int i)
    {
        return (TaskData) entryTables[0][i];
    }

    public final ConsumableInfo getGoods(final int i)
    {
        return (ConsumableInfo) entryTables[6][i];
    }

    public final JobLevelTable getHeroData(final int i)
    {
        return (JobLevelTable) entryTables[9][i];
    }

    public final EnemyInfo getEnemyData(final int i)
    {
        return (EnemyInfo) entryTables[10][i];
    }

    public final EquipmentInfo getEquipment(final int i)
    {
        return (EquipmentInfo) entryTables[5][i];
    }

    public final LocalizedText getActorDescription(final int i)
    {
        return (LocalizedText) entryTables[2][i];
    }

    public final SkillData getSkillData(final int i)
    {
        return (SkillData) entryTables[4][i];
    }

    @Override public final boolean loadAnimation(final short index)
    {
        return false;
    }
}
