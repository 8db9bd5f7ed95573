/*
 * Builds script condition and command objects by number for the ScriptPool interface. Each id is
 * an index into one of two fixed class tables, and every call creates a new instance of the class
 * found there through its no-argument constructor. getCheck reads the 15-entry condition table and
 * getAction reads the 51-entry command table, so ids stored in script data keep their meaning only
 * while the table order stays fixed. Both lookups fail the same way: an index outside the table
 * throws, and a class that cannot be instantiated prints a stack trace and gives null. release()
 * drops both tables, and neither lookup can be used after it.
 */
package com.segment.parallel.registry;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptCheck;
import com.segment.parallel.action.base.ScriptPool;
import com.segment.parallel.action.commands.AddGoodsCommand;
import com.segment.parallel.action.commands.ArrayOpCommand;
import com.segment.parallel.action.commands.ArrayWriteCommand;
import com.segment.parallel.action.commands.BaseInfoAction;
import com.segment.parallel.action.commands.FlagCommand;
import com.segment.parallel.action.commands.CounterCommand;
import com.segment.parallel.action.commands.EmptyCommand;
import com.segment.parallel.action.commands.EquipmentAction;
import com.segment.parallel.action.commands.MeterSetCommand;
import com.segment.parallel.action.commands.SceneChangeAction;
import com.segment.parallel.action.commands.SingleShortCommand;
import com.segment.parallel.action.commands.AnimationCommand;
import com.segment.parallel.action.commands.SequenceCommand;
import com.segment.parallel.action.commands.TargetMoveCommand;
import com.segment.parallel.action.commands.EffectAction;
import com.segment.parallel.action.commands.SpawnCommand;
import com.segment.parallel.action.commands.BatchCommand;
import com.segment.parallel.action.commands.IntCommand;
import com.segment.parallel.action.commands.DialogAction;
import com.segment.parallel.action.commands.ObjectInfoCommand;
import com.segment.parallel.action.commands.TargetValueCommand;
import com.segment.parallel.action.commands.SwapPairCommand;
import com.segment.parallel.action.commands.ScenePickCommand;
import com.segment.parallel.action.commands.FpsAction;
import com.segment.parallel.action.commands.ActorStateAction;
import com.segment.parallel.action.commands.SwapCommand;
import com.segment.parallel.action.commands.PositionCommand;
import com.segment.parallel.action.commands.SetNameCommand;
import com.segment.parallel.action.commands.ScriptRunAction;
import com.segment.parallel.action.commands.StatAttackCommand;
import com.segment.parallel.action.commands.ClipRegionAction;
import com.segment.parallel.action.commands.AdjustStatCommand;
import com.segment.parallel.action.commands.ModelValueCommand;
import com.segment.parallel.action.commands.PropertyAction;
import com.segment.parallel.action.commands.MapEffectCommand;
import com.segment.parallel.action.commands.ObjectAction;
import com.segment.parallel.action.commands.ScriptCallAction;
import com.segment.parallel.action.commands.StatisticsCommand;
import com.segment.parallel.action.commands.GuideCommand;
import com.segment.parallel.action.commands.PositionAction;
import com.segment.parallel.action.commands.ConditionalCommand;
import com.segment.parallel.action.commands.TransformAction;
import com.segment.parallel.action.commands.VariableAction;
import com.segment.parallel.action.commands.BitmaskCommand;
import com.segment.parallel.action.commands.SoundAction;
import com.segment.parallel.action.commands.PositionSyncCommand;
import com.segment.parallel.action.commands.PropertySetAction;
import com.segment.parallel.action.commands.SpawnAction;
import com.segment.parallel.action.commands.SpriteEffectAction;
import com.segment.parallel.action.commands.SwitchCommand;
import com.segment.parallel.action.commands.ValueCommand;
import com.segment.parallel.condition.ByteArrayThresholdCondition;
import com.segment.parallel.condition.CompositeCondition;
import com.segment.parallel.condition.FieldArrayCondition;
import com.segment.parallel.condition.FlagMatchCondition;
import com.segment.parallel.condition.GameValueCondition;
import com.segment.parallel.condition.GoodsCountCondition;
import com.segment.parallel.condition.IndexedRangeCondition;
import com.segment.parallel.condition.IndexedThresholdCondition;
import com.segment.parallel.condition.MouseTypeCondition;
import com.segment.parallel.condition.ObjectValueCondition;
import com.segment.parallel.condition.PairRangeCondition;
import com.segment.parallel.condition.SideEffectCondition;
import com.segment.parallel.condition.BitFlagCondition;
import com.segment.parallel.condition.SlotValueCondition;
import com.segment.parallel.condition.ValueCondition;

/**
 * 条件类与指令类管理器（直接实例化）
 */
public final class ElementFactory implements ScriptPool {
    /** 条件类列表 */
    private Class[] modelClasses = {
            ObjectValueCondition.class,//0
            SlotValueCondition.class,//1
            FieldArrayCondition.class,//2
            IndexedRangeCondition.class,//3
            BitFlagCondition.class,//4
            CompositeCondition.class,//5
            IndexedThresholdCondition.class,//6
            ByteArrayThresholdCondition.class,//7
            ValueCondition.class,//8
            MouseTypeCondition.class,//9
            GoodsCountCondition.class,//10
            PairRangeCondition.class,//11
            SideEffectCondition.class,//12
            GameValueCondition.class,//13
            FlagMatchCondition.class,//14
    };
    /**
     * 指令类列表
     * <p>Slot 30 is FlagCommand: it reads the same short slot, byte bit, boolean record and splits
     * the bit at 32 as condition 4, BitFlagCondition. No code, comment or other table fixes the
     * other slots, so their order is a choice, kept here and for every script file written for
     * it: map change and place/hide actor first (0-3), actor and game data (7-11), the state
     * handler commands in handler order 2..11 (12, 13, 16, 18, 19, 23-27), saves and frame rate
     * (28, 29), actor commands (31-35, 35 next to its twin 36), camera and map (37-41), then the
     * script-bound, tutorial and CRT filter commands (42-46, 49, 50).</p>
     */
    private Class[] typeClasses = {
            SceneChangeAction.class,//0
            SpawnAction.class,//1
            ActorStateAction.class,//2
            ModelValueCommand.class,//3
            MeterSetCommand.class,//4
            PropertySetAction.class,//5
            ArrayOpCommand.class,//6
            VariableAction.class,//7
            BitmaskCommand.class,//8
            SoundAction.class,//9
            SingleShortCommand.class,//10
            AnimationCommand.class,//11
            SequenceCommand.class,//12
            TargetMoveCommand.class,//13
            PositionSyncCommand.class,//14
            ValueCommand.class,//15
            EffectAction.class,//16
            CounterCommand.class,//17
            SpawnCommand.class,//18
            BatchCommand.class,//19
            AddGoodsCommand.class,//20
            EquipmentAction.class,//21
            EmptyCommand.class,//22
            IntCommand.class,//23
            DialogAction.class,//24
            ObjectInfoCommand.class,//25
            TargetValueCommand.class,//26
            SwapPairCommand.class,//27
            ScenePickCommand.class,//28
            FpsAction.class,//29
            FlagCommand.class,//30
            SwapCommand.class,//31
            PositionCommand.class,//32
            SetNameCommand.class,//33
            ScriptRunAction.class,//34
            StatAttackCommand.class,//35
            SpriteEffectAction.class,//36
            ClipRegionAction.class,//37
            AdjustStatCommand.class,//38
            BaseInfoAction.class,//39
            PropertyAction.class,//40
            MapEffectCommand.class,//41
            ObjectAction.class,//42
            ScriptCallAction.class,//43
            StatisticsCommand.class,//44
            GuideCommand.class,//45
            PositionAction.class,//46
            SwitchCommand.class,//47
            ArrayWriteCommand.class,//48
            ConditionalCommand.class,//49
            TransformAction.class,//50
    };

    /**
     * Each call returns a new condition object, not a shared one, so a caller can configure what
     * it gets without affecting later lookups of the same id.
     */
    @Override
    public final ScriptCheck getCheck(int id) {
        // The id is the position in modelClasses, valid from 0 to 14. For example, id 10 builds a
        // GoodsCountCondition. Moving an entry changes what an existing id builds. An id outside
        // the range throws ArrayIndexOutOfBoundsException, because this lookup runs before the try
        // block.
        Class type = modelClasses[id];
        // The try covers only instantiation and the cast. The table is a raw Class array, so
        // nothing checks its entries against ScriptCheck until this point.
        try {
            // newInstance needs an accessible no-argument constructor. Any exception thrown inside
            // that constructor passes on to the caller instead of being caught here. The cast
            // throws ClassCastException, which is also not caught, for an entry that is not a
            // ScriptCheck.
            return (ScriptCheck) type.newInstance();
        } catch (InstantiationException e) {
            // InstantiationException comes from an abstract class, an interface or a class with no
            // no-argument constructor. It is only printed, and control falls through to the null
            // return.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            // IllegalAccessException comes from a class or no-argument constructor that is not
            // accessible from this package. It is handled the same way as the case above.
            e.printStackTrace();
        }
        // Null is the only sign that instantiation failed, so callers must check for it before
        // using the result.
        return null;
    }

    /**
     * Works like getCheck, but reads the command table and casts to ScriptAction.
     */
    @Override
    public final ScriptAction getAction(int id) {
        // Valid ids run from 0 to 50. For example, id 30 builds a FlagCommand and id 50 builds a
        // TransformAction. Id 51 or a negative id throws ArrayIndexOutOfBoundsException, because
        // this lookup runs before the try block.
        Class type = typeClasses[id];
        try {
            // A new command object is made on every call. An entry that is not a ScriptAction
            // throws an uncaught ClassCastException, and exceptions from the constructor also pass
            // through.
            return (ScriptAction) type.newInstance();
        } catch (InstantiationException e) {
            // This failure is printed and then ends in the null return.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            // An inaccessible class or constructor is treated the same way as the case above.
            e.printStackTrace();
        }
        // Callers must treat null as a failed command build.
        return null;
    }

    /**
     * Sets both tables to null instead of emptying them, so any getCheck or getAction after
     * release throws NullPointerException at the array lookup. Objects built earlier are not
     * touched.
     */
    @Override
    public final void release() {
        // The two assignments can run in either order, because neither lookup reads the other
        // table.
        modelClasses = null;
        typeClasses = null;
    }
}
