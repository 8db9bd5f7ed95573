package com.segment.parallel.registry;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptCheck;
import com.segment.parallel.action.base.ScriptPool;
import com.segment.parallel.R9S4.HqpK.commands.AddGoodsCommand;
import com.segment.parallel.R9S4.HqpK.commands.ArrayOpCommand;
import com.segment.parallel.R9S4.HqpK.commands.ArrayWriteCommand;
import com.segment.parallel.R9S4.HqpK.commands.BaseInfoAction;
import com.segment.parallel.engine.action.command.BitSlotCommand;
import com.segment.parallel.R9S4.HqpK.commands.CounterCommand;
import com.segment.parallel.R9S4.HqpK.commands.EmptyCommand;
import com.segment.parallel.R9S4.HqpK.commands.EquipmentAction;
import com.segment.parallel.R9S4.HqpK.commands.MeterSetCommand;
import com.segment.parallel.engine.action.command.Opcode0Command;
import com.segment.parallel.engine.action.command.Opcode10Command;
import com.segment.parallel.engine.action.command.Opcode11Command;
import com.segment.parallel.engine.action.command.Opcode12Command;
import com.segment.parallel.engine.action.command.Opcode13Command;
import com.segment.parallel.engine.action.command.Opcode16Command;
import com.segment.parallel.engine.action.command.Opcode18Command;
import com.segment.parallel.engine.action.command.Opcode19Command;
import com.segment.parallel.engine.action.command.Opcode23Command;
import com.segment.parallel.engine.action.command.Opcode24Command;
import com.segment.parallel.engine.action.command.Opcode25Command;
import com.segment.parallel.engine.action.command.Opcode26Command;
import com.segment.parallel.engine.action.command.Opcode27Command;
import com.segment.parallel.engine.action.command.Opcode28Command;
import com.segment.parallel.engine.action.command.Opcode29Command;
import com.segment.parallel.engine.action.command.Opcode2Command;
import com.segment.parallel.engine.action.command.Opcode31Command;
import com.segment.parallel.engine.action.command.Opcode32Command;
import com.segment.parallel.engine.action.command.Opcode33Command;
import com.segment.parallel.engine.action.command.Opcode34Command;
import com.segment.parallel.engine.action.command.Opcode35Command;
import com.segment.parallel.engine.action.command.Opcode37Command;
import com.segment.parallel.engine.action.command.Opcode38Command;
import com.segment.parallel.engine.action.command.Opcode3Command;
import com.segment.parallel.engine.action.command.Opcode40Command;
import com.segment.parallel.engine.action.command.Opcode41Command;
import com.segment.parallel.engine.action.command.Opcode42Command;
import com.segment.parallel.engine.action.command.Opcode43Command;
import com.segment.parallel.engine.action.command.Opcode44Command;
import com.segment.parallel.engine.action.command.Opcode45Command;
import com.segment.parallel.engine.action.command.Opcode46Command;
import com.segment.parallel.engine.action.command.Opcode49Command;
import com.segment.parallel.engine.action.command.Opcode50Command;
import com.segment.parallel.engine.action.command.Opcode7Command;
import com.segment.parallel.engine.action.command.Opcode8Command;
import com.segment.parallel.engine.action.command.Opcode9Command;
import com.segment.parallel.R9S4.HqpK.commands.PositionSyncCommand;
import com.segment.parallel.R9S4.HqpK.commands.PropertySetAction;
import com.segment.parallel.R9S4.HqpK.commands.SpawnAction;
import com.segment.parallel.R9S4.HqpK.commands.SpriteEffectAction;
import com.segment.parallel.R9S4.HqpK.commands.SwitchCommand;
import com.segment.parallel.R9S4.HqpK.commands.ValueCommand;
import com.segment.parallel.condition.ByteArrayThresholdCondition;
import com.segment.parallel.condition.CompositeCondition;
import com.segment.parallel.condition.FieldArrayCondition;
import com.segment.parallel.condition.FlagMatchCondition;
import com.segment.parallel.condition.GameValueCondition;
import com.segment.parallel.engine.action.condition.GoodsCondition;
import com.segment.parallel.condition.IndexedRangeCondition;
import com.segment.parallel.condition.IndexedThresholdCondition;
import com.segment.parallel.condition.MouseTypeCondition;
import com.segment.parallel.condition.ObjectValueCondition;
import com.segment.parallel.condition.PairRangeCondition;
import com.segment.parallel.condition.SideEffectCondition;
import com.segment.parallel.engine.action.condition.SlotBitCondition;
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
            SlotBitCondition.class,//4
            CompositeCondition.class,//5
            IndexedThresholdCondition.class,//6
            ByteArrayThresholdCondition.class,//7
            ValueCondition.class,//8
            MouseTypeCondition.class,//9
            GoodsCondition.class,//10
            PairRangeCondition.class,//11
            SideEffectCondition.class,//12
            GameValueCondition.class,//13
            FlagMatchCondition.class,//14
    };
    /** 指令类列表 */
    private Class[] typeClasses = {
            Opcode0Command.class,//0
            SpawnAction.class,//1
            Opcode2Command.class,//2
            Opcode3Command.class,//3
            MeterSetCommand.class,//4
            PropertySetAction.class,//5
            ArrayOpCommand.class,//6
            Opcode7Command.class,//7
            Opcode8Command.class,//8
            Opcode9Command.class,//9
            Opcode10Command.class,//10
            Opcode11Command.class,//11
            Opcode12Command.class,//12
            Opcode13Command.class,//13
            PositionSyncCommand.class,//14
            ValueCommand.class,//15
            Opcode16Command.class,//16
            CounterCommand.class,//17
            Opcode18Command.class,//18
            Opcode19Command.class,//19
            AddGoodsCommand.class,//20
            EquipmentAction.class,//21
            EmptyCommand.class,//22
            Opcode23Command.class,//23
            Opcode24Command.class,//24
            Opcode25Command.class,//25
            Opcode26Command.class,//26
            Opcode27Command.class,//27
            Opcode28Command.class,//28
            Opcode29Command.class,//29
            BitSlotCommand.class,//30
            Opcode31Command.class,//31
            Opcode32Command.class,//32
            Opcode33Command.class,//33
            Opcode34Command.class,//34
            Opcode35Command.class,//35
            SpriteEffectAction.class,//36
            Opcode37Command.class,//37
            Opcode38Command.class,//38
            BaseInfoAction.class,//39
            Opcode40Command.class,//40
            Opcode41Command.class,//41
            Opcode42Command.class,//42
            Opcode43Command.class,//43
            Opcode44Command.class,//44
            Opcode45Command.class,//45
            Opcode46Command.class,//46
            SwitchCommand.class,//47
            ArrayWriteCommand.class,//48
            Opcode49Command.class,//49
            Opcode50Command.class,//50
    };

    @Override
    public final ScriptCheck getCheck(int id) {
        // The id is the position in modelClasses, valid from 0 to 14. For example, id 10 builds a
        // GoodsCondition. Moving an entry changes what an existing id builds. An id outside the
        // range throws ArrayIndexOutOfBoundsException, because this lookup runs before the try
        // block.
        Class type = modelClasses[id];
        try {
            // Class.newInstance needs an accessible no-argument constructor and returns a new
            // object on every call. Nothing is shared between callers.
            return (ScriptCheck) type.newInstance();
        } catch (InstantiationException e) {
            // On an instantiation failure the error is only printed and null is returned, so
            // callers must handle null. A listed type that is not a ScriptCheck throws
            // ClassCastException, which is not caught here.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final ScriptAction getAction(int id) {
        // The id is the position in typeClasses, valid from 0 to 50. For example, id 20 builds an
        // AddGoodsCommand and id 22 an EmptyCommand. Reordering entries changes existing ids, and
        // an out-of-range id throws ArrayIndexOutOfBoundsException before the try block.
        Class type = typeClasses[id];
        try {
            // Each call returns a new ScriptAction. A type that is not a ScriptAction throws an
            // uncaught ClassCastException.
            return (ScriptAction) type.newInstance();
        } catch (InstantiationException e) {
            // On an instantiation failure the error is printed and null is returned, so callers
            // must check the result.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void release() {
        // After release, getCheck and getAction throw NullPointerException. Objects created
        // earlier are separate instances and are unaffected.
        modelClasses = null;
        typeClasses = null;
    }
}
