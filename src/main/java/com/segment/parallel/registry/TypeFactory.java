/*
 * Builds script conditions and script values by number for the NodeFactory interface. Each id is
 * an index into one of two fixed class tables: 29 condition classes and 54 action classes. Every
 * call creates a new object through the class's no-argument constructor. Both builders catch any
 * Exception raised by instantiation or the cast, print it and return null, so a bad entry shows up
 * only as a null result. An out-of-range id still throws. Entry 12 of typeClasses spells out its
 * package, because its simple name, ConditionGroup, is already taken by the imported condition
 * class.
 */
package com.segment.parallel.registry;

import com.segment.parallel.scene.script.NodeFactory;
import com.segment.parallel.scene.script.ScriptCondition;
import com.segment.parallel.scene.script.ScriptValue;
import com.segment.parallel.actions.script.ActionFilter;
import com.segment.parallel.actions.script.AnimationIdEffect;
import com.segment.parallel.actions.script.AnimationPlayEffect;
import com.segment.parallel.actions.script.BaseStatEffect;
import com.segment.parallel.actions.script.BitToggle;
import com.segment.parallel.scene.script.actions.ScriptChainValue;
import com.segment.parallel.actions.script.BonusPropertyAction;
import com.segment.parallel.actions.script.MarkVisibleEffect;
import com.segment.parallel.actions.script.BufferResetEffect;
import com.segment.parallel.actions.script.ComputedSetAction;
import com.segment.parallel.actions.script.ConditionalEffect;
import com.segment.parallel.scene.script.actions.ScriptTimerValue;
import com.segment.parallel.scene.script.actions.ScriptDialogValue;
import com.segment.parallel.scene.script.actions.ScriptEffectValue;
import com.segment.parallel.actions.script.FlagBitAction;
import com.segment.parallel.actions.script.FlagMove;
import com.segment.parallel.actions.script.FloatSetAction;
import com.segment.parallel.actions.script.FpsEffect;
import com.segment.parallel.actions.script.FrameDelay;
import com.segment.parallel.scene.script.actions.ScriptInventoryValue;
import com.segment.parallel.actions.script.KnockbackEffect;
import com.segment.parallel.actions.script.LevelUpEffect;
import com.segment.parallel.actions.script.ListEffect;
import com.segment.parallel.actions.script.MouseDrag;
import com.segment.parallel.actions.script.PlayAction;
import com.segment.parallel.actions.script.PlaybackControl;
import com.segment.parallel.actions.script.PositionOffsetAction;
import com.segment.parallel.actions.script.PairEffect;
import com.segment.parallel.actions.script.PropertyEffect;
import com.segment.parallel.actions.script.RandomScatter;
import com.segment.parallel.actions.script.ResetEffect;
import com.segment.parallel.scene.script.actions.ScriptStageValue;
import com.segment.parallel.actions.script.ScriptCallAction;
import com.segment.parallel.actions.script.SetSlot;
import com.segment.parallel.scene.script.actions.ScriptTargetValue;
import com.segment.parallel.actions.script.SkillActionEffect;
import com.segment.parallel.scene.script.actions.ScriptBuffValue;
import com.segment.parallel.actions.script.SlotValueAction;
import com.segment.parallel.actions.script.SoundPlayAction;
import com.segment.parallel.actions.script.SpriteDraw;
import com.segment.parallel.scene.script.actions.ScriptCommandValue;
import com.segment.parallel.actions.script.StatModifyEffect;
import com.segment.parallel.scene.script.actions.ScriptDirectionValue;
import com.segment.parallel.scene.script.actions.ScriptSwapValue;
import com.segment.parallel.actions.script.TargetSelectEffect;
import com.segment.parallel.actions.script.TextAction;
import com.segment.parallel.scene.script.actions.ScriptMovementValue;
import com.segment.parallel.actions.script.TipsTextAction;
import com.segment.parallel.actions.script.ValueAction;
import com.segment.parallel.actions.script.ValueAdjust;
import com.segment.parallel.scene.script.actions.ScriptMapValue;
import com.segment.parallel.actions.script.ValueUpdate;
import com.segment.parallel.actions.script.VarSetAction;
import com.segment.parallel.scene.script.conditions.AngleRangeCondition;
import com.segment.parallel.scene.script.conditions.ApplicationCondition;
import com.segment.parallel.scene.script.conditions.AreaCheckCondition;
import com.segment.parallel.scene.script.conditions.ArrayValueCondition;
import com.segment.parallel.scene.script.conditions.BitFlagCondition;
import com.segment.parallel.scene.script.conditions.BooleanMatchCondition;
import com.segment.parallel.scene.script.conditions.ConditionGroup;
import com.segment.parallel.scene.script.conditions.ConditionalValueCheck;
import com.segment.parallel.scene.script.conditions.CursorCondition;
import com.segment.parallel.scene.script.conditions.FlagCondition;
import com.segment.parallel.scene.script.conditions.IdentityCondition;
import com.segment.parallel.scene.script.conditions.IndexedValueCondition;
import com.segment.parallel.scene.script.conditions.IntArrayCondition;
import com.segment.parallel.scene.script.conditions.IntValueCondition;
import com.segment.parallel.scene.script.conditions.ItemCountCondition;
import com.segment.parallel.scene.script.conditions.KeyCondition;
import com.segment.parallel.scene.script.conditions.MaskedStateCondition;
import com.segment.parallel.scene.script.conditions.ModeCondition;
import com.segment.parallel.scene.script.conditions.MouseButtonCondition;
import com.segment.parallel.scene.script.conditions.ObjectStateCondition;
import com.segment.parallel.scene.script.conditions.CustomDataCondition;
import com.segment.parallel.scene.script.conditions.PairedCondition;
import com.segment.parallel.scene.script.conditions.RangeCondition;
import com.segment.parallel.scene.script.conditions.RegionCondition;
import com.segment.parallel.scene.script.conditions.SceneCondition;
import com.segment.parallel.scene.script.conditions.ShortValueCondition;
import com.segment.parallel.scene.script.conditions.TileTypeCondition;
import com.segment.parallel.scene.script.conditions.TypeCondition;
import com.segment.parallel.scene.script.conditions.ValueComparisonCondition;

/**
 * 条件类与指令类管理器（直接实例化）
 */
public final class TypeFactory implements NodeFactory {
    /** 条件类列表 */
    private Class[] modelClasses = {
            RangeCondition.class,//e0
            ShortValueCondition.class,//e1
            BitFlagCondition.class,//e2
            IntValueCondition.class,//e3
            CustomDataCondition.class,//e4
            BooleanMatchCondition.class,//e5
            TypeCondition.class,//e6
            CursorCondition.class,//e7
            MaskedStateCondition.class,//e8
            PairedCondition.class,//e9
            ConditionGroup.class,//e10
            ConditionalValueCheck.class,//e11
            ArrayValueCondition.class,//e12
            ModeCondition.class,//e13
            AreaCheckCondition.class,//e14
            ItemCountCondition.class,//e15
            FlagCondition.class,//e16
            TileTypeCondition.class,//e17
            MouseButtonCondition.class,//e18
            KeyCondition.class,//e19
            IndexedValueCondition.class,//e20
            AngleRangeCondition.class,//e21
            ObjectStateCondition.class,//e22
            ApplicationCondition.class,//e23
            RegionCondition.class,//e24
            IdentityCondition.class,//e25
            ValueComparisonCondition.class,//e26
            SceneCondition.class,//e27
            IntArrayCondition.class,//e28
    };
    /**
     * 指令类列表
     * <p>Where the code shows it, each slot holds the class that does the job its old name said:
     * 7 swaps two customData slots like command SwapCommand, 12 and 29 keep their names, 15
     * selects the map sprite like command 15 (ValueCommand), 18 changes goods and equipment, 32
     * opens an event dialog, 35 stops Stage (scene) effects, 37 sets the timer, 41 applies a stat
     * command and 52 is the only one that steps. The code does not settle slots 0, 10, 20, 23,
     * 26, 39 and 46; their order is a choice, kept here and for every script file written for
     * it.</p>
     */
    private Class[] typeClasses = {
            MarkVisibleEffect.class,//0
            SlotValueAction.class,//1
            BaseStatEffect.class,//2
            FlagBitAction.class,//3
            StatModifyEffect.class,//4
            PropertyEffect.class,//5
            SkillActionEffect.class,//6
            ScriptSwapValue.class,//7
            LevelUpEffect.class,//8
            ConditionalEffect.class,//9
            ScriptMovementValue.class,//10
            ResetEffect.class,//11
            com.segment.parallel.actions.script.ConditionGroup.class,//12
            ValueAdjust.class,//13
            PositionOffsetAction.class,//14
            ScriptMapValue.class,//15
            BufferResetEffect.class,//16
            ActionFilter.class,//17
            ScriptInventoryValue.class,//18
            MouseDrag.class,//19
            ScriptEffectValue.class,//20
            VarSetAction.class,//21
            FpsEffect.class,//22
            ScriptTargetValue.class,//23
            PlayAction.class,//24
            FlagMove.class,//25
            ScriptBuffValue.class,//26
            AnimationIdEffect.class,//27
            TextAction.class,//28
            ScriptCallAction.class,//29
            AnimationPlayEffect.class,//30
            ComputedSetAction.class,//31
            ScriptDialogValue.class,//32
            SoundPlayAction.class,//33
            PlaybackControl.class,//34
            ScriptStageValue.class,
            KnockbackEffect.class,
            ScriptTimerValue.class,
            BonusPropertyAction.class,
            PairEffect.class,//39
            SpriteDraw.class,
            ScriptCommandValue.class,
            RandomScatter.class,
            TipsTextAction.class,
            ListEffect.class,
            TargetSelectEffect.class,
            ScriptChainValue.class,
            FrameDelay.class,//47
            BitToggle.class,
            ValueUpdate.class,//49
            ValueAction.class,//50
            SetSlot.class,//51
            ScriptDirectionValue.class,//52
            FloatSetAction.class,//53
    };

    /**
     * Returns a new condition on every call. Ids run from 0 to 28: id 19 builds a KeyCondition and
     * id 28 an IntArrayCondition. Id 29, or a negative id, throws ArrayIndexOutOfBoundsException
     * at the lookup below, which sits outside the try.
     */
    @Override
    public final ScriptCondition createCondition(int id) {
        // The table is a raw Class array, so an entry is checked against ScriptCondition only when
        // the cast below runs.
        Class type = modelClasses[id];
        // Starting at null means every failure inside the try ends in a null return, and the
        // assignment is reached only after a successful cast.
        ScriptCondition result = null;
        try {
            // The catch below takes any Exception, so it also absorbs a ClassCastException from an
            // entry that is not a ScriptCondition and any exception the constructor throws. None
            // of these reach the caller as exceptions.
            result = ((ScriptCondition) type.newInstance());
        } catch (Exception ex) {
            // Failures are only printed, so callers see null and must check for it before using
            // the condition.
            ex.printStackTrace();
        }
        // The result is either a new condition or null, never an object shared with an earlier
        // call.
        return result;
    }

    /**
     * Works like createCondition, but over the 54-entry action table, and returns a new
     * ScriptValue on every call. For example, id 7 builds a ScriptSwapValue, id 12 the
     * actions.script ConditionGroup and id 53 a FloatSetAction.
     */
    @Override
    public final ScriptValue createAction(int id) {
        // The id is the position in typeClasses, valid from 0 to 53. Unlabelled lines still count:
        // id 35 is ScriptStageValue, 40 is SpriteDraw and 48 is BitToggle. Inserting an entry
        // shifts every later id.
        Class type = typeClasses[id];
        // As in createCondition, null stays the result unless both instantiation and the cast
        // succeed.
        ScriptValue result = null;
        try {
            // The table mixes classes from actions.script and scene.script.actions. The cast
            // checks each one against ScriptValue only at call time, and an entry that fails gives
            // null through the catch instead of an exception.
            result = (ScriptValue) type.newInstance();
        } catch (Exception ex) {
            // Any exception the constructor throws is caught here too, so a faulty action class
            // never stops the caller; it only leaves a printed trace and a null result.
            ex.printStackTrace();
        }
        // Callers must check for null before using the action.
        return result;
    }

    /**
     * After release both tables are null, so any later createCondition or createAction throws
     * NullPointerException at the lookup, which runs outside the try. Objects built earlier are
     * not touched.
     */
    @Override
    public final void release() {
        // The two assignments can run in either order, because each builder reads only its own
        // table.
        modelClasses = null;
        typeClasses = null;
    }
}
