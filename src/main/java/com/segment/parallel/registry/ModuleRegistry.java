/*
 * Creates the sixteen engine modules and then connects them to each other. getChildren builds one
 * module per entry of componentClasses, in table order. setChildren must then receive that same
 * array, because it finds modules by fixed position and passes some modules to others through
 * load. The table order and the indices in setChildren therefore have to change together.
 */
package com.segment.parallel.registry;

import com.segment.parallel.module.AnimationBase;
import com.segment.parallel.module.ChildContainer;
import com.segment.parallel.action.base.ScriptRunner;
import com.segment.parallel.scene.ActorScene;
import com.segment.parallel.scene.filter.CrtFilterScene;
import com.segment.parallel.pack.FrameSet;
import com.segment.parallel.gamedata.GameData;
import com.segment.parallel.script.ScriptHost;
import com.segment.parallel.model.PolygonMap;
import com.segment.parallel.scene.model.ModelBank;
import com.segment.parallel.game.sequence.SequenceAnimation;
import com.segment.parallel.module.entry.EntryPool;
import com.segment.parallel.scene.script.ScriptLoader;
import com.segment.parallel.effect.Stage;
import com.segment.parallel.module.text.StringTable;
import com.segment.parallel.module.timer.TimerManager;
import com.segment.parallel.ui.UIManager;
import com.segment.parallel.animation.updater.ResourceUpdater;

/**
 * 模块管理器
 */
public final class ModuleRegistry implements ChildContainer {
    /**
     * An entry's index here is its slot in the array that getChildren returns. StringTable (0),
     * ResourceUpdater (11) and CrtFilterScene (14) are built, but setChildren neither loads
     * anything into them nor hands them to other modules.
     */
    private Class[] componentClasses = {
            StringTable.class,//0
            FrameSet.class,//1
            UIManager.class,//2
            ModelBank.class,//3
            GameData.class,//4
            ScriptRunner.class,//5
            ActorScene.class,//6
            ScriptLoader.class,//7
            PolygonMap.class,//8
            Stage.class,//9
            ScriptHost.class,//10
            ResourceUpdater.class,//11
            EntryPool.class,//12
            SequenceAnimation.class,//13
            CrtFilterScene.class,//14
            TimerManager.class,//15
    };

    /**
     * 实例化所有的子节点
     */
    @Override
    public final AnimationBase[] getChildren() {
        // The array is sized to the table, so slot i holds an instance of class i, or null.
        AnimationBase[] rs = new AnimationBase[componentClasses.length];
        for (int i = 0; i < componentClasses.length; i++) {
            Class type = componentClasses[i];
            try {
                // A failed instantiation leaves rs[i] null and the loop continues, so the result
                // can contain gaps. An exception thrown by a constructor is not caught and stops
                // the whole build.
                rs[i] = (AnimationBase) type.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return rs;
    }

    /**
     * 管理依赖关系，数字所代表的类见上面组件列表
     */
    @Override
    public final void setChildren(AnimationBase[] children) {
        // Indices follow the componentClasses order: 6 is ActorScene, 2 is UIManager, 13 is
        // SequenceAnimation. A null receiver slot left by getChildren throws NullPointerException
        // here.
        children[7].load(children[6]);//ScriptLoader
        // Together with the ScriptLoader call above and the four calls below, this hands
        // ActorScene (slot 6) to seven modules.
        children[3].load(children[6]);//ModelBank
        children[8].load(children[6]);//PolygonMap
        children[5].load(children[6]);//ScriptRunner
        children[9].load(children[6]);//Stage
        children[1].load(children[6]);//FrameSet
        children[12].load(children[6]);//EntryPool
        // FrameSet is loaded three times: first with ActorScene, here with GameData (slot 4), and
        // later with UIManager.
        children[1].load(children[4]);
        // Stage (slot 9) goes to ActorScene and to PolygonMap, so PolygonMap ends up holding both
        // ActorScene and Stage.
        children[6].load(children[9]);//ActorScene
        children[8].load(children[9]);//PolygonMap
        // UIManager (slot 2) is handed to four modules: SequenceAnimation, FrameSet, ScriptHost
        // and EntryPool.
        children[13].load(children[2]);//SequenceAnimation
        children[1].load(children[2]);//FrameSet
        children[10].load(children[2]);//ScriptHost
        children[12].load(children[2]);//EntryPool
        // UIManager and SequenceAnimation are handed to each other. ScriptHost ends up with
        // UIManager, SequenceAnimation and TimerManager (slot 15).
        children[2].load(children[13]);//UIManager
        children[10].load(children[13]);//ScriptHost
        children[10].load(children[15]);//ScriptHost
    }

    @Override
    public final void release() {
        // Only the class table is cleared, and the modules already built are untouched. A later
        // getChildren throws NullPointerException on the null table.
        componentClasses = null;
    }
}
